/*
 * Spring service that forwards mail server calls to MailServerPersistence after light argument
 * checks. Creates, updates and deletes do nothing when given null or input that Utils.isEmpty
 * rejects, and lookup by id returns null for a null id. Organization lookup, full listing and
 * migration cleanup pass straight through.
 */
package com.drarano.dview8.database.service.settings.impl;

import com.drarano.dview8.common.model.basic.MailServer;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.settings.MailServerPersistence;
import com.drarano.dview8.database.service.settings.MailServerDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MailServerDBServiceImpl implements MailServerDBService {

    @Autowired
    private MailServerPersistence mailServerPersistence;

    @Override
    public void createMailServers(List<MailServer> mailServers) {
        if (!Utils.isEmpty(mailServers)) {
            mailServerPersistence.insertMailServers(mailServers);
        }
    }

    @Override
    public void createMailServer(MailServer mailServer) {
        if (mailServer != null) {
            mailServerPersistence.insertMailServer(mailServer);
        }
    }

    @Override
    public void updateMailServer(MailServer mailServer) {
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
    public void deleteMailServers(List<String> mailServerIds) {
        if (!Utils.isEmpty(mailServerIds)) {
            mailServerPersistence.deleteMailServers(mailServerIds);
        }
    }

    @Override
    public MailServer queryMailServerById(String id) {

        // Only a null id is caught here. Any other string, including one the delete methods would
        // skip, is sent to selectMailServerById.
        if (id == null) {
            return null;
        }

        return mailServerPersistence.selectMailServerById(id);
    }

    @Override
    public List<MailServer> queryAll() {
        return mailServerPersistence.queryAll();
    }

    @Override
    public MailServer queryByOrgId(String orgid) {

        // There is no guard here, so a null orgid reaches selectByOrgId and the outcome depends on
        // the persistence layer.
        return mailServerPersistence.selectByOrgId(orgid);
    }

    @Override
    public void removeMigrationData(){
        // Delegates with no checks and no return value, so callers get no count of what was
        // removed.
        mailServerPersistence.removeMigrationData();
    }
}
