/*
 * Serves Week-level memory utilization reads, writes and deletes, and rolls each finished 8-hour
 * window of Week data into Month rows. Plain methods forward to memoryUtilizationWeekPersistence,
 * and only removeByDeviceIds checks for empty input. handleWeekDataMerge first checks the merge
 * log, then fetches device ids. It builds Month rows from the Week persistence in chunks of 500
 * devices and stores them through the Month persistence. It then prunes Month data and records the
 * window, so a repeat call returns null.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.MemoryUtiliMonth;
import com.drarano.dview8.common.model.monitor.MemoryUtiliWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliMonthPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliWeekPersistence;
import com.drarano.dview8.database.service.monitor.MemoryUtiliWeekDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Description: 设备内存使用率 Week 均值服务类实现类
 */
@Service
public class MemoryUtiliWeekDBServiceImpl implements MemoryUtiliWeekDBService {

    @Autowired
    private MemoryUtiliWeekPersistence memoryUtilizationWeekPersistence;

    /**
     * Merge log that handleWeekDataMerge reads before merging and writes after it.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;

    /**
     * Despite its name this is a persistence object, used only to list the merge's device ids.
     */
    @Autowired
    private DevicePersistence deviceDbService;

    /**
     * Target of the merged Month rows and of the date-based pruning.
     */
    @Autowired
    private MemoryUtiliMonthPersistence memoryUtiliMonthPersistence;

    /**
     * 查询列表
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return MemoryUtiliWeek列表
     */
    @Override
    public List<MemoryUtiliWeek> queryMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // No device-id check here or in the next query, so null or empty ids reach the
        // persistence.
        return memoryUtilizationWeekPersistence.selectMemoryByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * 查询列表
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return MemoryUtiliWeek列表
     */
    @Override
    public List<MemoryUtiliWeek> queryMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return memoryUtilizationWeekPersistence.selectMemoryGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    /**
     * 根据设备id列表删除内存使用率
     * @param deviceIds 设备id列表
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // A null or empty list returns 0 without a store call.
        if(Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return memoryUtilizationWeekPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * 批量新增数据
     * @param entities 对象列表
     */
    @Override
    public void adds(List<MemoryUtiliWeek> entities) {
        // Entities are forwarded even when null or empty.
        memoryUtilizationWeekPersistence.adds(entities);
    }

    /**
     * 删除老版本数据
     */
    @Override
    public void removeMigrationData() {
        memoryUtilizationWeekPersistence.removeMigrationData();
    }

    @Override
    public List<MemoryUtiliWeek> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String ... fields) {
        return memoryUtilizationWeekPersistence.queryMonitor(deviceIds, startTime, endTime, fields);
    }

    @Override
    public void dropData() {
        memoryUtilizationWeekPersistence.dropData();
    }

    @Override
    public List<MemoryUtiliWeek> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return memoryUtilizationWeekPersistence.selectMonitorTopN(deviceIds, startTime, endTime, topN);
    }

    /**
     * 将上一个 8 小时区间的 Week 数据合并写入 Month 表，并清理过期的 Month 数据
     * @param nowDate 当前时间
     * @return 参与合并的设备id列表，已合并或无设备时返回null
     */
    @Override
    public List<String> handleWeekDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();
        // Floors to an 8-hour (28800000 ms) step of epoch time, giving boundaries at 00:00, 08:00
        // and 16:00 UTC. For example, 13:20 UTC yields a window from 00:00 to 08:00.
        long mergeTime = nowDateTime / 28800000L * 28800000L;
        Date startTime = new Date(mergeTime - 28800000L);
        Date endTime = new Date(mergeTime);
        // The cutoff uses 8000-hour steps (28800000000 ms): now is floored to one step and another
        // is subtracted, so the cutoff falls 8000 to 16000 hours back, roughly 333 to 667 days.
        long deleteTime = nowDateTime / 28800000000L * 28800000000L;
        Date cleanDate = new Date(deleteTime - 28800000000L);
        // The log entry is level 3.0 under "memory", keyed by the window end; a positive count
        // means the window is already merged.
        long count = coreTaskLockPersistence.countMergeLog("memory", 3.0, endTime);
        if (count > 0) {
            return null;
        }
        List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        List<String> deviceIdQuerys = new ArrayList<>();
        for (String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            // Chunks of 500 ids; a device count that is an exact multiple of 500 leaves an empty
            // tail, which is still queried after the loop.
            if (deviceIdQuerys.size() >= 500) {
                List<MemoryUtiliMonth> memoryUtiliMonths = memoryUtilizationWeekPersistence.selectMemoryMonthByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
                if (!Utils.isEmpty(memoryUtiliMonths)) {
                    for (MemoryUtiliMonth memoryUtiliMonth : memoryUtiliMonths) {
                        // Month rows carry the call time as createTime, not the window end.
                        memoryUtiliMonth.setCreateTime(nowDate);
                    }
                    memoryUtiliMonthPersistence.adds(memoryUtiliMonths);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        List<MemoryUtiliMonth> memoryUtiliMonths = memoryUtilizationWeekPersistence.selectMemoryMonthByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
        if (!Utils.isEmpty(memoryUtiliMonths)) {
            for (MemoryUtiliMonth memoryUtiliMonth : memoryUtiliMonths) {
                memoryUtiliMonth.setCreateTime(nowDate);
            }
            memoryUtiliMonthPersistence.adds(memoryUtiliMonths);
        }
        // Pruning and logging follow all inserts, so an exception above leaves the window unlogged
        // and a later call merges it again.
        memoryUtiliMonthPersistence.removeByDate(cleanDate);
        coreTaskLockPersistence.insertMergeLog("memory", 3.0, endTime);
        // Returns every fetched device id, not only those that produced rows.
        return deviceIds;
    }


}
