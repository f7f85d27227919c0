/*
 * Serves the CPU utilization day table and rolls it up into the week table. Most methods hand
 * their arguments straight to CPUUtiliDayPersistence. handleDayDataMerge reads the day rows of the
 * last closed two-hour window in batches of 500 devices. It writes the results through
 * CPUUtiliWeekPersistence stamped with the run time, prunes old week rows, and records the window
 * in the merge log. That log is checked through CoreTaskLockPersistence before any work, so a
 * second call for the same window returns null without writing again.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.CPUUtiliWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliDayPersistence;
import com.drarano.dview8.database.repository.monitor.CPUUtiliWeekPersistence;
import com.drarano.dview8.database.service.monitor.CPUUtiliDayDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CPUUtilizationDayDBServiceImpl implements CPUUtiliDayDBService {
    @Autowired
    private CPUUtiliDayPersistence cpuUtilizationDayPersistence;
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    /**
     * Despite its name this is a DevicePersistence, and in this class it is read only by
     * handleDayDataMerge to get the device id list.
     */
    @Autowired
    private DevicePersistence deviceDbService;
    @Autowired
    private CPUUtiliWeekPersistence cpuUtiliWeekPersistence;

    /**
     * 根据设备ID和时间段获取设备的CPU利用率数据
     */
    @Override
    public List<CPUUtiliDay> queryCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return cpuUtilizationDayPersistence.selectCpuByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * 根据设备ID和时间段获取设备的CPU利用率去最大值
     */
    @Override
    public List<CPUUtiliDay> queryCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return cpuUtilizationDayPersistence.selectCpuGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty id list returns 0 without reaching the persistence layer, so no delete runs for
        // it.
        if (Utils.isEmpty(deviceIds)) return 0;
        return cpuUtilizationDayPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void adds(List<CPUUtiliDay> cpuUtiliDays) {
        cpuUtilizationDayPersistence.adds(cpuUtiliDays);
    }


    @Override
    public void removeMigrationData() {
        cpuUtilizationDayPersistence.removeMigrationData();
    }

    @Override
    public List<CPUUtiliDay> queryMonitor(List<String> deviceIds, Date start, Date end, String... fields) {
        return cpuUtilizationDayPersistence.queryMonitor(deviceIds, start, end, fields);
    }

    @Override
    public void dropData() {
        cpuUtilizationDayPersistence.dropData();
    }

    @Override
    public List<CPUUtiliDay> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return cpuUtilizationDayPersistence.queryMonitorTopN(deviceIds, startTime, endTime, topN);
    }

    /**
     * 将上一个两小时区间的日数据汇总写入周表，并清理过期的周数据
     */
    @Override
    public List<String> handleDayDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();
        // 15 * 1000 * 60 * 8 is 7,200,000 ms, two hours, and the int product fits; dividing and
        // multiplying floors the epoch time to a two-hour boundary, so a call at 10:37 UTC merges
        // the window 08:00 to 10:00.
        long hourMergeTime = nowDateTime / (15 * 1000 * 60 * 8) * (15 * 1000 * 60 * 8);
        Date startTime = new Date(hourMergeTime -  (15 * 1000 * 60 * 8));
        Date endTime = new Date(hourMergeTime);

        // Recomputes the same two-hour boundary as hourMergeTime.
        long deleteTime = nowDateTime / (15 * 1000 * 60 * 8) * (15 * 1000 * 60 * 8);
        // The cutoff lies 1000 windows before the boundary: 7,200,000,000 ms, 2000 hours or about
        // 83 days; the 1000L keeps that product in long arithmetic.
        Date cleanDate = new Date(deleteTime - 1000L * 15 * 1000 * 60 * 8);

        // Merge type 2.0 together with the window end identifies this run in the merge log; a
        // nonzero count means the window was already merged, so the call returns null and writes
        // nothing.
        long count = coreTaskLockPersistence.countMergeLog("cpu", 2.0, endTime);
        if (count > 0) return null;
        List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
        // Returning null here happens before any log write, so the window stays unlogged and a
        // later call retries it.
        if (Utils.isEmpty(deviceIds)) return null;
        List<String> deviceIdQuerys = new ArrayList<>();
        for(String deviceId :deviceIds){
            deviceIdQuerys.add(deviceId);
            // A batch is queried once it reaches 500 ids and is then replaced by a fresh list;
            // 1,234 devices give two full batches here and leave 234 for the query after the loop.
            if (deviceIdQuerys.size() >= 500) {
                List<CPUUtiliWeek> cpuUtiliWeeks = cpuUtilizationDayPersistence.selectCpuWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
                if (!Utils.isEmpty(cpuUtiliWeeks)) {
                    for (CPUUtiliWeek cpuUtiliWeek : cpuUtiliWeeks) {
                        // Each rolled-up row gets the run time nowDate as its createTime, not the
                        // window start or end.
                        cpuUtiliWeek.setCreateTime(nowDate);
                    }
                    cpuUtiliWeekPersistence.adds(cpuUtiliWeeks);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Covers the ids left after the last full batch; with exactly 1,000 devices this list is
        // empty.
        List<CPUUtiliWeek> cpuUtiliWeeks = cpuUtilizationDayPersistence.selectCpuWeekByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
        if (!Utils.isEmpty(cpuUtiliWeeks)) {
            for (CPUUtiliWeek cpuUtiliWeek : cpuUtiliWeeks) {
                cpuUtiliWeek.setCreateTime(nowDate);
            }
            cpuUtiliWeekPersistence.adds(cpuUtiliWeeks);
        }
        // Pruning runs after all inserts and passes only the cutoff date, with no device filter.
        cpuUtiliWeekPersistence.removeByDate(cleanDate);
        // The log row is written last, so if any earlier step throws, the window stays unlogged
        // and the next call repeats the merge.
        coreTaskLockPersistence.insertMergeLog("cpu", 2.0, endTime);
        // Returns every device id that was looked up, including devices that yielded no rows.
        return deviceIds;
    }

}
