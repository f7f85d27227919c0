/*
 * Declares the storage contract for WirelessAccessPointsWeek records: removal by device ids,
 * lookup by device and time range, a whole-data clear, and a bulk insert that returns nothing.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsWeek;

import java.util.Date;
import java.util.List;

public interface WirelessAccessPointsWeekDBService {

	long removeByDeviceIds(List<String> deviceIds);

	List<WirelessAccessPointsWeek> queryAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	void dropData();

	void adds(List<WirelessAccessPointsWeek> dataList);
}
