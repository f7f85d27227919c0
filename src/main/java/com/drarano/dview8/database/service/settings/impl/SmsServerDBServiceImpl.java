/*
 * Spring service that forwards SMS server create, update, delete and lookup calls to the injected
 * SmsServerPersistence. It skips the call when its argument is null or reported empty by
 * Utils.isEmpty. Nothing is cached, so each call is one persistence request.
 */
package com.drarano.dview8.database.service.settings.impl;

import com.drarano.dview8.common.model.basic.SmsServer;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.settings.SmsServerPersistence;
import com.drarano.dview8.database.service.settings.SmsServerDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SmsServerDBServiceImpl implements SmsServerDBService {

    @Autowired
    private SmsServerPersistence smsServerPersistence;

    @Override
    public void createSmsServers(List<SmsServer> smsServers) {
        if (!Utils.isEmpty(smsServers)) {
            smsServerPersistence.insertSmsServers(smsServers);
        }

    }

    @Override
    public void updateSmsServer(SmsServer smsServer) {
        if (smsServer != null) {
            smsServerPersistence.updateSmsServer(smsServer);
        }
    }

    @Override
    public void deleteSmsServer(String id) {
        if (!Utils.isEmpty(id)) {
            smsServerPersistence.deleteSmsServer(id);
        }
    }

    @Override
    public List<SmsServer> queryAll() {
        // Passes straight through without checks; the persistence result is returned as it is.
        return smsServerPersistence.queryAll();
    }

    @Override
    public SmsServer querySmsServerById(String id) {
        // A null id returns null without a query, but an empty string is not filtered here, unlike
        // in deleteSmsServer.
        if (id == null) return null;
        return smsServerPersistence.selectSmsServerById(id);
    }

    @Override
    public void createSmsServer(SmsServer smsServer) {
        // Single-record counterpart of createSmsServers; a null server is dropped without any
        // error.
        if (smsServer != null) {
            smsServerPersistence.insertSmsServer(smsServer);
        }
    }

    @Override
    public void deleteSmsServers(List<String> smsServerIds) {
        if (!Utils.isEmpty(smsServerIds)) {
            smsServerPersistence.deleteSmsServers(smsServerIds);
        }
    }

}
