/*
 * Declares FlashUtiliQuarter reads by device and Date range, a grouped read, removal by device ids
 * returning a long, dropData, and queryQuarterMonitorTopN with a boxed Integer count.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.FlashUtiliQuarter;

import java.util.Date;
import java.util.List;

public interface FlashUtiliQuarterDBService {

    public List<FlashUtiliQuarter> queryFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<FlashUtiliQuarter> queryFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);
	
	public long removeByDeviceIds(List<String> deviceIds);

	public void dropData();

    public List<FlashUtiliQuarter> queryQuarterMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

}
