/*
 * Declares FlashUtiliMonth reads by device and Date range, a grouped read, removal by device ids
 * returning a long, dropData, and queryMonthMonitorTopN with a boxed Integer count.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.FlashUtiliMonth;

import java.util.Date;
import java.util.List;

public interface FlashUtiliMonthDBService {
 
    public List<FlashUtiliMonth> queryFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<FlashUtiliMonth> queryFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);
	
	public long removeByDeviceIds(List<String> deviceIds);

	public void dropData();

    public List<FlashUtiliMonth> queryMonthMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

}
