/*
 * Spring service that fetches one server's quarterly status rows through
 * ServerStatusQuarterPersistence, adds each row's creation time in milliseconds, and delegates
 * removeMigrationData.
 */
package com.drarano.dview8.database.service.coreserver.impl;

import com.drarano.dview8.common.model.monitor.ServerStatusQuarter;
import com.drarano.dview8.database.repository.coreserver.ServerStatusQuarterPersistence;
import com.drarano.dview8.database.service.coreserver.ServerStatusQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServerStatusQuarterDBServiceImpl implements ServerStatusQuarterDBService {
    @Autowired
    private ServerStatusQuarterPersistence serverStatusOneQuarterDB;

    @Override
    public List<ServerStatusQuarter> queryServerStatusOneQuarterById(String serverId, Date startTime, Date endTime) {
        List<ServerStatusQuarter> list = serverStatusOneQuarterDB.queryServerStatusOneQuarterById(serverId, startTime,
                endTime);
        // Each row gets crateTimeStamp equal to its createTime in epoch milliseconds, mutating the
        // persisted objects directly; the list and every createTime must be non-null.
        list.stream().forEach(item -> {
            item.setCrateTimeStamp(item.getCreateTime().getTime());
        });
        return list;
    }

    @Override
    public void removeMigrationData() {
        serverStatusOneQuarterDB.removeMigrationData();
    }
}
