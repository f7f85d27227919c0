/*
 * Declares one lookup that returns an EmailInfo for a user id.
 */
package com.drarano.dview8.database.service.email;

import com.drarano.dview8.common.model.email.EmailInfo;

public interface EmailDBService {

    EmailInfo queryByName(String userId);
}
