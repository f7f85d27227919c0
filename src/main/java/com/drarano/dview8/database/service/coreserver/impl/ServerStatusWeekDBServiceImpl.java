/*
 * Spring service that reads one server's weekly status rows through ServerStatusWeekPersistence,
 * stamps their creation times in milliseconds, and delegates removeMigrationData.
 */
package com.drarano.dview8.database.service.coreserver.impl;

import com.drarano.dview8.common.model.monitor.ServerStatusWeek;
import com.drarano.dview8.database.repository.coreserver.ServerStatusWeekPersistence;
import com.drarano.dview8.database.service.coreserver.ServerStatusWeekDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServerStatusWeekDBServiceImpl implements ServerStatusWeekDBService {
    @Autowired
    private ServerStatusWeekPersistence serverStatusOneWeekDB;

    @Override
    public List<ServerStatusWeek> queryServerStatusOneWeekById(String serverId, Date startTime, Date endTime) {
        List<ServerStatusWeek> list = serverStatusOneWeekDB.queryServerStatusOneWeekById(serverId, startTime, endTime);
        // Writes createTime as epoch milliseconds into crateTimeStamp on each row in place; a null
        // list or createTime throws NullPointerException, and an empty list is returned as is.
        list.stream().forEach(item -> {
            item.setCrateTimeStamp(item.getCreateTime().getTime());
        });
        return list;
    }

    @Override
    public void removeMigrationData() {
        serverStatusOneWeekDB.removeMigrationData();
    }
}
