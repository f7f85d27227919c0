/*
 * Serves Month-level memory utilization reads, writes and deletes, and rolls each finished day of
 * Month data into Quarter rows. Most methods pass their arguments straight to
 * memoryUtilizationMonthPersistence, and only removeByDeviceIds checks for empty input.
 * handleMonthDataMerge first checks the merge log and gathers device ids. It then builds Quarter
 * rows from the Month persistence in chunks of 500 devices and stores them through the Quarter
 * persistence. Finally it prunes Quarter data and logs the day, so a repeat call for that day
 * returns null.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.MemoryUtiliMonth;
import com.drarano.dview8.common.model.monitor.MemoryUtiliQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliMonthPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliQuarterPersistence;
import com.drarano.dview8.database.service.monitor.MemoryUtiliMonthDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Description: 设备内存使用率 Month 均值服务类实现类
 */
@Service
public class MemoryUtiliMonthDBServiceImpl implements MemoryUtiliMonthDBService {

    @Autowired
    private MemoryUtiliMonthPersistence memoryUtilizationMonthPersistence;

    /**
     * Merge log that handleMonthDataMerge reads before merging and writes after it.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;

    /**
     * Despite its name this is a persistence object, used only for the merge's device ids.
     */
    @Autowired
    private DevicePersistence deviceDbService;

    /**
     * Target of the merged Quarter rows and of the date-based pruning.
     */
    @Autowired
    private MemoryUtiliQuarterPersistence memoryUtiliQuarterPersistence;

    /**
     * 查询列表
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return MemoryUtiliMonth列表
     */
    @Override
    public List<MemoryUtiliMonth> queryMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // No device-id check here or in the next query, so null or empty ids reach the
        // persistence.
        return memoryUtilizationMonthPersistence.selectMemoryByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * 查询列表
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return MemoryUtiliMonth列表
     */
    @Override
    public List<MemoryUtiliMonth> queryMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return memoryUtilizationMonthPersistence.selectMemoryGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }


    /**
     * 根据设备id列表删除内存使用率
     * @param deviceIds 设备id列表
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if(Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return memoryUtilizationMonthPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * 批量新增数据
     * @param entities 对象列表
     */
    @Override
    public void adds(List<MemoryUtiliMonth> entities) {
        // Entities are forwarded even when null or empty.
        memoryUtilizationMonthPersistence.adds(entities);
    }

    /**
     * 删除老版本数据
     */
    @Override
    public void removeMigrationData() {
        memoryUtilizationMonthPersistence.removeMigrationData();
    }

    @Override
    public List<MemoryUtiliMonth> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String ... fields) {
        return memoryUtilizationMonthPersistence.queryMonitor(deviceIds, startTime, endTime, fields);
    }

    @Override
    public void dropData() {
        memoryUtilizationMonthPersistence.dropData();
    }

    @Override
    public List<MemoryUtiliMonth> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return memoryUtilizationMonthPersistence.selectMonitorTopN(deviceIds, startTime, endTime, topN);
    }

    /**
     * 将上一天的 Month 数据合并写入 Quarter 表，并清理过期的 Quarter 数据
     * @param nowDate 当前时间
     * @return 参与合并的设备id列表，已合并或无设备时返回null
     */
    @Override
    public List<String> handleMonthDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();
        // Floors to a whole day of epoch time (86400000 ms), so boundaries fall at midnight UTC.
        // For example, a call at 02:30 UTC merges the previous full day, from 00:00 to 00:00.
        long mergeTime = nowDateTime / 86400000L * 86400000L;
        Date startTime = new Date(mergeTime - 86400000L);
        Date endTime = new Date(mergeTime);
        // The cutoff uses a coarser 1000-day step (86400000000 ms): now is floored to that step
        // and one more step is subtracted, so the cutoff lies 1000 to 2000 days back. For example,
        // day 2,500 floors to 2,000, giving a cutoff at day 1,000.
        long deleteTime = nowDateTime / 86400000000L * 86400000000L;
        Date cleanDate = new Date(deleteTime - 86400000000L);
        // The log entry is level 4.0 under "memory", keyed by the day's end; a positive count
        // means the day is already merged.
        long count = coreTaskLockPersistence.countMergeLog("memory", 4.0, endTime);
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
            // Chunks of 500 ids; if the device count is an exact multiple of 500, the tail queried
            // after the loop is empty.
            if (deviceIdQuerys.size() >= 500) {
                List<MemoryUtiliQuarter> memoryUtiliQuarters = memoryUtilizationMonthPersistence.selectMemoryMonthByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
                if (!Utils.isEmpty(memoryUtiliQuarters)) {
                    for (MemoryUtiliQuarter memoryUtiliQuarter : memoryUtiliQuarters) {
                        // Quarter rows carry the call time as createTime, not the day boundary.
                        memoryUtiliQuarter.setCreateTime(nowDate);
                    }
                    memoryUtiliQuarterPersistence.adds(memoryUtiliQuarters);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        List<MemoryUtiliQuarter> memoryUtiliQuarters = memoryUtilizationMonthPersistence.selectMemoryMonthByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
        if (!Utils.isEmpty(memoryUtiliQuarters)) {
            for (MemoryUtiliQuarter memoryUtiliQuarter : memoryUtiliQuarters) {
                memoryUtiliQuarter.setCreateTime(nowDate);
            }
            memoryUtiliQuarterPersistence.adds(memoryUtiliQuarters);
        }
        // Pruning and logging come last, so a failure earlier leaves the day unlogged and a later
        // call merges it again.
        memoryUtiliQuarterPersistence.removeByDate(cleanDate);
        coreTaskLockPersistence.insertMergeLog("memory", 4.0, endTime);
        // Returns all fetched device ids, whether or not they produced rows.
        return deviceIds;
    }


}
