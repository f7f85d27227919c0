/*
 * Contract for stored mail server entries: create one or many, update, delete by id or id list,
 * look up by id, by organization id or all, and remove migration data.
 */
package com.drarano.dview8.database.service.settings;

import com.drarano.dview8.common.model.basic.MailServer;

import java.util.List;

public interface MailServerDBService {
    void createMailServers(List<MailServer> mailServers);

    void createMailServer(MailServer mailServer);

    void updateMailServer(MailServer mailServer);

    void deleteMailServerById(String id);

    void deleteMailServers(List<String> mailServerIds);

    MailServer queryMailServerById(String id);

    List<MailServer> queryAll();

    MailServer queryByOrgId(String orgid);

    void removeMigrationData();

}
