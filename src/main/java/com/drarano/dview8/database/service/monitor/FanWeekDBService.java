/*
 * Declares FanWeek reads by one device or a device list over a Date range, a grouped read,
 * queryWeekMonitorTopN with a boxed Integer count, removal by device ids and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.FanWeek;

import java.util.Date;
import java.util.List;

public interface FanWeekDBService {

    public List<FanWeek> queryFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<FanWeek> queryFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);
  
    public void dropData();

	public List<FanWeek> queryFanByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... unitIds);

    public List<FanWeek> queryWeekMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);
    
}
