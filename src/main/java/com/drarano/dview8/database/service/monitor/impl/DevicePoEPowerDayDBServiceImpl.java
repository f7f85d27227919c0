/*
 * Reads, counts and deletes PoE power records held by DevicePoEPowerDayPersistence, and rolls
 * those of the last two hours into week records. handleDayDataMerge floors the current time to a
 * 2-hour boundary and checks a merge log so each window is merged once. It then fetches device ids
 * and, for each batch of up to 200 devices, selects aggregated week rows, stamps them with the run
 * time and inserts them. Afterwards it deletes old week rows and writes the merge log entry that
 * blocks reruns of the same window.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerDay;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerDayPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerWeekPersistence;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerDayDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DevicePoEPowerDayDBServiceImpl implements DevicePoEPowerDayDBService {

    @Autowired
    private DevicePoEPowerDayPersistence devicePoEPowerDayPersistence;

    @Autowired
    private DevicePoEPowerWeekPersistence devicePoEPowerWeekPersistence;

    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;

    /**
     * Despite its name this is the device persistence; it is used only to list device ids for the
     * merge.
     */
    @Autowired
    private DevicePersistence deviceDbService;

    /**
     * This method and the count and remove methods below pass their arguments through unchanged,
     * with no null or empty checks.
     */
    @Override
    public List<DevicePoEPowerDay> queryPowerByDeviceIdAndTime(String deviceId, Date startTime,
            Date endTime) {
        return devicePoEPowerDayPersistence.queryPowerByDeviceIdAndTime(deviceId, startTime,
                endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        return devicePoEPowerDayPersistence.removeByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        devicePoEPowerDayPersistence.dropData();
    }

    @Override
    public List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerDayPersistence.countPoeByPdDeviceTopN(deviceIds, startTime, endTime,
                topN);
    }

    @Override
    public List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerDayPersistence.countPoeByCurrentTopN(deviceIds, startTime, endTime,
                topN);
    }

    @Override
    public List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerDayPersistence.countPortPoeByPowerTopN(deviceIds, startTime, endTime,
                topN);
    }

    @Override
    public List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerDayPersistence.countPoeByPowerTopN(deviceIds, startTime, endTime,
                topN);
    }

    @Override
    public List<String> handleDayDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();
        // 86400000L / 12 is 7200000 ms, two hours; integer division floors to the last 2-hour
        // boundary of epoch time. For example, now 05:30 UTC gives 04:00, so the window is 02:00
        // to 04:00.
        long hourMergeTime = nowDateTime / (86400000L / 12) * (86400000L / 12);
        // 开始时间
        Date startTime = new Date(hourMergeTime - (86400000L / 12));
        // 结束时间
        Date endTime = new Date(hourMergeTime);
        // 清理过期数据
        long deleteTime = nowDateTime / (86400000L / 12) * (86400000L / 12);

        // deleteTime equals the window end; subtracting 7200000000 ms (2000 hours, about 83 days)
        // gives the cutoff passed to the week store's removeByDate.
        Date cleanDate = new Date(deleteTime - 7200000000L);
        // The merge log is looked up by the name "poePowers", the value 2d and the window end; the
        // hour and month merges use 1d and 4d under the same name.
        long count = coreTaskLockPersistence.countMergeLog("poePowers", 2d, endTime);
        if (count > 0) {
            return null;// 2小时内已经执行过
        }
        // 查询所有的设备
        List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);

        // With no devices the method returns null before any insert, cleanup or log write, so the
        // next run checks the same window again.
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        // 每200个设备合并一次
        List<String> deviceIdQuerys = new ArrayList<>();
        for (String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            // A batch is flushed as soon as it holds 200 ids; for example, 450 devices give
            // batches of 200 and 200 here, and the remaining 50 are handled after the loop.
            if (deviceIdQuerys.size() >= 200) {
                List<DevicePoEPowerWeek> poeWeeks = devicePoEPowerDayPersistence
                        .selectPoeWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
                if (!Utils.isEmpty(poeWeeks)) {
                    for (DevicePoEPowerWeek powerWeek : poeWeeks) {
                        // Aggregated rows are stamped with the run time nowDate, not the window
                        // end.
                        powerWeek.setCreateTime(nowDate);
                    }
                    devicePoEPowerWeekPersistence.insertBatch(poeWeeks);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Handles the remainder batch left after the loop.
        List<DevicePoEPowerWeek> poeWeeks = devicePoEPowerDayPersistence
                .selectPoeWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
        if (!Utils.isEmpty(poeWeeks)) {
            for (DevicePoEPowerWeek powerWeek : poeWeeks) {
                powerWeek.setCreateTime(nowDate);
            }
            devicePoEPowerWeekPersistence.insertBatch(poeWeeks);
        }

        // Cleanup and the log write come after all inserts; if an earlier step throws, no log
        // entry exists and the window is treated as not yet merged.
        devicePoEPowerWeekPersistence.removeByDate(cleanDate);
        coreTaskLockPersistence.insertMergeLog("poePowers", 2d, endTime);

        // Returns every device id fetched, not only those that had data; null means the window was
        // already merged or no devices were found.
        return deviceIds;
    }
}
