/*
 * Serves the CPU utilization month table and rolls it up into the quarter table. Most methods pass
 * straight through to CPUUtiliMonthPersistence. handleMonthDataMerge takes the previous whole UTC
 * day and reads quarter rows from the month table in batches of 500 devices. It stores those rows
 * through CPUUtiliQuarterPersistence with the run time as createTime, then deletes quarter rows by
 * a cutoff date. The window is logged as merge type 4.0 only after all of that, and the same log
 * is checked first so a repeat call returns null.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CPUUtiliMonth;
import com.drarano.dview8.common.model.monitor.CPUUtiliQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliMonthPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliQuarterPersistence;
import com.drarano.dview8.database.service.monitor.CPUUtiliMonthDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CPUUtilizationMonthDBServiceImpl implements CPUUtiliMonthDBService {
    @Autowired
    private CPUUtiliMonthPersistence cpuUtilizationMonthPersistence;
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    @Autowired
    private DevicePersistence deviceDbService;
    @Autowired
    private CPUUtiliQuarterPersistence cpuUtiliQuarterPersistence;

    /**
     * 根据设备ID和时间段获取设备的CPU利用率数据
     */
    @Override
    public List<CPUUtiliMonth> queryCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return cpuUtilizationMonthPersistence.selectCpuByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * 根据设备ID和时间段获取设备的CPU利用率去最大值
     */
    @Override
    public List<CPUUtiliMonth> queryCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return cpuUtilizationMonthPersistence.selectCpuGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty id list returns 0 and skips the delete.
        if (Utils.isEmpty(deviceIds)) return 0;
        return cpuUtilizationMonthPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void adds(List<CPUUtiliMonth> cpuUtiliMonths) {
        cpuUtilizationMonthPersistence.adds(cpuUtiliMonths);
    }


    @Override
    public void removeMigrationData() {
        cpuUtilizationMonthPersistence.removeMigrationData();
    }

    @Override
    public List<CPUUtiliMonth> queryMonitor(List<String> deviceIds, Date start, Date end, String... fields) {
        return cpuUtilizationMonthPersistence.queryMonitor(deviceIds, start, end, fields);
    }

    @Override
    public void dropData() {
        cpuUtilizationMonthPersistence.dropData();
    }

    @Override
    public List<CPUUtiliMonth> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return cpuUtilizationMonthPersistence.queryMonitorTopN(deviceIds, startTime, endTime, topN);
    }

    /**
     * 将上一天的月数据汇总写入季度表，并清理过期的季度数据
     */
    @Override
    public List<String> handleMonthDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();
        // 24 * 1000 * 60 * 60 is 86,400,000 ms, one day, still within int range; flooring gives
        // midnight UTC, so a call at 03:00 UTC merges the span from the previous midnight to this
        // one.
        long hourMergeTime = nowDateTime / (24 * 1000 * 60 * 60) * (24 * 1000 * 60 * 60);
        Date startTime = new Date(hourMergeTime - (24 * 1000 * 60 * 60));
        Date endTime = new Date(hourMergeTime);

        // This divisor is 86,400,000,000 ms, 1000 days, so deleteTime floors now to a multiple of
        // 1000 days since the epoch, not to the day boundary used for the merge window.
        long deleteTime = nowDateTime / (1000L * 24 * 1000 * 60 * 60) * (1000L * 24 * 1000 * 60 * 60);
        // Stepping back another 1000 days puts cleanDate between 1000 and 2000 days before now,
        // and the value changes only once every 1000 days.
        Date cleanDate = new Date(deleteTime - 1000L * 24 * 1000 * 60 * 60);

        // Merge type 4.0 keyed by the day's end time; a count above zero means this day was
        // already merged, so the call returns null.
        long count = coreTaskLockPersistence.countMergeLog("cpu", 4.0, endTime);
        if (count > 0) return null;
        List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
        // Returning null here skips the log write, so the day is left unmerged and a later call
        // retries it.
        if (Utils.isEmpty(deviceIds)) return null;
        List<String> deviceIdQuerys = new ArrayList<>();
        for (String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            // Full batches of 500 ids are merged inside the loop; 1,100 devices give two here and
            // leave 100 for the query after it.
            if (deviceIdQuerys.size() >= 500) {
                // The query returns CPUUtiliQuarter rows built from the month table for the
                // one-day window.
                List<CPUUtiliQuarter> cpuUtiliQuarters = cpuUtilizationMonthPersistence.selectMonthWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
                if (!Utils.isEmpty(cpuUtiliQuarters)) {
                    for (CPUUtiliQuarter cpuUtiliQuarter : cpuUtiliQuarters) {
                        // Every quarter row takes nowDate as its createTime.
                        cpuUtiliQuarter.setCreateTime(nowDate);
                    }
                    cpuUtiliQuarterPersistence.adds(cpuUtiliQuarters);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Handles the leftover ids, which may be an empty list when the device count is a multiple
        // of 500.
        List<CPUUtiliQuarter> cpuUtiliQuarters = cpuUtilizationMonthPersistence.selectMonthWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
        if (!Utils.isEmpty(cpuUtiliQuarters)) {
            for (CPUUtiliQuarter cpuUtiliQuarter : cpuUtiliQuarters) {
                cpuUtiliQuarter.setCreateTime(nowDate);
            }
            cpuUtiliQuarterPersistence.adds(cpuUtiliQuarters);
        }
        // Runs after all quarter inserts and filters by cleanDate only.
        cpuUtiliQuarterPersistence.removeByDate(cleanDate);
        // Logged last, so an exception in an earlier step leaves the day unlogged and open to a
        // rerun.
        coreTaskLockPersistence.insertMergeLog("cpu", 4.0, endTime);
        return deviceIds;
    }

}
