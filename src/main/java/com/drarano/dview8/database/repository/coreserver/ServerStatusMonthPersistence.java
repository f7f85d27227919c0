/*
 * Reads one server's monthly status records within a time range, and removes records chosen by the
 * implementation.
 */
package com.drarano.dview8.database.repository.coreserver;

import com.drarano.dview8.common.model.monitor.ServerStatusMonth;

import java.util.Date;
import java.util.List;

public interface ServerStatusMonthPersistence {

	public List<ServerStatusMonth> queryServerStatusOneMonthById(String serverId, Date startTime, Date endTime);
	
	public void removeMigrationData();

}
