/*
 * Spring service over ServerStatusHourPersistence: it inserts hourly status rows and reads one
 * server's rows over a time range with their creation times added as milliseconds.
 * queryPrevServerStatusOneHour and removeMigrationData pass straight through.
 */
package com.drarano.dview8.database.service.coreserver.impl;

import com.drarano.dview8.common.model.monitor.ServerStatusHour;
import com.drarano.dview8.database.repository.coreserver.ServerStatusHourPersistence;
import com.drarano.dview8.database.service.coreserver.ServerStatusHourDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServerStatusHourDBServiceImpl implements ServerStatusHourDBService {
    @Autowired
    private ServerStatusHourPersistence serverStatusOneHourDB;

    @Override
    public void addServerStatusOneHour(ServerStatusHour serverStatusOneHour) {
        serverStatusOneHourDB.addServerStatusOneHour(serverStatusOneHour);
    }

    @Override
    public List<ServerStatusHour> queryServerStatusOneHourById(String serverId, Date startTime, Date endTime) {
        List<ServerStatusHour> list = serverStatusOneHourDB.queryServerStatusOneHourById(serverId, startTime, endTime);
        // Each row's createTime becomes crateTimeStamp in epoch milliseconds, so a createTime 1000
        // ms past the epoch gives 1000; rows are changed in place, and a null list or createTime
        // stops with a NullPointerException.
        list.stream().forEach(item -> {
            item.setCrateTimeStamp(item.getCreateTime().getTime());
        });
        return list;
    }

    @Override
    public ServerStatusHour queryPrevServerStatusOneHour(String serverId, Date startTime) {
        return serverStatusOneHourDB.queryPrevServerStatusOneHour(serverId, startTime);
    }

    @Override
    public void removeMigrationData() {
        serverStatusOneHourDB.removeMigrationData();
    }
}
