/*
 * Declares DevicePoEPowerDay reads for one device over a Date range, four top-N rankings over a
 * device id list and Date range that return rows as String-to-Object maps, removal by device ids,
 * dropData, and handleDayDataMerge, which takes a Date and returns a list of strings.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerDay;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DevicePoEPowerDayDBService {

    public List<DevicePoEPowerDay> queryPowerByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);
  
    public long removeByDeviceIds(List<String> deviceIds);

    public void dropData();

	List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

    List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

    List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

    List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

	public List<String> handleDayDataMerge(Date time);
}
