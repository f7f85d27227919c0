/*
 * Deprecated contract for MailServerV entries, with the same create, update, delete and lookup
 * operations as the mail server service, plus lookup by IP and a bulk delete that returns a long.
 */
package com.drarano.dview8.database.service.settings;

import com.drarano.dview8.common.model.basic.MailServerV;

import java.util.List;

@Deprecated
public interface MailServerVDBService {
    void createMailServers(List<MailServerV> mailServers);

    void createMailServer(MailServerV mailServer);

    void updateMailServer(MailServerV mailServer);

    void deleteMailServerById(String id);

    void deleteMailServers(List<String> mailServerIds);

    List<MailServerV> queryMailServerByIp(String ip);

    MailServerV queryMailServerById(String id);

    List<MailServerV> queryAll();

    MailServerV queryByOrgId(String orgid);

    long deleteAll();
}
