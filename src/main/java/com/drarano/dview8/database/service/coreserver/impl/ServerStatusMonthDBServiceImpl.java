/*
 * Spring service that fetches one server's monthly status rows through
 * ServerStatusMonthPersistence, adds each row's creation time in milliseconds, and delegates
 * removeMigrationData.
 */
package com.drarano.dview8.database.service.coreserver.impl;

import com.drarano.dview8.common.model.monitor.ServerStatusMonth;
import com.drarano.dview8.database.repository.coreserver.ServerStatusMonthPersistence;
import com.drarano.dview8.database.service.coreserver.ServerStatusMonthDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServerStatusMonthDBServiceImpl implements ServerStatusMonthDBService {

    @Autowired
    private ServerStatusMonthPersistence serverStatusOneMonthDB;

    @Override
    public List<ServerStatusMonth> queryServerStatusOneMonthById(String serverId, Date startTime, Date endTime) {
        List<ServerStatusMonth> list = serverStatusOneMonthDB.queryServerStatusOneMonthById(serverId, startTime,
                endTime);
        // Sets crateTimeStamp from createTime.getTime() on every row in place, so the returned
        // rows carry a numeric time; a null list or null createTime throws NullPointerException.
        list.stream().forEach(item -> {
            item.setCrateTimeStamp(item.getCreateTime().getTime());
        });
        return list;
    }

    @Override
    public void removeMigrationData() {
        serverStatusOneMonthDB.removeMigrationData();
    }
}
