/*
 * Spring service over the daily ping table that guards single-ID lookups against null and
 * otherwise forwards calls to PingDayPersistence. handleDayDataMerge is the one method with its
 * own logic. It copies the latest whole two-hour window of daily ping data into the week table in
 * device batches of 500, prunes old week rows, and writes a merge log in CoreTaskLockPersistence
 * so that a repeat call for the same window returns early. DevicePersistence supplies the device
 * IDs to merge.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PingWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.statistics.PingDayPersistence;
import com.drarano.dview8.database.repository.statistics.PingWeekPersistence;
import com.drarano.dview8.database.service.statistics.PingDayDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PingDayDBServiceImpl implements PingDayDBService {
	@Autowired
	private PingDayPersistence devicePingStatusOneDayPersistence;
	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;
	@Autowired
	private DevicePersistence deviceDbService;
	@Autowired
	private PingWeekPersistence pingWeekPersistence;

	@Override
	public PingDay queryByPingId(String pingId) {
		// A null ID returns null without a database call.
		if(pingId == null){
			return null;
		}
		return devicePingStatusOneDayPersistence.selectByPingId(pingId);
	}
	
	@Override
	public PingDay queryBydeviceId(String deviceId) {
		// The same null rule as the ping-ID lookup, here on the device ID.
		if(deviceId == null){
			return null;
		}
		return devicePingStatusOneDayPersistence.selectByDeviceId(deviceId);
	}

	@Override
	public List<PingDay> quertDevicePingStatusOneDayAfterDate(String deviceId, Date create_time){
		// Returns null only when both arguments are null; if just one is null, the query still
		// runs with that null.
		if(deviceId == null && create_time == null){
			return null;
		}
		return devicePingStatusOneDayPersistence.selectDevicePingStatusOneDayAfterDate(deviceId, create_time);
	}

	@Override
	public List<PingDay> queryPingStatusOneDay(List<String> deviceIdList, Date date){
		// No guards: a null list or date goes to persistence unchanged.
		return devicePingStatusOneDayPersistence.selectPingStatusOneDay(deviceIdList, date);
	}


	@Override
	public List<PingDay> queryResponseTimeTopN(List<String> deviceList, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {

		// topN and the sort flag go through untouched; this layer applies no limit or ordering.
		return devicePingStatusOneDayPersistence.selectResponseTimeTopN(deviceList, topN, isDescendingOrder, startTime, endTime);
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		devicePingStatusOneDayPersistence.removeByDeviceIds(deviceIds);
		
	}

	@Override
	public List<PingDay> queryResponseTimeByDevice(String deviceId, Date startTime, Date endTime) {
		// A null device gives null, not an empty list.
		if(deviceId != null){
			return devicePingStatusOneDayPersistence.selectResponseTimeByDevice(deviceId,startTime,endTime);
		}
		return null;
	}

	@Override
	public long countResponseTimeByDevice(String deviceId, Date startTime, Date endTime) {
		// A null device counts as 0, which matches the null result of the list query above.
		if(deviceId != null){
			return devicePingStatusOneDayPersistence.countResponseTimeByDevice(deviceId,startTime,endTime);
		}
		return 0;
	}
	
	@Override
	public List<PingDay> queryResponseTime(List<String> deviceIds, Date starTime, Date endTime, String ... fields) {
		// The fields varargs arrive as an array; a call with no fields passes an empty one.
		return devicePingStatusOneDayPersistence.queryResponseTime(deviceIds,starTime,endTime,fields);
	}


	@Override
	public void removeMigrationData() {
		devicePingStatusOneDayPersistence.removeMigrationData();		
	}
		
	@Override
	public void add(PingDay pingDay) {
		// A null record is skipped, with no insert.
		if(pingDay != null){
			devicePingStatusOneDayPersistence.insert(pingDay);
		}
	}
	
	@Override
	public void dropData() {
		devicePingStatusOneDayPersistence.dropData();
	}
	
	@Override
	public List<String> handleDayDataMerge(Date nowTimeStemp) {
		// Throws NullPointerException on a null nowTimeStemp, before any lock check.
		long timeInMillis = nowTimeStemp.getTime();
		// Floors epoch millis to a 7,200,000 ms (two-hour) boundary; e.g. 12,600,000 becomes
		// 7,200,000, so endTime is 7,200,000 and startTime is 0.
		long nowTime=timeInMillis/(120*60*1000)*(120*60*1000);
		Date endTime =new Date(nowTime);
		// The window is the two hours ending at that boundary, so a call at any moment merges the
		// last fully finished slot.
		Date startTime =new Date(nowTime-(120*60*1000));
		long timeInMillis1 = nowTimeStemp.getTime();
		// 1000*60*60*2000 is 2000 hours (7,200,000,000 ms) in long arithmetic, so cleanDate lies
		// 2000 hours before the aligned boundary.
		long nowTime1= timeInMillis1/(120*60*1000)*(120*60*1000)-1000L*60*60*2000;
		Date cleanDate=new Date(nowTime1);
		// A log already stored under "ping", 2.0 and this endTime means the window was merged, so
		// the method returns null with no writes.
		long count = coreTaskLockPersistence.countMergeLog("ping", 2.0, endTime);
		if (count>0){
			return null;
		}else{
			// With no devices the method returns before logging, so a later call retries the same
			// window.
			List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1",null);
			if(Utils.isEmpty(deviceIds)){
				return null;
			}else{
				// Devices are queried in groups; each group is sent once it reaches 500 IDs, then
				// a new list starts.
				List<String> deviceIdQuerys =new ArrayList<>();
				for (String deviceId : deviceIds) {
					deviceIdQuerys.add(deviceId);
					if (deviceIdQuerys.size()>=500){
						List<PingWeek> pingWeeks = devicePingStatusOneDayPersistence.selectPingWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
						if (!Utils.isEmpty(pingWeeks)) {
							for (PingWeek pingWeek : pingWeeks) {
								// Stamps each week row with the raw call time, not the aligned
								// endTime.
								pingWeek.setCreateTime(nowTimeStemp);
							}
							pingWeekPersistence.insertBatch(pingWeeks);
						}
						deviceIdQuerys =new ArrayList<>();
					}
				}
				// Handles the devices left after the last full group of 500; this list is empty
				// when the count is an exact multiple of 500.
				List<PingWeek> pingWeeks = devicePingStatusOneDayPersistence.selectPingWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime) ;
				if (!Utils.isEmpty(pingWeeks)) {
					for (PingWeek pingWeek : pingWeeks) {
						pingWeek.setCreateTime(nowTimeStemp);
					}
					pingWeekPersistence.insertBatch(pingWeeks);
				}
				// Pruning runs after all inserts, removing week rows by cleanDate.
				pingWeekPersistence.removeByDate(cleanDate);
				// The log is written last, so a run that stops early leaves no log and the window
				// stays open to a rerun.
				coreTaskLockPersistence.insertMergeLog("ping", 2.0, endTime);
				// Returns every device ID that was considered, not only those that produced rows.
				return deviceIds;
			}

		}
	}
}
