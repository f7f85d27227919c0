/*
 * Deprecated Spring service for MailServerV entries that delegates to MailServerVPersistence.
 * Writes are skipped on null or on input that Utils.isEmpty rejects, and lookups by id or IP
 * return null for a null argument. Organization lookup, full listing and deleteAll go through
 * unchecked.
 */
package com.drarano.dview8.database.service.settings.impl;

import com.drarano.dview8.common.model.basic.MailServerV;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.settings.MailServerVPersistence;
import com.drarano.dview8.database.service.settings.MailServerVDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Deprecated
@Service
public class MailServerVDBServiceImpl implements MailServerVDBService {

    /**
     * The field name matches the one in MailServerDBServiceImpl, but its type is
     * MailServerVPersistence, so go by the type when tracing calls.
     */
    @Autowired
    private MailServerVPersistence mailServerPersistence;

    @Override
    public void createMailServers(List<MailServerV> mailServers) {
        if (!Utils.isEmpty(mailServers)) {
            mailServerPersistence.insertMailServers(mailServers);
        }
    }

    @Override
    public void updateMailServer(MailServerV mailServer) {
        if (mailServer != null) {
            mailServerPersistence.updateMailServer(mailServer);
        }
    }

    @Override
    public void deleteMailServerById(String id) {
        if (!Utils.isEmpty(id)) {
            mailServerPersistence.deleteMailServerById(id);
        }
    }

    @Override
    public List<MailServerV> queryMailServerByIp(String ip) {
        // A null IP returns null rather than an empty list, so callers must check for null before
        // iterating.
        if (ip == null) {
            return null;
        }

        return mailServerPersistence.queryMailServerByIp(ip);
    }

    @Override
    public List<MailServerV> queryAll() {
        return mailServerPersistence.queryAll();
    }

    @Override
    public void createMailServer(MailServerV mailServer) {
        if (mailServer != null) {
            mailServerPersistence.insertMailServer(mailServer);
        }
    }

    @Override
    public MailServerV queryMailServerById(String id) {

        if (id == null) {
            return null;
        }

        return mailServerPersistence.selectMailServerById(id);
    }

    @Override
    public void deleteMailServers(List<String> mailServerIds) {
        if (!Utils.isEmpty(mailServerIds)) {
            mailServerPersistence.deleteMailServers(mailServerIds);
        }
    }

    @Override
    public MailServerV queryByOrgId(String orgid) {

        return mailServerPersistence.selectByOrgId(orgid);
    }

    @Override
    public long deleteAll() {

        // The long from the persistence deleteAll is returned unchanged, and nothing here filters
        // which entries are removed.
        return mailServerPersistence.deleteAll();
    }
}
