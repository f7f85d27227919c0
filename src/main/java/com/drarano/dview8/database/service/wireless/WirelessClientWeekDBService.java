/*
 * Declares the storage contract for WirelessClientWeek records: lookup by device and time range,
 * removal by device ids, a clear, a ranked count returning String-to-Object maps, and bulk insert.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessClientWeek;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface WirelessClientWeekDBService {
	List<WirelessClientWeek> queryClientWeeksByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	long removeByDeviceIds(List<String> deviceIds);

	void dropData();

	List<Map<String, Object>> countWeekWirlessTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	void adds(List<WirelessClientWeek> dataList);
}
