/*
 * Declares the storage contract for WirelessErrorPacketsMonth records: lookup by device and time
 * range, removal by device ids, two clears, bulk insert, and Tx and Rx ranked queries. It also has
 * handleMonthDataMerge, which takes one Date and returns nothing.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsMonth;

import java.util.Date;
import java.util.List;

public interface WirelessErrorPacketsMonthDBService {
	List<WirelessErrorPacketsMonth> queryErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	long removeByDeviceIds(List<String> deviceIds);

	void removeMigrationData();

	void adds(List<WirelessErrorPacketsMonth> dataList);

	void dropData();

	List<WirelessErrorPacketsMonth> queryTxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	List<WirelessErrorPacketsMonth> queryRxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	void handleMonthDataMerge(Date day);
}
