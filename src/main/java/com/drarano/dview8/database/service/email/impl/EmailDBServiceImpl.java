/*
 * Fetches an EmailInfo through the injected EmailPersistence and never returns null. When the
 * record is missing, it returns a fresh EmailInfo.
 */
package com.drarano.dview8.database.service.email.impl;

import com.drarano.dview8.common.model.email.EmailInfo;
import com.drarano.dview8.database.repository.email.EmailPersistence;
import com.drarano.dview8.database.service.email.EmailDBService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EmailDBServiceImpl implements EmailDBService {

    @Autowired
    private EmailPersistence emailPersistence;


    @Override
    public EmailInfo queryByName(String userId) {
        EmailInfo emailInfo = emailPersistence.selectByName(userId);
        // Callers can't detect a missing record by null. They get an empty EmailInfo object
        // instead.
        if (emailInfo == null) {
            return new EmailInfo();
        }
        return emailInfo;

    }
}
