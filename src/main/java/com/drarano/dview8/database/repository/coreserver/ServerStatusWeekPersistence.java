/*
 * Reads one server's weekly status records within a time range, and removes records chosen by the
 * implementation.
 */
package com.drarano.dview8.database.repository.coreserver;

import com.drarano.dview8.common.model.monitor.ServerStatusWeek;

import java.util.Date;
import java.util.List;

public interface ServerStatusWeekPersistence {

	public List<ServerStatusWeek> queryServerStatusOneWeekById(String serverId, Date startTime, Date endTime);

	public void removeMigrationData();
	
}
