/*
 * Declares storage for ServerStatusHour records: add one, query one server's records over a time
 * range, queryPrevServerStatusOneHour from a start time, and removeMigrationData.
 */
package com.drarano.dview8.database.service.coreserver;

import com.drarano.dview8.common.model.monitor.ServerStatusHour;

import java.util.Date;
import java.util.List;

public interface ServerStatusHourDBService {
    public void addServerStatusOneHour(ServerStatusHour serverStatusOneHour);

    public List<ServerStatusHour> queryServerStatusOneHourById(String serverId, Date startTime, Date endTime);

    public ServerStatusHour queryPrevServerStatusOneHour(String serverId, Date startTime);

    void removeMigrationData();

}
