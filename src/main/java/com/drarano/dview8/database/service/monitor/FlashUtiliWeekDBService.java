/*
 * Declares FlashUtiliWeek reads by device and Date range, a grouped read, removal by device ids
 * returning a long, dropData, and queryWeekMonitorTopN with a boxed Integer count.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.FlashUtiliWeek;

import java.util.Date;
import java.util.List;

public interface FlashUtiliWeekDBService {
	
    public List<FlashUtiliWeek> queryFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<FlashUtiliWeek> queryFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void dropData();

    public List<FlashUtiliWeek> queryWeekMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);
}
