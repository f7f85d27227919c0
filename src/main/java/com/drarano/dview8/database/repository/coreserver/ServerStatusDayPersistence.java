/*
 * Reads one server's daily status records within a time range, and removes records chosen by the
 * implementation.
 */
package com.drarano.dview8.database.repository.coreserver;

import com.drarano.dview8.common.model.monitor.ServerStatusDay;

import java.util.Date;
import java.util.List;

public interface ServerStatusDayPersistence {

	public List<ServerStatusDay> queryServerStatusOneDayById(String serverId, Date startTime, Date endTime);
	
	public void removeMigrationData();

}
