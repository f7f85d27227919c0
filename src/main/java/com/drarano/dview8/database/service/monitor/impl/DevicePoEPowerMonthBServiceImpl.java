/*
 * Reads, counts and deletes PoE power records held by DevicePoEPowerMonthPersistence, and rolls
 * the previous day of them into quarter records. handleMonthDataMerge floors the current time to
 * an epoch-day boundary and skips the run if the merge log already has an entry for that boundary.
 * It then lists device ids and, per batch of up to 200 devices, selects aggregated quarter rows,
 * stamps them with the run time and inserts them. Old quarter rows are then removed and the merge
 * log entry is written last.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerMonth;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerMonthPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerQuarterPersistence;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerMonthDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DevicePoEPowerMonthBServiceImpl implements DevicePoEPowerMonthDBService {

    @Autowired
    private DevicePoEPowerMonthPersistence devicePoEPowerMonthPersistence;
    @Autowired
    private DevicePoEPowerQuarterPersistence devicePoEPowerQuarterPersistence;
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
    public List<DevicePoEPowerMonth> queryPowerByDeviceIdAndTime(String deviceId, Date startTime,
            Date endTime) {
        return devicePoEPowerMonthPersistence.queryPowerByDeviceIdAndTime(deviceId, startTime,
                endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        return devicePoEPowerMonthPersistence.removeByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        devicePoEPowerMonthPersistence.dropData();
    }

    @Override
    public List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerMonthPersistence.countPoeByPdDeviceTopN(deviceIds, startTime,
                endTime, topN);
    }

    @Override
    public List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerMonthPersistence.countPoeByCurrentTopN(deviceIds, startTime, endTime,
                topN);
    }

    @Override
    public List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerMonthPersistence.countPortPoeByPowerTopN(deviceIds, startTime,
                endTime, topN);
    }

    @Override
    public List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startTime,
            Date endTime, Integer topN) {
        return devicePoEPowerMonthPersistence.countPoeByPowerTopN(deviceIds, startTime, endTime,
                topN);
    }

    @Override
    public List<String> handleMonthDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();
        // 86400000 ms is one day; flooring gives the last UTC midnight of epoch time, and the
        // window is the whole previous day. For example, 02:00 on day N gives day N-1 00:00 to day
        // N 00:00.
        long mergeTime = nowDateTime / 86400000L * 86400000L;
        // 开始时间
        Date startTime = new Date(mergeTime - 86400000L);
        // 结束时间
        Date endTime = new Date(mergeTime);
        // 清理过期数据
        long deleteTime = nowDateTime / 86400000000L * 86400000000L;

        // deleteTime is floored to a multiple of 86400000000 ms (1000 days), not to the day.
        // cleanDate therefore lies 1000 days before that boundary, between 1000 and just under
        // 2000 days before now, and only moves once every 1000 days.
        Date cleanDate = new Date(deleteTime - 86400000000L);
        // Looked up under "poePowers" with the value 4d and the day boundary; the hour and day
        // merges use 1d and 2d.
        long count = coreTaskLockPersistence.countMergeLog("poePowers", 4d, endTime);
        if (count > 0) {
            return null;// 已经执行过
        }
        // 查询所有的设备
        List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);

        // With no devices the method returns null with nothing inserted, cleaned or logged, so the
        // same day is checked again later.
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        // 每200个设备合并一次
        List<String> deviceIdQuerys = new ArrayList<>();
        for (String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            // Flushes at 200 ids; for example, 350 devices give one batch of 200 here and 150
            // after the loop.
            if (deviceIdQuerys.size() >= 200) {
                List<DevicePoEPowerQuarter> poeQuarters =
                        devicePoEPowerMonthPersistence.selectPoeQuarterByDeviceIdsAndCreateTime(
                                deviceIdQuerys, startTime, endTime);
                if (!Utils.isEmpty(poeQuarters)) {
                    for (DevicePoEPowerQuarter powerQuarter : poeQuarters) {
                        // Quarter rows get the run time nowDate as create time, not the day
                        // boundary.
                        powerQuarter.setCreateTime(nowDate);
                    }
                    devicePoEPowerQuarterPersistence.insertBatch(poeQuarters);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Processes the ids left after the last full batch.
        List<DevicePoEPowerQuarter> poeQuarters = devicePoEPowerMonthPersistence
                .selectPoeQuarterByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
        if (!Utils.isEmpty(poeQuarters)) {
            for (DevicePoEPowerQuarter powerQuarter : poeQuarters) {
                powerQuarter.setCreateTime(nowDate);
            }
            devicePoEPowerQuarterPersistence.insertBatch(poeQuarters);
        }
        // Cleanup and then the log write follow all inserts, so a failure earlier leaves the day
        // unmarked for the next run.
        devicePoEPowerQuarterPersistence.removeByDate(cleanDate);
        coreTaskLockPersistence.insertMergeLog("poePowers", 4d, endTime);
        // Returns all fetched device ids; null means already merged or no devices.
        return deviceIds;
    }
}
