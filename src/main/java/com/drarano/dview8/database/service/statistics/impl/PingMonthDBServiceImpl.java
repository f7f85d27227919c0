/*
 * Serves ping rows through PingMonthPersistence, and handleMonthDataMerge rolls the previous UTC
 * day's rows into PingQuarter rows. The merge checks the merge log at level 4.0 and fetches device
 * ids. It then aggregates and inserts per group of at most 500 ids, prunes old PingQuarter rows
 * and logs the window last. The other methods pass their arguments to the persistence layer,
 * guarding only null device ids and null rows.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PingMonth;
import com.drarano.dview8.common.model.monitor.PingQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.statistics.PingMonthPersistence;
import com.drarano.dview8.database.repository.statistics.PingQuarterPersistence;
import com.drarano.dview8.database.service.statistics.PingMonthDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PingMonthDBServiceImpl implements PingMonthDBService{
	@Autowired
	private PingMonthPersistence devicePingStatusOneMonthPersistence;
	
	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;
	
	@Autowired
	private DevicePersistence deviceDbService;
	
	@Autowired
	private PingQuarterPersistence pingQuarterPersistence;
	
	@Override
	public List<PingMonth> queryPingStatusOneMonth(List<String> deviceIdList, Date timeStamp) {
		return devicePingStatusOneMonthPersistence.selectPingStatusOneMonth(deviceIdList,timeStamp);
	}

	@Override
	public List<PingMonth> queryResponseTimeTopN(List<String> deviceList, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		return devicePingStatusOneMonthPersistence.selectResponseTimeTopN(deviceList, topN,isDescendingOrder,startTime,endTime);
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		devicePingStatusOneMonthPersistence.removeByDeviceIds(deviceIds);
	}

	@Override
	public List<PingMonth> queryResponseTimeByDevice(String deviceId, Date startDate, Date endDate) {
		if (null != deviceId) {
			return devicePingStatusOneMonthPersistence.selectResponseTimeByDevice(deviceId, startDate, endDate);
		}
		
		// A null deviceId returns null, not an empty list, without querying.
		return null;
	}

	@Override
	public List<PingMonth> queryResponseTime(List<String> deviceIds, Date starTime, Date endTime, String ... fields) {
		return devicePingStatusOneMonthPersistence.queryResponseTime(deviceIds, starTime, endTime, fields);
	}
	
	@Override
	public void removeMigrationData(){
		devicePingStatusOneMonthPersistence.removeMigrationData();	
		
	}

	@Override
	public void add(PingMonth ping) {
		if (null != ping) {
			devicePingStatusOneMonthPersistence.insert(ping);
		}
		
	}

	@Override
	public void dropData() {
		devicePingStatusOneMonthPersistence.dropData();
		
	}

	@Override
	public List<String> handleMonthDataMerge(Date nowDate) {
		long nowDateTime = nowDate.getTime();
		// Floors the call time to a multiple of 86,400,000 ms, which is midnight UTC, so a call at
		// 03:00 UTC merges the previous midnight up to that day's midnight.
		long mergeTime = (nowDateTime / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000);
		Date startTime = new Date(mergeTime - 24 * 60 * 60 * 1000);
		Date endTime = new Date(mergeTime);
		
		// Both the floor and the offset use 24L*60*60*1000*1000 = 86,400,000,000 ms, which is 1000
		// days, in long arithmetic. The cut-off therefore lies between 1000 and 2000 days before
		// now and moves once every 1000 days.
		long deleteTime = (nowDateTime / (24L * 60 * 60 * 1000 * 1000)) * (24L * 60 * 60 * 1000 * 1000);
		Date cleanDate = new Date(deleteTime - 24L * 60 * 60 * 1000 * 1000);
		
		// A logged entry for this window end at level 4.0 makes the whole call return null with no
		// writes.
		long count = coreTaskLockPersistence.countMergeLog("ping", 4.0, endTime);
		if (count > 0L) {
			return null;
		}
		
		List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
		if (Utils.isEmpty(deviceIds)) {
			// With no devices the method returns null before cleanup and logging, leaving the
			// window unlogged.
			return null;
		}
		
		// query and insert in batches of 500 devices
		List<String> deviceIdQuerys = new ArrayList<String>();
		for (String deviceId : deviceIds) {
			deviceIdQuerys.add(deviceId);
			// Each full group of 500 ids is aggregated and inserted, and then the group list is
			// replaced.
			if (deviceIdQuerys.size() >= 500) {
				List<PingQuarter> pingQuaters = devicePingStatusOneMonthPersistence.selectPingQuarterByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
	            if (!Utils.isEmpty(pingQuaters)) {
	            	for (PingQuarter pingQuarter : pingQuaters) {
	            		// Merged rows carry the call time, not the window end, as their creation
	            		// time.
	            		pingQuarter.setCreateTime(nowDate);
	            	}
	            	pingQuarterPersistence.insertBatch(pingQuaters);
	            }
	            
	            deviceIdQuerys = new ArrayList<String>();
			}
		}
		
		// Processes the ids that remain after the last full group of 500.
		List<PingQuarter> pingQuaters = devicePingStatusOneMonthPersistence.selectPingQuarterByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
		if (!Utils.isEmpty(pingQuaters)) {
        	for (PingQuarter pingQuarter : pingQuaters) {
        		pingQuarter.setCreateTime(nowDate);
        	}
        	pingQuarterPersistence.insertBatch(pingQuaters);
        }
		
		pingQuarterPersistence.removeByDate(cleanDate);
		
		// Logging comes after inserts and cleanup, so an exception earlier leaves the window
		// unlogged and a later call for the same window processes it again.
		coreTaskLockPersistence.insertMergeLog("ping", 4.0, endTime);
		
		return deviceIds;
	}

}
