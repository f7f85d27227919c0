/*
 * Declares a ranged query of ServerStatusDay records for one server, plus removeMigrationData.
 */
package com.drarano.dview8.database.service.coreserver;

import com.drarano.dview8.common.model.monitor.ServerStatusDay;

import java.util.Date;
import java.util.List;

public interface ServerStatusDayDBService {

    public List<ServerStatusDay> queryServerStatusOneDayById(String serverId, Date startTime, Date endTime);

    void removeMigrationData();

}
