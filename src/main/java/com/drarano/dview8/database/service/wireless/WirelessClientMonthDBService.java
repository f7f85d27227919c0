/*
 * Declares the storage contract for WirelessClientMonth records: lookup by device and time range,
 * removal by device ids, a clear, a ranked count returning String-to-Object maps, and bulk insert.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessClientMonth;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface WirelessClientMonthDBService {
	List<WirelessClientMonth> queryClientMonthsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	long removeByDeviceIds(List<String> deviceIds);

	void dropData();

	List<Map<String, Object>> countMonthWirlessTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	void adds(List<WirelessClientMonth> dataList);
}
