/*
 * Declares the storage contract for WirelessAccessPointsHour records. add and adds return the
 * model type, unlike the day, week, month and quarter contracts, whose adds return nothing. It
 * also offers lookup by device id alone, removal by device ids, a time-range lookup and a clear.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsHour;

import java.util.Date;
import java.util.List;

public interface WirelessAccessPointsHourDBService {

	WirelessAccessPointsHour add(WirelessAccessPointsHour model);

	List<WirelessAccessPointsHour> adds(List<WirelessAccessPointsHour> models);


	List<WirelessAccessPointsHour> queryByDeviceId(String deviceId);

	long removeByDeviceIds(List<String> deviceIds);

	List<WirelessAccessPointsHour> queryAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	void dropData();


	
}
