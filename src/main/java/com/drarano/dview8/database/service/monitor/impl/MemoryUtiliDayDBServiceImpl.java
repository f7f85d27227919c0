/*
 * Serves daily memory-utilization queries and deletions through MemoryUtiliDayPersistence, and
 * also runs a two-hour merge that rolls day-level records up into week-level records.
 * handleDayDataMerge checks a merge log in CoreTaskLockPersistence to skip windows already done,
 * then loads device ids. It reads aggregated week rows in batches of 500 ids, stamps and stores
 * them, prunes old week data, and finally writes the log entry.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.MemoryUtiliDay;
import com.drarano.dview8.common.model.monitor.MemoryUtiliWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliDayPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliWeekPersistence;
import com.drarano.dview8.database.service.monitor.MemoryUtiliDayDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemoryUtiliDayDBServiceImpl implements MemoryUtiliDayDBService {

	@Autowired
	private MemoryUtiliDayPersistence memoryUtilizationDayPersistence;
	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;
	@Autowired
	private DevicePersistence deviceDbService;
	@Autowired
	private MemoryUtiliWeekPersistence memoryUtiliWeekPersistence;

	@Override
	public List<MemoryUtiliDay> queryMemoryByDeviceIdAndTime(String deviceId, Date startTime,
                                                                 Date endTime) {
		return memoryUtilizationDayPersistence.selectMemoryByDeviceIdAndTime(deviceId, startTime, endTime);
	}

	@Override
	public List<MemoryUtiliDay> queryMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime,
			Date endTime) {
		return memoryUtilizationDayPersistence.selectMemoryGroupDeviceIdAndUnitId(deviceId, startTime,
				endTime);
	}
	
	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0L;
		}
		return memoryUtilizationDayPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void adds(List<MemoryUtiliDay> memoryUtiliDays) {
		this.memoryUtilizationDayPersistence.adds(memoryUtiliDays);
	}

	@Override
	public void removeMigrationData() {
		this.memoryUtilizationDayPersistence.removeMigrationData();
	}

	@Override
	public List<MemoryUtiliDay> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		return this.memoryUtilizationDayPersistence.queryMonitor(deviceIds, startTime, endTime, fields);
	}

	@Override
	public void dropData() {
		this.memoryUtilizationDayPersistence.dropData();
	}

	@Override
	public List<MemoryUtiliDay> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime,
			Integer topN) {
		return this.memoryUtilizationDayPersistence.selectMonitorTopN(deviceIds, startTime, endTime, topN);
	}

	@Override
	public List<String> handleDayDataMerge(Date nowDate) {
		long nowDateTime = nowDate.getTime();
		//计算当前2小时的合并时间
		long hourMergeTime = nowDateTime / 7200000L * 7200000L;
		Date startTime = new Date(hourMergeTime - 7200000L);
		Date endTime = new Date(hourMergeTime);

		//计算清理时间，删除该时间之前的周数据
		long deleteTime = nowDateTime / 7200000L * 7200000L;
		// 7,200,000,000 ms is 2,000 hours, about 83 days, before the same boundary.
		Date cleanDate = new Date(deleteTime - 7200000000L);

		// A prior log entry for this endTime means the window was already merged, so null is
		// returned and nothing is rewritten.
		long count = this.coreTaskLockPersistence.countMergeLog("memory", 2.0, endTime);
		if(count > 0){
			return null;
		}
		List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1",null);
		if(Utils.isEmpty(deviceIds)){
			return null;
		}
		List<String> deviceIdQuerys = new ArrayList<>();
		// Ids accumulate until a batch holds 500; then week rows for that batch are read, stamped
		// and stored, and a fresh list starts. With 1,203 ids this handles 500, 500, then the
		// leftover 203 after the loop.
		for (String deviceId : deviceIds) {
			deviceIdQuerys.add(deviceId);
			if(deviceIdQuerys.size() < 500){
				continue;
			}
			List<MemoryUtiliWeek> memoryUtiliWeeks = this.memoryUtilizationDayPersistence.selectMemoryWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime,endTime);
			if(!Utils.isEmpty(memoryUtiliWeeks)){
				for (MemoryUtiliWeek memoryUtiliWeek : memoryUtiliWeeks){
					// createTime is overwritten with nowDate so the stored week rows carry the
					// merge run's time.
					memoryUtiliWeek.setCreateTime(nowDate);
				}
				this.memoryUtiliWeekPersistence.adds(memoryUtiliWeeks);
			}
			deviceIdQuerys = new ArrayList<>();
		}
		List<MemoryUtiliWeek> memoryUtiliWeeks = this.memoryUtilizationDayPersistence.selectMemoryWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime,endTime);
		if(!Utils.isEmpty(memoryUtiliWeeks)){
			for (MemoryUtiliWeek memoryUtiliWeek : memoryUtiliWeeks){
				memoryUtiliWeek.setCreateTime(nowDate);
			}
			this.memoryUtiliWeekPersistence.adds(memoryUtiliWeeks);
		}
		this.memoryUtiliWeekPersistence.removeByDate(cleanDate);
		// The log is written last, so if an earlier step throws, no entry exists and the next run
		// retries the same window.
		this.coreTaskLockPersistence.insertMergeLog("memory", 2.0, endTime);
		return deviceIds;
	}


}
