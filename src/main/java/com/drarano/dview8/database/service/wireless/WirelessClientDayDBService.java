/*
 * Declares the storage contract for WirelessClientDay records: lookup by device and time range,
 * removal by device ids, a clear, a ranked count and a bulk insert.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessClientDay;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface WirelessClientDayDBService {
	List<WirelessClientDay> queryClientDaysByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	long removeByDeviceIds(List<String> deviceIds);

	void dropData();

	/**
	 * Returns maps of String to Object rather than WirelessClientDay models, so callers read each
	 * result field by key.
	 */
	List<Map<String,Object>> countDayWirlessTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	void adds(List<WirelessClientDay> dataList);
}
