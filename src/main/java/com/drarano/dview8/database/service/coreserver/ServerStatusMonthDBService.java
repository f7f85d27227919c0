/*
 * Declares a query of one server's ServerStatusMonth records between two dates, plus
 * removeMigrationData.
 */
package com.drarano.dview8.database.service.coreserver;

import com.drarano.dview8.common.model.monitor.ServerStatusMonth;

import java.util.Date;
import java.util.List;

public interface ServerStatusMonthDBService {
    public List<ServerStatusMonth> queryServerStatusOneMonthById(String serverId, Date startTime, Date endTime);

    void removeMigrationData();

}
