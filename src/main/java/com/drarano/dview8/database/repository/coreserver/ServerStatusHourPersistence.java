/*
 * Adds and reads per-server status records, finds the previous record before a time, and removes
 * records chosen by the implementation.
 */
package com.drarano.dview8.database.repository.coreserver;

import com.drarano.dview8.common.model.monitor.ServerStatusHour;

import java.util.Date;
import java.util.List;

public interface ServerStatusHourPersistence {

	public void addServerStatusOneHour(ServerStatusHour oneHour);
	
	public List<ServerStatusHour> queryServerStatusOneHourById(String serverId, Date startTime, Date endTime);
	
	public ServerStatusHour queryPrevServerStatusOneHour(String serverId, Date date);
	
	/**
	 * In the MongoDB implementation this is true when the server already has a record in the
	 * current minute, and also for an empty serverId.
	 */
	public boolean judgealreadySaveInMinute(String serverId);
	
	public void removeMigrationData();
}
