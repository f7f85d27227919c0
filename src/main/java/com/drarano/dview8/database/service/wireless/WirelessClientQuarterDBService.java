/*
 * Declares the storage contract for WirelessClientQuarter records: lookup by device and time
 * range, removal by device ids, a clear, a ranked count returning String-to-Object maps, and bulk
 * insert.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessClientQuarter;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface WirelessClientQuarterDBService {
	List<WirelessClientQuarter> queryClientQuartersByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	long removeByDeviceIds(List<String> deviceIds);

	void dropData();

	List<Map<String, Object>> countQuarterWirlessTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	void adds(List<WirelessClientQuarter> dataList);
}
