/*
 * Declares FanQuarter reads by device and Date range, a grouped read, queryQuarterMonitorTopN,
 * removal by device ids and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.FanQuarter;

import java.util.Date;
import java.util.List;

public interface FanQuarterDBService {
    
   public List<FanQuarter> queryFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

   List<FanQuarter> queryFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);
   
    public long removeByDeviceIds(List<String> deviceIds);
  
    public void dropData();

	/**
	 * With a varargs tail, unitIds can be omitted; a String first argument picks the single-device
	 * overload instead.
	 */
	public List<FanQuarter> queryFanByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... unitIds);
    
    public List<FanQuarter> queryQuarterMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

}
