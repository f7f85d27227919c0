/*
 * Declares the storage contract for WirelessAccessPointsMonth records: removal by device ids,
 * lookup by device and time range, a whole-data clear, and a bulk insert that returns nothing.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsMonth;

import java.util.Date;
import java.util.List;

public interface WirelessAccessPointsMonthDBService {

	long removeByDeviceIds(List<String> deviceIds);

	List<WirelessAccessPointsMonth> queryAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	void dropData();

	void adds(List<WirelessAccessPointsMonth> dataList);
}
