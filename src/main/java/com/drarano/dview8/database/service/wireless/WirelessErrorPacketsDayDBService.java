/*
 * Declares the storage contract for WirelessErrorPacketsDay records: lookup by device and time
 * range, removal by device ids, two clears, bulk insert, and Tx and Rx ranked queries. It also has
 * handleDayDataMerge, which takes one Date and returns nothing.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsDay;

import java.util.Date;
import java.util.List;

public interface WirelessErrorPacketsDayDBService {
	List<WirelessErrorPacketsDay> queryErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	long removeByDeviceIds(List<String> deviceIds);

	void removeMigrationData();

	void adds(List<WirelessErrorPacketsDay> dataList);

	void dropData();

	List<WirelessErrorPacketsDay> queryTxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	List<WirelessErrorPacketsDay> queryRxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	void handleDayDataMerge(Date day);
}
