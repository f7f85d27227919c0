/*
 * Declares a query of one server's ServerStatusQuarter records between two dates, plus
 * removeMigrationData.
 */
package com.drarano.dview8.database.service.coreserver;

import com.drarano.dview8.common.model.monitor.ServerStatusQuarter;

import java.util.Date;
import java.util.List;

public interface ServerStatusQuarterDBService {
    public List<ServerStatusQuarter> queryServerStatusOneQuarterById(String serverId, Date startTime, Date endTime);

    void removeMigrationData();

}
