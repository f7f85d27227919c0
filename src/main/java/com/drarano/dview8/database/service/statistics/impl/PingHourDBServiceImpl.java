/*
 * Stores and queries per-device ping rows through PingHourPersistence, and handleHourDataMerge
 * rolls the previous 15-minute window of those rows into PingDay rows. The merge runs in a fixed
 * order. It checks a merge log in CoreTaskLockPersistence and fetches device ids from
 * DevicePersistence. It then aggregates and inserts in groups of at most 500 ids, prunes old
 * PingDay rows and finally records the window in the log. The other methods pass their arguments
 * to the persistence layer, some behind a null or emptiness guard that returns null instead of
 * querying.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PingHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.statistics.PingDayPersistence;
import com.drarano.dview8.database.repository.statistics.PingHourPersistence;
import com.drarano.dview8.database.service.statistics.PingHourDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PingHourDBServiceImpl implements PingHourDBService{
	@Autowired
	private PingHourPersistence devicePingStatusRealPersistence;
	
	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;
	
	@Autowired
	private DevicePersistence deviceDbService;
	
	@Autowired
	private PingDayPersistence pingDayPersistence;
	
	@Override
	public void addDevicePingStatusOneHour(PingHour model) {
		if (null != model) {
			devicePingStatusRealPersistence.insertOne(model);
		}
		
	}
	
	@Override
	public void adds(List<PingHour> models) {
		if (!Utils.isEmpty(models)) {
			devicePingStatusRealPersistence.insertBatch(models);
		}
	}

	@Override
	public List<PingHour> queryResponseTimeTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
		// An empty id list returns null, not an empty list, so callers must check for null.
		if (!Utils.isEmpty(deviceIds)) {
			return devicePingStatusRealPersistence.selectResponseTimeTopNByDeviceIds(deviceIds, topN, isDescendingOrder);
		}
		return null;
	}
	
	@Override
	public List<Map> queryPingStatusCount(List<String> deviceIds, Date startTime, Date endTime) {
		return devicePingStatusRealPersistence.selectPingStatusCount(deviceIds,startTime,endTime);
	}

	@Override
	public List<Map> queryOnlineCount(List<String> deviceIds, Date startTime, Date endTime) {
		return devicePingStatusRealPersistence.selectOnlineCount(deviceIds, startTime, endTime);
	}
	
	@Override
	public List<PingHour> queryResponseTimeTopN(List<String> deviceIds, Integer tpoN, Boolean isDescendingOrder, Date time) {
		return devicePingStatusRealPersistence.selectResponseTimeTopN(deviceIds, tpoN, isDescendingOrder, time);
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		devicePingStatusRealPersistence.removeByDeviceIds(deviceIds);	
	}

	@Override
	public List<PingHour> queryResponseTimeTopN(List<String> deviceIds, Boolean isDescendingOrder, Date startTime,
			Date endTime, Integer topN) {
		Date now = new Date();
		// A null end bound becomes the current time; startTime is passed on unchanged, even when
		// null.
		if (null == endTime) {
			endTime = now;
		}
		return devicePingStatusRealPersistence.selectResponseTimeTopN(deviceIds, isDescendingOrder, startTime, endTime, topN);
	}

	@Override
	public List<PingHour> queryResponseTimeByDevice(String deviceId, Date startDate, Date endDate) {
		// A null deviceId gives null without a query, and queryNewestPingByDeviceId below does the
		// same.
		if (null != deviceId) {
			return devicePingStatusRealPersistence.selectResponseTimeByDevice(deviceId, startDate, endDate);
		}
		
		return null;
	}

	@Override
	public PingHour queryNewestPingByDeviceId(String deviceId) {
		if (null != deviceId) {
			return devicePingStatusRealPersistence.selectNewestPingByDeviceId(deviceId);
		}
		
		return null;
	}
	
	@Override
	public List<PingHour> queryResponseTime(List<String> deviceIds, Date starTime, Date endTime, String ... fields) {
		return devicePingStatusRealPersistence.queryResponseTime(deviceIds, starTime, endTime, fields);
	}
	
	@Override
	public void removeMigrationData(){
		devicePingStatusRealPersistence.removeMigrationData();	
		
	}
	
	@Override
	public void dropData(){
		devicePingStatusRealPersistence.dropData();	
	}

	@Override
	public List<String> handleHourDataMerge(Date nowDate) {
		
		long nowDateTime = nowDate.getTime();
		// Floors the call time to a 15-minute boundary counted from the epoch, so a call at 10:07
		// merges 09:45 to 10:00; endTime is the key written to the merge log.
		long hourMergeTime = (nowDateTime / (15 * 60 * 1000)) * (15 * 60 * 1000);
		Date startTime = new Date(hourMergeTime - 15 * 60 * 1000);
		Date endTime = new Date(hourMergeTime);
		
		long dayDeleteTime = (nowDateTime / (15 * 60 * 1000)) * (15 * 60 * 1000);
		// Cut-off for pruning PingDay rows. 900000 * 1000 ms is 900,000,000 ms, which still fits
		// in an int and puts the cut-off 250 hours before the same 15-minute boundary.
		Date cleanDate = new Date(dayDeleteTime - 900000 * 1000);
		
		// If this window end is already logged at level 1.0, the method returns null and writes
		// nothing.
		long count = coreTaskLockPersistence.countMergeLog("ping", 1.0, endTime);
		if (count > 0L) {
			return null;
		}
		
		// With no device ids the method returns null before any insert, cleanup or log entry, so
		// the window stays unlogged.
		List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
		if (Utils.isEmpty(deviceIds)) {
			return null;
		}
		
		// query and insert in batches of 500 devices
		List<String> deviceIdQuerys = new ArrayList<String>();
		for (String deviceId : deviceIds) {
			deviceIdQuerys.add(deviceId);
			// Each full group of 500 ids is aggregated and inserted, then a fresh list starts, so
			// no query covers more than 500 devices.
			if (deviceIdQuerys.size() >= 500) {
				List<PingDay> pingDays = devicePingStatusRealPersistence.selectPingDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
	            if (!Utils.isEmpty(pingDays)) {
	            	for (PingDay pingDay : pingDays) {
	            		Integer pingC = pingDay.getPingCount();
			        	Long avg = pingDay.getResponseTimeAvg();
			        	Integer onlineC = pingDay.getOnlineCount();
			        	// rescale the average to count only online pings
			        	if (onlineC != null && pingC != null && avg != null && onlineC != 0) {
			        		// For example, avg 10, pingCount 4 and onlineCount 3 give 10 * 4 / 3 =
			        		// 13 after long integer division; a null field or a zero online count
			        		// leaves the average as the query returned it.
			        		avg = (avg * pingC / onlineC);
			        		pingDay.setResponseTimeAvg(avg);
			        	}
			        	// Every merged row is stamped with the call time nowDate, not with the
			        	// window end.
			        	pingDay.setCreateTime(nowDate);
	            	}
	            	pingDayPersistence.insertBatch(pingDays);
	            }
	            
	            deviceIdQuerys = new ArrayList<String>();
			}
		}
		
		// Processes the ids left after the last full group of 500, with the same rescaling and
		// stamping as inside the loop.
		List<PingDay> pingDays = devicePingStatusRealPersistence.selectPingDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
		if (!Utils.isEmpty(pingDays)) {
        	for (PingDay pingDay : pingDays) {
        		Integer pingC = pingDay.getPingCount();
	        	Long avg = pingDay.getResponseTimeAvg();
	        	Integer onlineC = pingDay.getOnlineCount();
	        	if (onlineC != null && pingC != null && avg != null && onlineC != 0) {
	        		avg = (avg * pingC / onlineC);
	        		pingDay.setResponseTimeAvg(avg);
	        	}
	        	pingDay.setCreateTime(nowDate);
        	}
        	pingDayPersistence.insertBatch(pingDays);
        }
		
		// Cleanup runs only after all inserts, and the log entry is written last, so an exception
		// before it leaves the window unlogged and a later call for the same window runs the merge
		// again.
		pingDayPersistence.removeByDate(cleanDate);
		
		coreTaskLockPersistence.insertMergeLog("ping", 1.0, endTime);
		
		// On success the full device id list is returned; the skip paths above return null
		// instead.
		return deviceIds;
	}

	@Override
	public List<PingHour> queryHourResponseTimeTopN(List<String> deviceIds, Boolean isDescendingOrder, Date startTime,
			Date endTime, Integer topN) {
		// Unlike queryResponseTimeTopNByDeviceIds, an empty id list yields a new empty list rather
		// than null.
		if(Utils.isEmpty(deviceIds)){
		      return Lists.newArrayList();
		    }
		return devicePingStatusRealPersistence.queryHourResponseTimeTopN( deviceIds,  isDescendingOrder, startTime,
				endTime,  topN);
	}


}
