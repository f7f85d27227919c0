/*
 * Declares FanHour single and batch adds, reads by device and Date range, grouped and latest
 * grouped reads, the newest record for a device, a top-N read, removal, removeMigrationData and
 * dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.FanHour;

import java.util.Date;
import java.util.List;

public interface FanHourDBService {

    public FanHour add(FanHour fans);

    public List<FanHour> adds(List<FanHour> fans);

    public List<FanHour> queryFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<FanHour> queryFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);  

    FanHour queryNewestFanByDeviceId(String deviceId);

    /**
     * Takes no count parameter, unlike the day, week, month and quarter fan top-N methods, which
     * take an Integer topN.
     */
    List<FanHour> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime);

    List<FanHour> queryLastFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);
    
    public long removeByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public void dropData();

	public List<FanHour> queryFanByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... unitIds);

}
