/*
 * Wraps the Hour-level memory utilization persistence with argument checks, and turns each
 * finished 15-minute window of Hour data into Day rows. Reads and deletes go to
 * memoryUtilizationHourPersistence after a device-id emptiness check. handleHourDataMerge works
 * through four collaborators in order. It asks the lock persistence whether the window is already
 * logged, fetches device ids, and builds Day rows from the Hour persistence in chunks of 500
 * devices. It then stores those rows through the Day persistence, prunes Day data, and only then
 * logs the window. Empty input gives different results by method: null, an empty list, the input
 * itself or 0.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.MemoryUtiliDay;
import com.drarano.dview8.common.model.monitor.MemoryUtiliHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliDayPersistence;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliHourPersistence;
import com.drarano.dview8.database.service.monitor.MemoryUtiliHourDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Description: 设备内存使用率 Hour 均值服务类实现类
 */
@Service
public class MemoryUtiliHourDBServiceImpl implements MemoryUtiliHourDBService {

    @Autowired
    private MemoryUtiliHourPersistence memoryUtilizationHourPersistence;

    /**
     * Holds the merge log that marks each window as done, so a repeat call for the same window
     * skips the work.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;

    /**
     * Despite its name this is a persistence object; it supplies the device ids whose Hour rows
     * get merged.
     */
    @Autowired
    private DevicePersistence deviceDbService;

    /**
     * Receives the Day rows built by handleHourDataMerge and is asked to prune old Day data.
     */
    @Autowired
    private MemoryUtiliDayPersistence memoryUtiliDayPersistence;

    /**
     * 新增
     * @param entity 对象
     * @return MemoryUtiliHour
     */
    @Override
    public MemoryUtiliHour add(MemoryUtiliHour entity) {
        // A null entity comes back as null without any store call.
        if (entity == null) {
            return entity;
        }
        return memoryUtilizationHourPersistence.insert(entity);
    }

    /**
     * 批量新增
     * @param entities 对象列表
     * @return List<MemoryUtiliHour>
     */
    @Override
    public List<MemoryUtiliHour> adds(List<MemoryUtiliHour> entities) {
        // Null or empty input is handed back as is, so the caller gets its own reference rather
        // than a new list.
        if(Utils.isEmpty(entities)) {
            return entities;
        }
        return memoryUtilizationHourPersistence.batchInsert(entities);
    }

    /**
     * 查询列表
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return MemoryUtiliHour列表
     */
    @Override
    public List<MemoryUtiliHour> queryMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // A null or empty device id makes this and the next two single-device queries return null,
        // not an empty list, so callers must null-check.
        if(!Utils.isEmpty(deviceId)) {
            return memoryUtilizationHourPersistence.selectMemoryByDeviceIdAndTime(deviceId, startTime, endTime);
        }
        return null;
    }

    /**
     * 查询列表
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return MemoryUtiliHour列表
     */
    @Override
    public List<MemoryUtiliHour> queryMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        if(!Utils.isEmpty(deviceId)) {
            return memoryUtilizationHourPersistence.selectMemoryGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
        }
        return null;
    }

    /**
     * 按照设备id查询最新的内存使用率
     * @param deviceId 设备id
     * @return MemoryUtiliHour对象
     */
    @Override
    public MemoryUtiliHour queryNewestMemoryByDeviceId(String deviceId) {
        if(!Utils.isEmpty(deviceId)) {
            return memoryUtilizationHourPersistence.selectNewestMemoryByDeviceId(deviceId);
        }
        return null;
    }

    /**
     * 查询设备内存使用率Top N
     * @param deviceIds 设备id列表
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return MemoryUtiliHour列表
     */
    @Override
    public List<MemoryUtiliHour> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime) {
        // An empty id list also yields null here.
        if(!Utils.isEmpty(deviceIds)) {
            return memoryUtilizationHourPersistence.selectMonitorTopN(deviceIds, startTime, endTime);
        }
        return null;
    }

    /**
     * 根据设备id列表删除内存使用率
     * @param deviceIds 设备id列表
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // With nothing to delete, zero removed rows is reported without a store call.
        if(Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return memoryUtilizationHourPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * 按照设备id和指定时间查询最新的memory
     * @param deviceId 设备id
     * @param time 时间
     * @return MemoryUtiliHour列表
     */
    @Override
    public List<MemoryUtiliHour> queryNewestMemoryByDeviceId(String deviceId, Long time) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return memoryUtilizationHourPersistence.selectNewestMemoryByDeviceId(deviceId, time);
    }

    /**
     * 删除历史版本数据
     */
    @Override
    public void removeMigrationData() {
        memoryUtilizationHourPersistence.removeMigrationData();
    }


    /**
     * 查询最新的内存监控数据
     * @param deviceIds 设备id列表
     * @return List<MemoryUtiliHour>
     */
    @Override
    public List<MemoryUtiliHour> queryNewestMonitorByDeviceIds(List<String> deviceIds){
        //参数判空处理
        if (Utils.isEmpty(deviceIds)) {
            // Unlike the single-device queries above, an empty id list gives a new empty list
            // rather than null.
            return new ArrayList<>();
        }
        return memoryUtilizationHourPersistence.queryNewestMonitorByDeviceIds(deviceIds);
    }

    /**
     * 根据设备id列表和时间查询相关监控信息
     * @param deviceIds 设备id列表
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List<MemoryUtiliHour>
     */
    @Override
    public List<MemoryUtiliHour> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String ... fields){
        // No check here: ids, times and field names go to the persistence unchanged.
        return memoryUtilizationHourPersistence.queryMonitor(deviceIds, startTime, endTime, fields);
    }

    @Override
    public void dropData() {
        memoryUtilizationHourPersistence.dropData();
    }

    /**
     * 将上一个 15 分钟区间的 Hour 数据合并写入 Day 表，并清理过期的 Day 数据
     * @param nowDate 当前时间
     * @return 参与合并的设备id列表，已合并或无设备时返回null
     */
    @Override
    public List<String> handleHourDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();
        // Integer division floors the current epoch time to a 15-minute (900000 ms) step. For
        // example, 10:07:30 becomes 10:00:00, so the merged window runs from 09:45:00 to 10:00:00.
        long hourMergeTime = nowDateTime / 900000L * 900000L;
        Date startTime = new Date(hourMergeTime - 900000L);
        Date endTime = new Date(hourMergeTime);
        long dayDeleteTime = nowDateTime / 900000L * 900000L;
        // The Day cutoff is the same 15-minute boundary minus 900000000 ms, i.e. 250 hours. For a
        // 10:00:00 boundary it lands at 00:00:00 ten days and ten hours earlier.
        Date cleanDate = new Date(dayDeleteTime - 900000000L);
        // The log entry is level 1.0 under "memory", keyed by the window end. A positive count
        // means this window was already merged, so the method returns null and writes nothing.
        long count = coreTaskLockPersistence.countMergeLog("memory", 1.0, endTime);
        if (count > 0) {
            return null;
        }
        List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        // Ids reach the aggregate query in chunks of 500. For example, 1,200 devices give two
        // in-loop chunks of 500 and a 200-id tail after the loop.
        List<String> deviceIdQuerys = new ArrayList<>();
        for (String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            if (deviceIdQuerys.size() >= 500) {
                List<MemoryUtiliDay> memoryUtiliDays = memoryUtilizationHourPersistence.selectMemoryDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
                if (!Utils.isEmpty(memoryUtiliDays)) {
                    for (MemoryUtiliDay memoryUtiliDay : memoryUtiliDays) {
                        // Each Day row is stamped with the call time, not with the window end.
                        memoryUtiliDay.setCreateTime(nowDate);
                    }
                    memoryUtiliDayPersistence.adds(memoryUtiliDays);
                }
                // Starting a new list leaves the one just passed to the store untouched.
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // The tail chunk holds the remaining ids; when the device count is an exact multiple of
        // 500 it is empty but still queried.
        List<MemoryUtiliDay> memoryUtiliDays = memoryUtilizationHourPersistence.selectMemoryDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
        if (!Utils.isEmpty(memoryUtiliDays)) {
            for (MemoryUtiliDay memoryUtiliDay : memoryUtiliDays) {
                memoryUtiliDay.setCreateTime(nowDate);
            }
            memoryUtiliDayPersistence.adds(memoryUtiliDays);
        }
        // Pruning and logging come after all inserts, so an exception above leaves the window
        // unlogged and a later call processes it again.
        memoryUtiliDayPersistence.removeByDate(cleanDate);
        coreTaskLockPersistence.insertMergeLog("memory", 1.0, endTime);
        // Returns every fetched device id, not only those that produced Day rows.
        return deviceIds;
    }

    @Override
    public List<MemoryUtiliHour> queryHourMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        // Empty ids give an empty list; topN goes to the persistence unchecked.
        if (Utils.isEmpty(deviceIds)) {
            return Lists.newArrayList();
        }
        return memoryUtilizationHourPersistence.queryHourMonitorTopN(deviceIds, startTime, endTime, topN);
    }

}
