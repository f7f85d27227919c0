/*
 * Declares the storage contract for WirelessAccessPointsQuarter records: removal by a list of
 * device ids, lookup by device and time range, a whole-data clear, and a bulk insert that returns
 * nothing.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsQuarter;

import java.util.Date;
import java.util.List;

public interface WirelessAccessPointsQuarterDBService {
	long removeByDeviceIds(List<String> deviceIds);

	List<WirelessAccessPointsQuarter> queryAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	void dropData();

	void adds(List<WirelessAccessPointsQuarter> dataList);
}
