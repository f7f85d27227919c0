/*
 * Contract for stored SMS server entries: create one or many, update, delete by one id or a list,
 * and look up by id or all.
 */
package com.drarano.dview8.database.service.settings;

import com.drarano.dview8.common.model.basic.SmsServer;

import java.util.List;

public interface SmsServerDBService {

    void createSmsServers(List<SmsServer> smsServers);

    void createSmsServer(SmsServer smsServer);

    void updateSmsServer(SmsServer smsServer);

    void deleteSmsServer(String id);

    void deleteSmsServers(List<String> smsServerIds);

    List<SmsServer> queryAll();

    SmsServer querySmsServerById(String id);

}
