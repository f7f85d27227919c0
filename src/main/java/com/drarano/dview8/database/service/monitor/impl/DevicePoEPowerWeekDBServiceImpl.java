/*
 * Serves PoE power data at week granularity and rolls it up into the month table. Query, removal
 * and top-N methods delegate directly to DevicePoEPowerWeekPersistence. handleWeekDataMerge first
 * checks a merge log kept by CoreTaskLockPersistence. It then reads week rows for one 8-hour slot
 * in batches of devices, writes them as month rows, prunes old month rows and logs the slot.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerMonth;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerMonthPersistence;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerWeekPersistence;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerWeekDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 设备PoE功率  数据库操作 实现层
 *
 */

@Service
public class DevicePoEPowerWeekDBServiceImpl implements DevicePoEPowerWeekDBService {

    @Autowired
    private DevicePoEPowerWeekPersistence devicePoEPowerWeekPersistence;

    @Autowired
    private DevicePoEPowerMonthPersistence devicePoEPowerMonthPersistence;

    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;

    /**
     * Despite its name this field is a DevicePersistence, and it supplies the device ids the merge
     * iterates over.
     */
    @Autowired
    private DevicePersistence deviceDbService;

    @Override
    public List<DevicePoEPowerWeek> queryPowerByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return devicePoEPowerWeekPersistence.queryPowerByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        return devicePoEPowerWeekPersistence.removeByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        devicePoEPowerWeekPersistence.dropData();
    }

    @Override
    public List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return devicePoEPowerWeekPersistence.countPoeByPdDeviceTopN(deviceIds, startTime, endTime, topN);
    }

    @Override
    public List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return devicePoEPowerWeekPersistence.countPoeByCurrentTopN(deviceIds, startTime, endTime, topN);
    }

    @Override
    public List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return devicePoEPowerWeekPersistence.countPortPoeByPowerTopN(deviceIds, startTime, endTime, topN);
    }

    @Override
    public List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return devicePoEPowerWeekPersistence.countPoeByPowerTopN(deviceIds, startTime, endTime, topN);
    }

    /**
     * Copies one 8-hour slot of week rows into the month table in batches of 200 devices. It then
     * prunes month rows and logs the slot so each slot is merged once. Returns null when the slot
     * is already logged or there are no devices; otherwise returns every device id read.
     */
    @Override
    public List<String> handleWeekDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();
        // merge window: the previous full 8-hour slot
        long mergeTime = (nowDateTime / (8 * 60 * 60 * 1000)) * (8 * 60 * 60 * 1000);
        Date startTime = new Date(mergeTime - 8 * 60 * 60 * 1000);
        Date endTime = new Date(mergeTime);

        // The (long)1000 factor makes the product long, since 28,800,000 times 1000 would overflow
        // an int; the period is 28,800,000,000 ms (8000 hours), and cleanDate is the start of the
        // period before the current one.
        long deleteTime = (nowDateTime / (8 * 60 * 60 * 1000 * (long)1000)) * (8 * 60 * 60 * 1000 * (long)1000);
        Date cleanDate = new Date(deleteTime-8 * 60 * 60 * 1000 * (long)1000);
        // skip if this slot has already been merged
        long count = this.coreTaskLockPersistence.countMergeLog("poePowers",3.0,endTime);
        if (count > 0){
            return null;
        }

        List<String> deviceIds = this.deviceDbService.queryDeviceIdsByNetworkIds("1",null);
        // A null or empty id list returns null without writing a log entry, so a later call for
        // the same slot tries again.
        if(Utils.isEmpty(deviceIds)){
            return null;
        }
        List<String> deviceIdQuerys = new ArrayList<>();
        for (String deviceId:deviceIds){
            deviceIdQuerys.add(deviceId);
            if (deviceIdQuerys.size() >= 200){
                List<DevicePoEPowerMonth> poeMonths = this.devicePoEPowerWeekPersistence.selectPoeMonthByDeviceIdsAndCreateTime(deviceIdQuerys,startTime,endTime);
                if (!Utils.isEmpty(poeMonths)) {
                    for (DevicePoEPowerMonth powerMonth: poeMonths){
                        // Each copied row takes nowDate as its create time, replacing the value
                        // the select returned.
                        powerMonth.setCreateTime(nowDate);
                    }
                    this.devicePoEPowerMonthPersistence.insertBatch(poeMonths);

                }
                deviceIdQuerys = new ArrayList<>();
            }
        }

        // Handles the ids left after the loop, which number fewer than 200.
        List<DevicePoEPowerMonth> poeMonths = this.devicePoEPowerWeekPersistence.selectPoeMonthByDeviceIdsAndCreateTime(deviceIdQuerys,startTime,endTime);
        if (!Utils.isEmpty(poeMonths)) {
            for (DevicePoEPowerMonth powerMonth: poeMonths){
                powerMonth.setCreateTime(nowDate);
            }
            this.devicePoEPowerMonthPersistence.insertBatch(poeMonths);
        }

        this.devicePoEPowerMonthPersistence.removeByDate(cleanDate);
        // This is written last, after all inserts and the prune, so if an earlier step throws, the
        // slot stays unlogged and a later call merges it again.
        this.coreTaskLockPersistence.insertMergeLog("poePowers",3.0,endTime);

        // Returns every id read, including ids whose select found no rows.
        return deviceIds;
    }
}
