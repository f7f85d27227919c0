/*
 * Declares the storage contract for WirelessErrorPacketsWeek records: lookup by device and time
 * range, removal by device ids, two clears, bulk insert, and Tx and Rx ranked queries. It also has
 * handleWeekDataMerge, which takes one Date and returns nothing.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsWeek;

import java.util.Date;
import java.util.List;

public interface WirelessErrorPacketsWeekDBService {
	List<WirelessErrorPacketsWeek> queryErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	long removeByDeviceIds(List<String> deviceIds);

	void removeMigrationData();

	void adds(List<WirelessErrorPacketsWeek> dataList);

	void dropData();

	List<WirelessErrorPacketsWeek> queryTxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date date);

	List<WirelessErrorPacketsWeek> queryRxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date date);

	void handleWeekDataMerge(Date date);
}
