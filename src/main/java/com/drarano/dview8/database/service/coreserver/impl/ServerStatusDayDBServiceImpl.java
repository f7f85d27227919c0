/*
 * Spring service that reads daily server status rows through ServerStatusDayPersistence and stamps
 * each row with its creation time in milliseconds; removeMigrationData is delegated unchanged.
 */
package com.drarano.dview8.database.service.coreserver.impl;

import com.drarano.dview8.common.model.monitor.ServerStatusDay;
import com.drarano.dview8.database.repository.coreserver.ServerStatusDayPersistence;
import com.drarano.dview8.database.service.coreserver.ServerStatusDayDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServerStatusDayDBServiceImpl implements ServerStatusDayDBService {

    @Autowired
    private ServerStatusDayPersistence serverStatusOneDayDB;

    @Override
    public List<ServerStatusDay> queryServerStatusOneDayById(String serverId, Date startTime, Date endTime) {
        List<ServerStatusDay> list = serverStatusOneDayDB.queryServerStatusOneDayById(serverId, startTime, endTime);
        // Copies createTime as epoch milliseconds into crateTimeStamp on each row in place; the
        // list and every createTime must be non-null, and an empty list comes back empty.
        list.stream().forEach(item -> {
            item.setCrateTimeStamp(item.getCreateTime().getTime());
        });
        return list;
    }

    @Override
    public void removeMigrationData() {
        serverStatusOneDayDB.removeMigrationData();
    }
}
