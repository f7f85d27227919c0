/*
 * Declares FanDay reads by one device or by a device list with optional unit ids over a Date
 * range, a grouped read, a top-N read, removal by device ids and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.FanDay;

import java.util.Date;
import java.util.List;

public interface FanDayDBService {

    public List<FanDay> queryFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<FanDay> queryFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void dropData();

	/**
	 * Overloads queryFanByDeviceIdAndTime: a List first argument selects this form, and unitIds
	 * may be left out to pass an empty array.
	 */
	public List<FanDay> queryFanByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... unitIds);

    public List<FanDay> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

}
