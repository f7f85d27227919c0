/*
 * Declares DevicePoEPowerWeek reads for one device over a Date range, four top-N rankings over
 * device ids returning String-to-Object maps, removal by device ids, dropData and
 * handleWeekDataMerge, which takes a Date and returns strings.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerWeek;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DevicePoEPowerWeekDBService {
    
    public List<DevicePoEPowerWeek> queryPowerByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * Returns a long for the given id list, as do the other PoE removal methods.
     */
    public long removeByDeviceIds(List<String> deviceIds);

    public void dropData();

    List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

    List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

    List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

    List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date start, Date endTime, Integer topN);

	public List<String> handleWeekDataMerge(Date time);
}
