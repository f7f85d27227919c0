/*
 * Declares the storage contract for WirelessErrorPacketsQuarter records: lookup by device and time
 * range, removal by device ids, two clear operations, bulk insert, and Tx and Rx ranked queries
 * over an agents list. It has no merge method.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsQuarter;

import java.util.Date;
import java.util.List;

public interface WirelessErrorPacketsQuarterDBService {
	List<WirelessErrorPacketsQuarter> queryErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	long removeByDeviceIds(List<String> deviceIds);

	void removeMigrationData();

	void adds(List<WirelessErrorPacketsQuarter> dataList);

	void dropData();

	List<WirelessErrorPacketsQuarter> queryTxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	List<WirelessErrorPacketsQuarter> queryRxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);
}
