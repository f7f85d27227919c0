/*
 * Stores, reads, counts and deletes PoE power records held by DevicePoEPowerHourPersistence, and
 * rolls the last quarter hour of them into day records. handleHourDataMerge floors the current
 * time to a 15-minute boundary and uses a merge log entry so each window is merged once. It then
 * lists device ids and, per batch of up to 200 devices, selects aggregated day rows, stamps them
 * with the run time and inserts them into the day store. It finally removes old day rows and
 * records the merge log entry.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerDay;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerDayPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerHourPersistence;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerHourDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DevicePoEPowerHourDBServiceImpl implements DevicePoEPowerHourDBService {

    @Autowired
    private DevicePoEPowerHourPersistence devicePoEPowerHourPersistence;

    @Autowired
    private DevicePoEPowerDayPersistence devicePoEPowerDayPersistence;

    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;

    /**
     * Despite its name this is the device persistence; it is used only to list device ids for the
     * merge.
     */
    @Autowired
    private DevicePersistence deviceDbService;



    /**
     * This method and the query, count and remove methods below pass their arguments through
     * unchanged, with no null or empty checks.
     */
    @Override
    public List<DevicePoEPowerHour> adds(List<DevicePoEPowerHour> devicePoEPowerHours) {
        return devicePoEPowerHourPersistence.adds(devicePoEPowerHours);
    }

    @Override
    public List<DevicePoEPowerHour> queryPowerByDeviceIdAndTime(String deviceId, Date startTime,
            Date endTime) {
        return devicePoEPowerHourPersistence.queryPowerByDeviceIdAndTime(deviceId, startTime,
                endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        return devicePoEPowerHourPersistence.removeByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        devicePoEPowerHourPersistence.dropData();
    }

    @Override
    public List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerHourPersistence.countPoeByPdDeviceTopN(deviceIds, startTime, endTime,
                topN);
    }

    @Override
    public List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerHourPersistence.countPoeByCurrentTopN(deviceIds, startTime, endTime,
                topN);
    }

    @Override
    public List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerHourPersistence.countPortPoeByPowerTopN(deviceIds, startTime, endTime,
                topN);
    }

    @Override
    public List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerHourPersistence.countPoeByPowerTopN(deviceIds, startTime, endTime,
                topN);
    }

    @Override
    public List<String> handleHourDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();
        // 900000 ms is 15 minutes; integer division floors to the last quarter-hour boundary. For
        // example, 10:07 gives 10:00 and the window 09:45 to 10:00.
        long hourMergeTime = nowDateTime / (900000L) * (900000L);
        // 开始时间
        Date startTime = new Date(hourMergeTime - (900000L));
        // 结束时间
        Date endTime = new Date(hourMergeTime);
        // 清理过期数据
        long dayDeleteTime = nowDateTime / (900000L) * (900000L);

        // dayDeleteTime equals the window end; minus 900000000 ms (250 hours, about 10.4 days) it
        // becomes the cutoff passed to the day store's removeByDate. The day store thus receives
        // both the new rows and the cleanup.
        Date cleanDate = new Date(dayDeleteTime - 900000000L);
        // Looked up under "poePowers" with the value 1d and the window end; the day and month
        // merges use 2d and 4d.
        long count = coreTaskLockPersistence.countMergeLog("poePowers", 1d, endTime);
        if (count > 0) {
            return null;// 已经执行过
        }
        // 查询所有的设备
        List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);

        // With no devices the method returns null, with nothing inserted, cleaned or logged, so
        // the same window is checked again on the next run.
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        // 每200个设备合并一次
        List<String> deviceIdQuerys = new ArrayList<>();
        for (String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            // Flushes at 200 ids; for example, 201 devices give one batch of 200 here and one of 1
            // after the loop.
            if (deviceIdQuerys.size() >= 200) {
                List<DevicePoEPowerDay> poeDays = devicePoEPowerHourPersistence
                        .selectPoeDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
                if (!Utils.isEmpty(poeDays)) {
                    for (DevicePoEPowerDay powerDay : poeDays) {
                        // Each aggregated day row gets the run time nowDate as its create time,
                        // not the window end.
                        powerDay.setCreateTime(nowDate);
                    }
                    devicePoEPowerDayPersistence.insertBatch(poeDays);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Processes whatever ids remain after the last full batch.
        List<DevicePoEPowerDay> poeDays = devicePoEPowerHourPersistence
                .selectPoeDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
        if (!Utils.isEmpty(poeDays)) {
            for (DevicePoEPowerDay powerDay : poeDays) {
                powerDay.setCreateTime(nowDate);
            }
            devicePoEPowerDayPersistence.insertBatch(poeDays);
        }
        // Runs after all inserts, and the log write comes last, so a failure before it leaves the
        // window unmarked for the next run.
        devicePoEPowerDayPersistence.removeByDate(cleanDate);
        coreTaskLockPersistence.insertMergeLog("poePowers", 1d, endTime);
        // Returns all fetched device ids; null means already merged or no devices.
        return deviceIds;
    }
}
