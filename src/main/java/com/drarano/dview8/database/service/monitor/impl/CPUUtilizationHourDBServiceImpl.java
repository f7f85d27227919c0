/*
 * Serves the CPU utilization hour table and rolls it up into the day table. Reads and deletes go
 * to CPUUtiliHourPersistence, mostly behind an emptiness guard whose result differs by method:
 * null, the input, an empty list or 0. handleHourDataMerge closes the previous 15-minute window.
 * It reads hour rows in batches of 500 devices and writes them through CPUUtiliDayPersistence
 * stamped with the run time. It then deletes old day rows and logs the window as merge type 1.0,
 * so a repeat call for that window returns null.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.CPUUtiliHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliDayPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliHourPersistence;
import com.drarano.dview8.database.service.monitor.CPUUtiliHourDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CPUUtilizationHourDBServiceImpl implements CPUUtiliHourDBService {
    @Autowired
    private CPUUtiliHourPersistence cpuUtilizationHourPersistence;
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    @Autowired
    private DevicePersistence deviceDbService;
    @Autowired
    private CPUUtiliDayPersistence cpuUtiliDayPersistence;

    @Override
    public CPUUtiliHour add(CPUUtiliHour cpuUtiliHour) {
        // A null row is returned as null without a database call.
        if (cpuUtiliHour == null) return cpuUtiliHour;
        return cpuUtilizationHourPersistence.insert(cpuUtiliHour);
    }

    @Override
    public List<CPUUtiliHour> adds(List<CPUUtiliHour> cpuUtiliHours) {
        // When Utils.isEmpty holds, the argument itself comes back unchanged and nothing is
        // inserted.
        if (Utils.isEmpty(cpuUtiliHours)) return cpuUtiliHours;
        return cpuUtilizationHourPersistence.batchInsert(cpuUtiliHours);
    }

    /**
     * 根据设备ID和时间段获取设备的CPU利用率数据
     */
    @Override
    public List<CPUUtiliHour> queryCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return cpuUtilizationHourPersistence.selectCpuByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * 根据设备ID和时间段获取设备的CPU利用率去最大值数据
     */
    @Override
    public List<CPUUtiliHour> queryCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return cpuUtilizationHourPersistence.selectCpuGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    @Override
    public CPUUtiliHour queryNewestCPUByDeviceId(String deviceId) {
        // A device id for which Utils.isEmpty holds yields null instead of a query.
        if (!Utils.isEmpty(deviceId))
            return cpuUtilizationHourPersistence.selectNewestCPUByDeviceId(deviceId);
        return null;
    }

    @Override
    public List<CPUUtiliHour> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime) {
        // Unlike queryHourMonitorTopN and queryNewestCPUByDeviceIds, this returns null rather than
        // an empty list when no ids are given, so callers must check for null.
        if (!Utils.isEmpty(deviceIds))
            return cpuUtilizationHourPersistence.selectMonitorTopN(deviceIds, startTime, endTime);
        return null;
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) return 0;
        return cpuUtilizationHourPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<CPUUtiliHour> queryNewestCPUByDeviceId(String deviceId, Long time) {
        // This overload also returns null for an empty id; time goes to the persistence layer as
        // given, including null.
        if (Utils.isEmpty(deviceId)) return null;
        return cpuUtilizationHourPersistence.selectNewestCPUByDeviceId(deviceId, time);
    }


    @Override
    public void removeMigrationData() {
        cpuUtilizationHourPersistence.removeMigrationData();
    }

    @Override
    public List<CPUUtiliHour> queryNewestCPUByDeviceIds(List<String> deviceIds) {
        // The empty case returns a new mutable list, so callers can iterate without a null check.
        if (!Utils.isEmpty(deviceIds)) {
            return cpuUtilizationHourPersistence.queryNewestCPUByDeviceIds(deviceIds);
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public List<CPUUtiliHour> queryMonitor(List<String> deviceIds, Date start, Date end, String... fields) {
        return cpuUtilizationHourPersistence.queryMonitor(deviceIds, start, end, fields);
    }

    @Override
    public void dropData() {
        cpuUtilizationHourPersistence.dropData();
    }

    /**
     * 将上一个15分钟区间的小时数据汇总写入日表，并清理过期的日数据
     */
    @Override
    public List<String> handleHourDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();
        // 15 * 1000 * 60 is 900,000 ms; flooring to it gives a quarter-hour boundary, so a call at
        // 10:37 UTC merges the window 10:15 to 10:30.
        long hourMergeTime = nowDateTime / (15 * 1000 * 60) * (15 * 1000 * 60);
        Date startTime = new Date(hourMergeTime -  (15 * 1000 * 60));
        Date endTime = new Date(hourMergeTime);

        // Recomputes the same quarter-hour boundary as hourMergeTime.
        long dayDeleteTime = nowDateTime / (15 * 1000 * 60) * (15 * 1000 * 60);
        // The cutoff is 1000 windows before the boundary: 900,000,000 ms, 250 hours or about 10.4
        // days back.
        Date cleanDate = new Date(dayDeleteTime - 1000L * 15 * 1000 * 60);

        // Merge type 1.0 marks this hour-to-day step; any existing log row for this window end
        // makes the call return null without merging.
        long count = coreTaskLockPersistence.countMergeLog("cpu", 1.0, endTime);
        if (count > 0) return null;
        List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
        // This null return comes before the log write, so the window stays unlogged and a later
        // call tries it again.
        if (Utils.isEmpty(deviceIds)) return null;
        List<String> deviceIdQuerys = new ArrayList<>();
        for(String deviceId :deviceIds){
            deviceIdQuerys.add(deviceId);
            // Batches of 500 bound each id list; 600 devices give one batch here and 100 ids for
            // the query after the loop.
            if (deviceIdQuerys.size() >= 500) {
                List<CPUUtiliDay> cpuUtiliDays = cpuUtilizationHourPersistence.selectCpuDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
                if (!Utils.isEmpty(cpuUtiliDays)) {
                    for (CPUUtiliDay cpuUtiliDay : cpuUtiliDays) {
                        // Each day row is stamped with the run time nowDate, not with the window
                        // bounds.
                        cpuUtiliDay.setCreateTime(nowDate);
                    }
                    cpuUtiliDayPersistence.adds(cpuUtiliDays);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Queries the ids left after the last full batch; the list is empty when the device count
        // is a multiple of 500.
        List<CPUUtiliDay> cpuUtiliDays = cpuUtilizationHourPersistence.selectCpuDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
        if (!Utils.isEmpty(cpuUtiliDays)) {
            for (CPUUtiliDay cpuUtiliDay : cpuUtiliDays) {
                cpuUtiliDay.setCreateTime(nowDate);
            }
            cpuUtiliDayPersistence.adds(cpuUtiliDays);
        }
        // Day rows are deleted by the cutoff alone, after the new day rows are written.
        cpuUtiliDayPersistence.removeByDate(cleanDate);
        // Logging last means a failure in any earlier step leaves the window unlogged, and the
        // next call for it merges again.
        coreTaskLockPersistence.insertMergeLog("cpu", 1.0, endTime);
        // Returns all looked-up device ids, whether or not they produced day rows.
        return deviceIds;
    }

    @Override
    public List<CPUUtiliHour> queryHourMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        // An empty id list yields an empty Guava list, and topN and the times are then ignored.
        if (Utils.isEmpty(deviceIds)) return Lists.newArrayList();
        return cpuUtilizationHourPersistence.queryHourMonitorTopN(deviceIds, startTime, endTime, topN);
    }

}
