/*
 * Declares FlashUtiliHour single and batch adds, reads by device and Date range, a grouped read,
 * the newest record for a device, a top-N read with no count parameter, removal by device ids and
 * dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.FlashUtiliHour;

import java.util.Date;
import java.util.List;

public interface FlashUtiliHourDBService {

    FlashUtiliHour add(FlashUtiliHour flashUtiliHour);

    public List<FlashUtiliHour> adds(List<FlashUtiliHour> flashUtiliHours);

    public List<FlashUtiliHour> queryFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);
  
    List<FlashUtiliHour> queryFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    FlashUtiliHour queryNewestFlashByDeviceId(String deviceId);

    List<FlashUtiliHour> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime);
	
	public long removeByDeviceIds(List<String> deviceIds);

	public void dropData();    

}
