/*
 * Serves monthly sflow and netflow packet records, mostly by passing queries straight to
 * SflowPacketOneMonthPersistence. handleMonthDataMerge takes the previous UTC day of month-class
 * records and writes them as quarter-class records. It works in batches of 101 device ids and
 * writes through SflowPacketOneQuarterPersistence. It then prunes old quarter records. A merge-log
 * entry keyed by "flowsample", 4.0 and the day end guards against repeating a day. The check runs
 * first and the insert last.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.netflow.NetflowPacketOneMonth;
import com.drarano.dview8.common.model.netflow.NetflowPacketOneQuarter;
import com.drarano.dview8.common.model.sflow.SflowPacketOneMonth;
import com.drarano.dview8.common.model.sflow.SflowPacketOneQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneHourPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneMonthPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneQuarterPersistence;
import com.drarano.dview8.database.service.sflow.SflowPacketOneMonthDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SflowPacketOneMonthDBServiceImpl implements SflowPacketOneMonthDBService {

	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;
	
	@Autowired
	private DevicePersistence deviceDbService;
	
    @Autowired
    private SflowPacketOneMonthPersistence sflowPacketOneMonthPersistence;
	
	/**
	 * Used for the generic select, delete and remove calls that take entity classes, here with
	 * month and quarter classes.
	 */
	@Autowired
	private SflowPacketOneHourPersistence sflowPacketOneHourPersistence;
	
	@Autowired
	private SflowPacketOneQuarterPersistence sflowPacketOneQuarterPersistence;
	
	@Override
	public List<SflowPacketOneMonth> queryPortApplicationMonth(List<String> deviceIds, Date startTime, Date endTime) {
		return sflowPacketOneMonthPersistence.queryPortApplicationMonth(deviceIds, startTime, endTime);
	}

	@Override
	public List<SflowPacketOneMonth> queryDeviceConversationMonth(List<SourceInDto> sourceInDtos, String direction,
			Date startTime, Date endTime) {
		// Returns null only when all three filters are null; otherwise persistence receives them
		// unchanged.
		if(sourceInDtos == null && startTime == null && endTime == null ) {
			return null;
		}
		List<SflowPacketOneMonth> sflowPacketOneMonths = sflowPacketOneMonthPersistence.queryDeviceConversationMonth(sourceInDtos, direction, startTime, endTime);
		return sflowPacketOneMonths;
	}

	@Override
	public List<SflowPacketOneMonth> queryDashSourceMonth(List<String> deviceIps, String direction, Date startTime, Date endTime, String showType) {
		// Same all-null guard, applied to deviceIps and the two dates.
		if(deviceIps == null && startTime == null && endTime == null ) {
			return null;
		}
		return sflowPacketOneMonthPersistence.queryDashSourceMonth(deviceIps, direction, startTime, endTime, showType);
	}

	@Override
	public void dropData() {
		sflowPacketOneMonthPersistence.dropData();
	}

	@Override
	public List<SflowPacketOneMonth> queryDeviceSourceMonthV2(List<SourceInDto> sourceInDtos, String showType, String direction,
			Date startTime, Date endTime) {
		return sflowPacketOneMonthPersistence.queryDeviceSourceMonthV2(sourceInDtos,showType,direction,startTime,endTime);
	}

	@Override
	public List<SflowPacketOneMonth> queryDeviceDestinationMonthV2(List<SourceInDto> sourceInDtos, String showType,String direction, Date startTime, Date endTime) {
		return sflowPacketOneMonthPersistence.queryDeviceDestinationMonthV2(sourceInDtos,showType,direction,startTime,endTime);
	}

	@Override
	public List<SflowPacketOneMonth> queryDeviceApplicationMonthV2(List<SourceInDto> sourceInDtos, String direction,
			Date startTime, Date endTime,boolean isTop) {
		return sflowPacketOneMonthPersistence.queryDeviceApplicationMonthV2(sourceInDtos,direction,startTime,endTime,isTop);
	}

	@Override
	public void handleMonthDataMerge(List<String> deviceIds) {
		// Uses the current clock rather than a caller-supplied time, so the merged day depends on
		// when this runs.
		Date nowDate = new Date();
		long nowDateTime = nowDate.getTime();
    	// Floors to an epoch day (86400000 ms), i.e. UTC midnight; run at 05:00 UTC on day D, the
    	// window is D-1 00:00 to D 00:00.
    	long mergeTime = nowDateTime / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);
    	Date startTime = new Date(mergeTime - 1000 * 60 * 60 * 24);
    	Date endTime = new Date(mergeTime);
    	// Long arithmetic is needed because 1000 days is 86400000000 ms, too large for an int. The
    	// time is floored to a 1000-day block and one more block is subtracted. cleanDate
    	// therefore lies between 1000 and 2000 days in the past.
    	long deleteTime = nowDateTime / (1000L * 1000 * 60 * 60 * 24) * (1000L * 1000 * 60 * 60 * 24);
    	Date cleanDate = new Date(deleteTime - 1000L * 1000 * 60 * 60 * 24);
    	
    	// An existing log entry for this day end means the merge already ran, so the method does
    	// nothing.
    	long count = coreTaskLockPersistence.countMergeLog("flowsample", 4.0, endTime);
    	if(count > 0){
    		return;
    	}
    	// An empty or absent argument falls back to all devices of network id "1"; if that is also
    	// empty, the method returns without logging.
    	if(Utils.isEmpty(deviceIds)){
    		deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1",null);
    	}
    	if(Utils.isEmpty(deviceIds)){
    		return;
    	}
    	List<String> deviceIdQuerys = new ArrayList<>();
    	List<Object> items = new ArrayList<>();
    	List<SflowPacketOneQuarter> sflowPacketOneQuarters ;
    	List<NetflowPacketOneQuarter> netflowPacketOneQuarters ; 
    	for (String deviceId : deviceIds) {
    		deviceIdQuerys.add(deviceId);
    		
    		// Flushes at 101 ids per batch, the same batching as the hourly merge.
    		if(deviceIdQuerys.size() > 100){
    			// Reads month-class sflow records for this batch and day, returned as
    			// SflowPacketOneQuarter objects.
    			sflowPacketOneQuarters = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, SflowPacketOneMonth.class,SflowPacketOneQuarter.class);
    			if(!Utils.isEmpty(sflowPacketOneQuarters)){
    				items.clear();
    				for (SflowPacketOneQuarter sflowPacketOneQuarter : sflowPacketOneQuarters) {
    					// Every quarter record produced is stamped with nowDate.
    					sflowPacketOneQuarter.setCreateTime(nowDate);
    					items.add(sflowPacketOneQuarter);
					}
    				sflowPacketOneQuarterPersistence.adds(items);
    			}
    			// The same read for netflow, from NetflowPacketOneMonth into
    			// NetflowPacketOneQuarter, written through the same adds call.
    			netflowPacketOneQuarters = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, NetflowPacketOneMonth.class,NetflowPacketOneQuarter.class);
    			if(!Utils.isEmpty(netflowPacketOneQuarters)){
    				items.clear();
    				for (NetflowPacketOneQuarter sflowPacketOneQuarter : netflowPacketOneQuarters) {
    					sflowPacketOneQuarter.setCreateTime(nowDate);
    					items.add(sflowPacketOneQuarter);
					}
    				sflowPacketOneQuarterPersistence.adds(items);
    			}
    			deviceIdQuerys = new ArrayList<>();
    		}
    	}
    	
    	// Processes the 0 to 100 ids left after the loop; the read still runs on an empty list.
    	sflowPacketOneQuarters = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, SflowPacketOneMonth.class,SflowPacketOneQuarter.class);
		if(!Utils.isEmpty(sflowPacketOneQuarters)){
			items.clear();
			for (SflowPacketOneQuarter sflowPacketOneQuarter : sflowPacketOneQuarters) {
				sflowPacketOneQuarter.setCreateTime(nowDate);
				items.add(sflowPacketOneQuarter);
			}
			sflowPacketOneQuarterPersistence.adds(items);
		}
		
		netflowPacketOneQuarters = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, NetflowPacketOneMonth.class,NetflowPacketOneQuarter.class);
		if(!Utils.isEmpty(netflowPacketOneQuarters)){
			items.clear();
			for (NetflowPacketOneQuarter sflowPacketOneQuarter : netflowPacketOneQuarters) {
				sflowPacketOneQuarter.setCreateTime(nowDate);
				items.add(sflowPacketOneQuarter);
			}
			sflowPacketOneQuarterPersistence.adds(items);
		}
		// Prunes sflow and netflow quarter records against cleanDate.
		sflowPacketOneHourPersistence.removeByDate(cleanDate,SflowPacketOneQuarter.class);
		sflowPacketOneHourPersistence.removeByDate(cleanDate,NetflowPacketOneQuarter.class);
		
    	// Written last, so only a merge that ran past every write and removal marks the day as
    	// done.
    	coreTaskLockPersistence.insertMergeLog("flowsample", 4.0, endTime);
	}

	@Override
	public void deleteByDeviceIds(List<String> deviceIds) {
		// Removes the given devices' records from both the sflow and netflow month collections.
		sflowPacketOneHourPersistence.deleteByDeviceIds(deviceIds, SflowPacketOneMonth.class);
		sflowPacketOneHourPersistence.deleteByDeviceIds(deviceIds, NetflowPacketOneMonth.class);
	}

}
