/*
 * Declares FlashUtiliDay reads by device and Date range, a grouped read, a top-N read over device
 * ids with a boxed Integer count, removal by device ids and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.FlashUtiliDay;

import java.util.Date;
import java.util.List;

public interface FlashUtiliDayDBService {
    
    public List<FlashUtiliDay> queryFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<FlashUtiliDay> queryFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void dropData();

    public List<FlashUtiliDay> queryDayMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);
}
