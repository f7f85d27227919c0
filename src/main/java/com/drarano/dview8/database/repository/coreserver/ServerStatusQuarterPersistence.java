/*
 * Reads one server's quarterly status records within a time range, and removes records chosen by
 * the implementation.
 */
package com.drarano.dview8.database.repository.coreserver;

import com.drarano.dview8.common.model.monitor.ServerStatusQuarter;

import java.util.Date;
import java.util.List;

public interface ServerStatusQuarterPersistence {

	public List<ServerStatusQuarter> queryServerStatusOneQuarterById(String serverId, Date startTime, Date endTime);
	
	public void removeMigrationData();

}
