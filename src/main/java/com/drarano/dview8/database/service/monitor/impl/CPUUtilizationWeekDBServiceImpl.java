/*
 * Serves weekly CPU utilization data and rolls it into the monthly store. Most methods pass
 * straight through to the week persistence. handleWeekDataMerge reads the merge log kept by the
 * core task lock persistence, under the key "cpu" and 3.0, for the end of the current eight-hour
 * window. If no entry exists, it copies that window's week rows into the month store in batches of
 * up to 500 devices. It then deletes month rows older than a cutoff and writes the log entry last,
 * so a later call for the same window returns early.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CPUUtiliMonth;
import com.drarano.dview8.common.model.monitor.CPUUtiliWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliMonthPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliWeekPersistence;
import com.drarano.dview8.database.service.monitor.CPUUtiliWeekDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CPUUtilizationWeekDBServiceImpl implements CPUUtiliWeekDBService {
	
	@Autowired
	private CPUUtiliWeekPersistence cpuUtilizationWeekPersistence;

	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;

	@Autowired
	private DevicePersistence deviceDbService;

	@Autowired
	private CPUUtiliMonthPersistence cpuUtiliMonthPersistence;

	@Override
	public List<CPUUtiliWeek> queryCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		return cpuUtilizationWeekPersistence.selectCpuByDeviceIdAndTime(deviceId, startTime, endTime);
	}

	@Override
	public List<CPUUtiliWeek> queryCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
		return cpuUtilizationWeekPersistence.selectCpuGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// An empty id list returns 0 without calling the persistence, so nothing is deleted.
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return cpuUtilizationWeekPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void adds(List<CPUUtiliWeek> cpuUtiliWeeks) {
		cpuUtilizationWeekPersistence.adds(cpuUtiliWeeks);
	}

	@Override
	public void removeMigrationData() {
		cpuUtilizationWeekPersistence.removeMigrationData();
	}

	@Override
	public List<CPUUtiliWeek> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		return cpuUtilizationWeekPersistence.queryMonitor(deviceIds, startTime, endTime, fields);
	}

	@Override
	public void dropData() {
		cpuUtilizationWeekPersistence.dropData();
	}

	@Override
	public List<CPUUtiliWeek> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
		return cpuUtilizationWeekPersistence.queryMonitorTopN(deviceIds, startTime, endTime, topN);
	}

	@Override
	public List<String> handleWeekDataMerge(Date nowDate) {
		long nowDateTime = nowDate.getTime();
		// 按8小时对齐合并区间
		long mergeTime = nowDateTime / 28800000L * 28800000L;
		Date startTime = new Date(mergeTime - 28800000L);
		Date endTime = new Date(mergeTime);

		// The same flooring, with a unit 1000 times larger, sets the month-store cutoff. For
		// example, 100,000,000,000 floors to 86,400,000,000, so cleanDate is 57,600,000,000.
		long deleteTime = nowDateTime / 28800000000L * 28800000000L;
		Date cleanDate = new Date(deleteTime - 28800000000L);
		// A log entry for this window end means the merge already ran. The method then returns
		// null with no reads, writes or cleanup.
		long count = coreTaskLockPersistence.countMergeLog("cpu", 3.0, endTime);
		if (count > 0) {
			return null;
		}
		// The method returns null when this lookup finds no devices, which is the same result as
		// an already-merged window.
		List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
		if (Utils.isEmpty(deviceIds)) {
			return null;
		}
		List<String> deviceIdQuerys = new ArrayList<String>();
		List<CPUUtiliMonth> cpuUtiliMonths = null;
		for (String deviceId : deviceIds) {
			deviceIdQuerys.add(deviceId);
			if (deviceIdQuerys.size() >= 500) {
				cpuUtiliMonths = cpuUtilizationWeekPersistence
						.selectMonthWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
				if (!Utils.isEmpty(cpuUtiliMonths)) {
					for (CPUUtiliMonth cpuUtiliMonth : cpuUtiliMonths) {
						// Merged rows carry the run time nowDate rather than the window bounds.
						cpuUtiliMonth.setCreateTime(nowDate);
					}
					// 插入合并后的记录
					cpuUtiliMonthPersistence.adds(cpuUtiliMonths);
				}
				deviceIdQuerys = new ArrayList<String>();
			}
		}
		// 处理剩余设备
		cpuUtiliMonths = cpuUtilizationWeekPersistence.selectMonthWeekByDeviceIdsAndCreateTime(deviceIdQuerys,
				startTime, endTime);
		// This handles the ids left over after the last full batch. When the device count is an
		// exact multiple of 500, the query above runs with an empty list.
		if (!Utils.isEmpty(cpuUtiliMonths)) {
			for (CPUUtiliMonth cpuUtiliMonth : cpuUtiliMonths) {
				cpuUtiliMonth.setCreateTime(nowDate);
			}
			// 插入合并后的记录
			cpuUtiliMonthPersistence.adds(cpuUtiliMonths);
		}
		// 清除过期数据
		cpuUtiliMonthPersistence.removeByDate(cleanDate);
		coreTaskLockPersistence.insertMergeLog("cpu", 3.0, endTime);

		// The result is every device id considered, not only those that had week rows in the
		// window.
		return deviceIds;
	}

}
