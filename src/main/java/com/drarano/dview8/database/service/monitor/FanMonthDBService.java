/*
 * Declares FanMonth reads by one device or a device list with optional unit ids over a Date range,
 * a grouped read, queryMonthMonitorTopN, removal by device ids and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.FanMonth;

import java.util.Date;
import java.util.List;

public interface FanMonthDBService {
    
    public List<FanMonth> queryFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<FanMonth> queryFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void dropData();

	public List<FanMonth> queryFanByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... unitIds);

    /**
     * topN is a boxed Integer and may be null.
     */
    public List<FanMonth> queryMonthMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

}
