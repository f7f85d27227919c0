/*
 * Declares a ranged query of ServerStatusWeek records for one server, plus removeMigrationData.
 */
package com.drarano.dview8.database.service.coreserver;

import com.drarano.dview8.common.model.monitor.ServerStatusWeek;

import java.util.Date;
import java.util.List;

public interface ServerStatusWeekDBService {
    public List<ServerStatusWeek> queryServerStatusOneWeekById(String serverId, Date startTime, Date endTime);

    void removeMigrationData();

}
