/*
 * Serves hourly sflow and netflow packet records. Most methods pass their arguments straight to
 * SflowPacketOneHourPersistence. handleHourDataMerge rolls one 15-minute window of hour-class
 * records into day-class records, in batches of device ids. It then prunes old day records. A
 * merge-log entry keyed by "flowsample", 1.0 and the window end makes a repeat call for the same
 * window return early. The merge-log check must come first and the insert must come last.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.netflow.NetflowPacketOneDay;
import com.drarano.dview8.common.model.netflow.NetflowPacketOneHour;
import com.drarano.dview8.common.model.sflow.SflowPacketOneDay;
import com.drarano.dview8.common.model.sflow.SflowPacketOneHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneDayPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneHourPersistence;
import com.drarano.dview8.database.service.sflow.SflowPacketOneHourDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SflowPacketOneHourDBServiceImpl implements SflowPacketOneHourDBService {
	
	/**
	 * Used only by handleHourDataMerge, to list the device ids whose records are merged.
	 */
	@Autowired
	private DevicePersistence deviceDbService;
	
	@Autowired
	private SflowPacketOneHourPersistence sflowPacketOneHourPersistence;
	
	@Autowired
	private SflowPacketOneDayPersistence sflowPacketOneDayPersistence;
	
	/**
	 * Holds the merge-log entries that let handleHourDataMerge skip a window it has already
	 * finished.
	 */
	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;

	@Override
	public void addSflowPacketsOneHour(List<Object> sflowPacketOneHourList) {
		// Skips the persistence call when Utils.isEmpty reports the list empty, so no empty batch
		// is written.
		if(!Utils.isEmpty(sflowPacketOneHourList)) {
			sflowPacketOneHourPersistence.addSflowPacketsOneHour(sflowPacketOneHourList);
		}
	}

	@Override
	public List<SflowPacketOneHour> queryPortApplicationHour(List<String> deviceIds, Date startTime, Date endTime) {
		return sflowPacketOneHourPersistence.queryPortApplicationHour(deviceIds, startTime, endTime);
	}

	@Override
	public List<SflowPacketOneHour> queryDeviceConversationHour(List<SourceInDto> sourceInDtos, String direction, Date startTime,
			Date endTime) {
		
		// Returns null only when all three filters are null; if any one is set, the others go to
		// persistence as they are, nulls included.
		if(sourceInDtos == null && startTime == null && endTime == null ) {
			return null;
		}
		
		List<SflowPacketOneHour> sflowPacketOneHours = sflowPacketOneHourPersistence.queryDeviceConversationHour(sourceInDtos, direction, startTime, endTime);
		return sflowPacketOneHours;
	}

	@Override
	public List<SflowPacketOneHour> queryDashSourceHour(List<String> deviceIds, String direction, Date startTime, Date endTime, String showType) {
		// Same guard as the conversation query: null only when deviceIds, startTime and endTime
		// are all null.
		if(deviceIds == null && startTime == null && endTime == null ) {
			return null;
		}
		return sflowPacketOneHourPersistence.queryDashSourceHour(deviceIds, direction, startTime, endTime, showType);
	}

	@Override
	public <T> void dropData(Class<T> clazz) {
		sflowPacketOneHourPersistence.dropData(clazz);
	}

	@Override
	public List<SflowPacketOneHour> queryPacketByDeviceIdAndIndexsAndTime(List<String> deviceIds,List<String> indexs, Date startTime, Date endTime) {
		return sflowPacketOneHourPersistence.queryPacketByDeviceIdAndIndexsAndTime(deviceIds,indexs,startTime, endTime);
	}

	@Override
	public List<SflowPacketOneHour> queryDeviceSourceHourV2(List<SourceInDto> sourceInDtos, String showType, String direction,
			Date startTime, Date endTime) {
		return sflowPacketOneHourPersistence.queryDeviceSourceHourV2(sourceInDtos,showType,direction,startTime,endTime);
	}

	@Override
	public List<SflowPacketOneHour> queryDeviceDestinationHourV2(List<SourceInDto> sourceInDtos, String showType,
			String direction, Date startTime, Date endTime) {
		return sflowPacketOneHourPersistence.queryDeviceDestinationHourV2(sourceInDtos,showType,direction,startTime,endTime);
	}

	@Override
	public List<SflowPacketOneHour> queryDeviceApplicationHourV2(List<SourceInDto> sourceInDtos, String direction,
			Date startTime, Date endTime,boolean isTop) {
		return sflowPacketOneHourPersistence.queryDeviceApplicationHourV2(sourceInDtos,direction,startTime,endTime,isTop);
	}

	@Override
	public void handleHourDataMerge(Date nowDate) {
    	long nowDateTime = nowDate.getTime();
    	// Floors the current time to a 15-minute (900000 ms) boundary; for example, 10:37:12
    	// becomes 10:30:00, so the merged window is 10:15:00 to 10:30:00.
    	long hourMergeTime = (nowDateTime / (1000 * 60 * 15)) * (1000 * 60 * 15);
    	Date startTime = new Date(hourMergeTime - (1000 * 60 * 15));
    	Date endTime = new Date(hourMergeTime);
    	// Uses the same floor as hourMergeTime; the int product 1000 * 900000 = 900000000 ms (250
    	// hours) still fits in an int, so cleanDate is about 10.4 days before the boundary.
    	long dayDeleteTime = nowDateTime / (1000 * 60 * 15) * (1000 * 60 * 15);
    	Date cleanDate = new Date(dayDeleteTime - 1000 * (1000 * 60 * 15));
    	
    	// A log entry for this window end means the merge already ran, so nothing is read, written
    	// or removed.
    	long count = coreTaskLockPersistence.countMergeLog("flowsample", 1.0, endTime);
    	if(count > 0){
    		return;
    	}
    	
    	// Only devices returned for network id "1" are merged; with none, the method returns
    	// before writing a merge-log entry.
    	List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1",null);
    	if(Utils.isEmpty(deviceIds)){
    		return;
    	}
    	
    	List<String> deviceIdQuerys = new ArrayList<>();
    	List<Object> items = new ArrayList<>();
    	List<SflowPacketOneDay> sflowPacketOneDays ;
    	List<NetflowPacketOneDay> netflowPacketOneDays ; 
    	for (String deviceId : deviceIds) {
    		deviceIdQuerys.add(deviceId);
    		
    		// A batch is flushed once it holds 101 ids, so 250 devices give two full batches and
    		// 48 ids left for the code after the loop.
    		if(deviceIdQuerys.size() > 100){
    			// Reads hour-class sflow records for this batch and window, returned as
    			// SflowPacketOneDay objects.
    			sflowPacketOneDays = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, SflowPacketOneHour.class,SflowPacketOneDay.class);
    			if(!Utils.isEmpty(sflowPacketOneDays)){
    				// items is shared by the sflow and netflow writes, so it is cleared before
    				// each refill.
    				items.clear();
    				for (SflowPacketOneDay sflowPacketOneDay : sflowPacketOneDays) {
    					// Every produced day record is stamped with nowDate, not with the window
    					// time.
    					sflowPacketOneDay.setCreateTime(nowDate);
    					items.add(sflowPacketOneDay); 
    				}
    				sflowPacketOneDayPersistence.addDeviceSflowPacketDays(items);
    			}
    			
    			// The same read for netflow, from NetflowPacketOneHour into NetflowPacketOneDay.
    			netflowPacketOneDays = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, NetflowPacketOneHour.class,NetflowPacketOneDay.class);
    			if(!Utils.isEmpty(netflowPacketOneDays)){
    				items.clear();
    				for (NetflowPacketOneDay sflowPacketOneDay : netflowPacketOneDays) {
    					sflowPacketOneDay.setCreateTime(nowDate);
    					items.add(sflowPacketOneDay); 
    				}
    				// Netflow day records are written through the same addDeviceSflowPacketDays
    				// call as the sflow ones.
    				sflowPacketOneDayPersistence.addDeviceSflowPacketDays(items);
    			}
    			// Starts the next batch with a new list.
    			deviceIdQuerys = new ArrayList<>();
    		}
    	}
    	
		// Handles the 0 to 100 ids left after the loop; this read runs even when the list is
		// empty.
		sflowPacketOneDays = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, SflowPacketOneHour.class,SflowPacketOneDay.class);
		if(!Utils.isEmpty(sflowPacketOneDays)){
			items.clear();
			for (SflowPacketOneDay sflowPacketOneDay : sflowPacketOneDays) {
				sflowPacketOneDay.setCreateTime(nowDate);
				items.add(sflowPacketOneDay); 
			}
			sflowPacketOneDayPersistence.addDeviceSflowPacketDays(items);
		}
		
		netflowPacketOneDays = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, NetflowPacketOneHour.class,NetflowPacketOneDay.class);
		if(!Utils.isEmpty(netflowPacketOneDays)){
			items.clear();
			for (NetflowPacketOneDay sflowPacketOneDay : netflowPacketOneDays) {
				sflowPacketOneDay.setCreateTime(nowDate);
				items.add(sflowPacketOneDay); 
			}
			sflowPacketOneDayPersistence.addDeviceSflowPacketDays(items);
		}
		// Prunes sflow and netflow day records against cleanDate on every successful merge.
		sflowPacketOneHourPersistence.removeByDate(cleanDate,SflowPacketOneDay.class);
    	sflowPacketOneHourPersistence.removeByDate(cleanDate,NetflowPacketOneDay.class);
		
    	// Logged only after all writes and removals, so a failure before this line leaves the
    	// window unlogged and a later call redoes it.
    	coreTaskLockPersistence.insertMergeLog("flowsample", 1.0, endTime);
		
	}

	@Override
	public void deleteByDeviceIds(List<String> deviceIds) {
		// Removes the given devices' hourly records from both the netflow and the sflow hour
		// collections.
		sflowPacketOneHourPersistence.deleteByDeviceIds(deviceIds, NetflowPacketOneHour.class);
		sflowPacketOneHourPersistence.deleteByDeviceIds(deviceIds, SflowPacketOneHour.class);
	}
	
}
