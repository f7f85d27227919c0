/*
 * Serves ping rows through PingWeekPersistence, and handleWeekDataMerge aggregates the previous
 * 8-hour window into PingMonth rows. The merge checks the merge log at level 3.0 and fetches
 * device ids. It then aggregates in groups of at most 500 ids, inserts the results, prunes old
 * PingMonth rows and logs the window last. The remaining methods pass their arguments to the
 * persistence layer, guarding only null device ids and null rows.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PingMonth;
import com.drarano.dview8.common.model.monitor.PingWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.statistics.PingMonthPersistence;
import com.drarano.dview8.database.repository.statistics.PingWeekPersistence;
import com.drarano.dview8.database.service.statistics.PingWeekDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PingWeekDBServiceImpl implements PingWeekDBService{
	@Autowired
	private PingWeekPersistence devicePingStatusOneWeekPersistence;
	
	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;
	
	@Autowired
	private DevicePersistence deviceDbService;
	
	@Autowired
	private PingMonthPersistence pingMonthPersistence;
	
	@Override
	public List<PingWeek> queryPingStatusOneWeek(List<String> deviceIdList, Date timeStamp) {
		return devicePingStatusOneWeekPersistence.selectPingStatusOneWeek(deviceIdList,timeStamp);
	}

	@Override
	public List<PingWeek> queryResponseTimeTopN(List<String> deviceList, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		return devicePingStatusOneWeekPersistence.selectResponseTimeTopN(deviceList, topN,isDescendingOrder,startTime,endTime);
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		devicePingStatusOneWeekPersistence.removeByDeviceIds(deviceIds);
	}

	@Override
	public List<PingWeek> queryResponseTimeByDevice(String deviceId, Date startDate, Date endDate) {
		if (null != deviceId) {
			return devicePingStatusOneWeekPersistence.selectResponseTimeByDevice(deviceId, startDate, endDate);
		}
		
		// A null deviceId yields null rather than an empty list.
		return null;
	}

	@Override
	public List<PingWeek> queryResponseTime(List<String> deviceIds, Date starTime, Date endTime, String ... fields) {
		return devicePingStatusOneWeekPersistence.queryResponseTime(deviceIds, starTime, endTime, fields);
	}
	
	@Override
	public void removeMigrationData(){
		devicePingStatusOneWeekPersistence.removeMigrationData();	
		
	}

	@Override
	public void add(PingWeek ping) {
		if (null != ping) {
			devicePingStatusOneWeekPersistence.insert(ping);
		}
		
	}

	@Override
	public void dropData() {
		devicePingStatusOneWeekPersistence.dropData();
		
	}

	@Override
	public List<String> handleWeekDataMerge(Date nowDate) {
		long nowDateTime = nowDate.getTime();
		// Floors the call time to an 8-hour boundary from the epoch, so boundaries fall at 00:00,
		// 08:00 and 16:00 UTC and a call at 13:30 UTC merges 00:00 to 08:00 UTC.
		long mergeTime = (nowDateTime / (8 * 60 * 60 * 1000)) * (8 * 60 * 60 * 1000);
		Date startTime = new Date(mergeTime - 8 * 60 * 60 * 1000);
		Date endTime = new Date(mergeTime);
		
		// 8L*60*60*1000*1000 ms is 8000 hours, about 333 days, computed in long. Flooring and then
		// subtracting one period puts the cut-off between 8000 and 16000 hours before now.
		long deleteTime = (nowDateTime / (8L * 60 * 60 * 1000 * 1000)) * (8L * 60 * 60 * 1000 * 1000);
		Date cleanDate = new Date(deleteTime - 8L * 60 * 60 * 1000 * 1000);
		
		// A logged entry for this window end at level 3.0 makes the call return null with no
		// writes.
		long count = coreTaskLockPersistence.countMergeLog("ping", 3.0, endTime);
		if (count > 0L) {
			return null;
		}
		
		List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
		// With no devices the method returns null before cleanup and logging, so the window stays
		// unlogged.
		if (Utils.isEmpty(deviceIds)) {
			return null;
		}
		
		// query and insert in batches of 500 devices
		List<String> deviceIdQuerys = new ArrayList<String>();
		for (String deviceId : deviceIds) {
			deviceIdQuerys.add(deviceId);
			// Each full group of 500 ids is aggregated and inserted, then the group restarts
			// empty.
			if (deviceIdQuerys.size() >= 500) {
				List<PingMonth> pingMonths = devicePingStatusOneWeekPersistence.selectPingMonthByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
	            if (!Utils.isEmpty(pingMonths)) {
	            	for (PingMonth pingMonth : pingMonths) {
	            		// Merged rows are stamped with the call time rather than the window end.
	            		pingMonth.setCreateTime(nowDate);
	            	}
	            	pingMonthPersistence.insertBatch(pingMonths);
	            }
	            
	            deviceIdQuerys = new ArrayList<String>();
			}
		}
		
		// Processes the ids left over after the loop's last full group.
		List<PingMonth> pingMonths = devicePingStatusOneWeekPersistence.selectPingMonthByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
		if (!Utils.isEmpty(pingMonths)) {
        	for (PingMonth pingMonth : pingMonths) {
        		pingMonth.setCreateTime(nowDate);
        	}
        	pingMonthPersistence.insertBatch(pingMonths);
        }
		
		pingMonthPersistence.removeByDate(cleanDate);
		
		// Logging last means that a failure anywhere earlier lets a later call for the same window
		// run the merge again.
		coreTaskLockPersistence.insertMergeLog("ping", 3.0, endTime);
		
		return deviceIds;
	}

}
