/*
 * Declares a single lookup that fetches an EmailInfo record by its name.
 */
package com.drarano.dview8.database.repository.email;

import com.drarano.dview8.common.model.email.EmailInfo;

public interface EmailPersistence {
	public EmailInfo selectByName(final String name);
}
