/*
 * Declares the same read, top-N, removal and drop operations as the day-level PoE interface, for
 * DevicePoEPowerHour, plus adds, which takes and returns a list, and handleHourDataMerge.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DevicePoEPowerHourDBService {

    public List<DevicePoEPowerHour> adds(List<DevicePoEPowerHour> devicePoEPowerHours);

    public List<DevicePoEPowerHour> queryPowerByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);
   
    public long removeByDeviceIds(List<String> deviceIds);

    public void dropData();

	/**
	 * topN is a boxed Integer, so a null can be passed and must be handled before any unboxing.
	 */
	List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

    List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

    List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

    List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

	public List<String> handleHourDataMerge(Date time);
}
