/*
 * Serves day-level wireless error-packet records and rolls them up into week records. Most methods
 * pass their arguments straight to the day store. handleDayDataMerge floors the given time to a
 * two-hour boundary and skips that window if the task-lock store already logs it. Otherwise it
 * lists device ids, aggregates the window batch by batch through the hour store's generic select,
 * inserts the week results, trims old week data and logs the window last. Because the log entry is
 * written only at the end, a call that throws partway leaves the window unlogged, and the next
 * call processes it again.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsDay;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsDayPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsWeekPersistence;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsDayDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WirelessErrorPacketsDayDBServiceImpl implements
        WirelessErrorPacketsDayDBService {

    @Autowired
    private WirelessErrorPacketsDayPersistence wirelessErrorPacketsDayPersistence;

    /**
     * Used here only for its generic select, which reads day-type records and returns week-type
     * aggregates.
     */
    @Autowired
    private WirelessErrorPacketsHourPersistence wirelessErrorPacketsHourPersistence;

    /**
     * Records which merge windows are done, under the key "errorPackets" shared with the hour and
     * month merges, which use levels 1.0 and 4.0 where this one uses 2.0.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    /**
     * Device store, used only by the merge to list the ids of the devices to aggregate.
     */
    @Autowired
    private DevicePersistence deviceDbService;
    /**
     * Receives the merge output and the old-data cleanup.
     */
    @Autowired
    private WirelessErrorPacketsWeekPersistence wirelessErrorPacketsWeekPersistence;
    
    /* (non-Javadoc)
     * @see com.drarano.dview8.database.service.wireless.WirelessErrorPacketsDayDBService#queryErrorPacketsByDeviceIdAndTime(java.lang.String, java.util.Date, java.util.Date)
     */
    @Override
    public List<WirelessErrorPacketsDay> queryErrorPacketsByDeviceIdAndTime(
            String deviceId, Date startTime, Date endTime) {
        return wirelessErrorPacketsDayPersistence.selectErrorPacketsByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty list returns 0 without a store call.
        if(Utils.isEmpty(deviceIds)){
            return 0l;
        }
        return wirelessErrorPacketsDayPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        wirelessErrorPacketsDayPersistence.removeMigrationData();
    }

    @Override
    public void adds(List<WirelessErrorPacketsDay> wirelessErrorPacketsDays) {
        // Empty input is skipped, so the store is never asked to insert an empty batch from here.
        if(!Utils.isEmpty(wirelessErrorPacketsDays)){
            wirelessErrorPacketsDayPersistence.batchInsert(wirelessErrorPacketsDays);
        }
    }

    @Override
    public void dropData() {
        wirelessErrorPacketsDayPersistence.dropData();
    }

    @Override
    public List<WirelessErrorPacketsDay> queryTxTopN(List<String> deviceIds,
            Integer topN, Boolean isDescendingOrder, Date startTime,
            Date endTime) {
        return wirelessErrorPacketsDayPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<WirelessErrorPacketsDay> queryRxTopN(List<String> deviceIds,
            Integer topN, Boolean isDescendingOrder, Date startTime,
            Date endTime) {
        return wirelessErrorPacketsDayPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public void handleDayDataMerge(Date nowDate) {
        // Flooring to multiples of 7,200,000 ms counts two-hour periods from the epoch in UTC. For
        // 05:45 UTC the boundary is 04:00, so the window runs from 02:00 to 04:00, and the open
        // period from 04:00 to 06:00 waits for a later call. A null nowDate throws
        // NullPointerException here.
        long nowDateTime = nowDate.getTime();
        /**
         * 以两小时为合并周期，合并上一个完整周期内的数据
         */
        long hourMergeTime = nowDateTime / 7200000L * 7200000L;
        Date startTime = new Date(hourMergeTime - 7200000L);
        Date endTime = new Date(hourMergeTime);
        /**
         * 清理早于该时间的周数据
         */
        long deleteTime = nowDateTime / 7200000L * 7200000L;
        // The cutoff is 1000 two-hour periods before the boundary (7,200,000,000 ms, about 83
        // days).
        Date cleanDate = new Date(deleteTime - 7200000000L);
        
        // A nonzero count means this window end is already logged at level 2.0, so nothing is
        // read, written or cleaned.
        long count = coreTaskLockPersistence.countMergeLog("errorPackets", 2.0, endTime);
        if(count > 0){
            return ;
        }
        List<String> deviceCategorys = Lists.newArrayList();
        deviceCategorys.add("Unified Switch");
        deviceCategorys.add("Wireless Controller");
        deviceCategorys.add("AP");
        // With no matching devices the method returns before cleanup and before logging, so the
        // same window is tried again on the next call.
        List<String> deviceIds = deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1", deviceCategorys, null , null);
        if(Utils.isEmpty(deviceIds)){
            /**
             * 设备id列表为空，不进行数据聚合
             */
            return ;
        }
        
        List<String> deviceIdQuerys = new ArrayList<String>();
        for(String deviceId : deviceIds){
            deviceIdQuerys.add(deviceId);
            // Each full batch of 500 ids is aggregated and inserted before more ids are collected;
            // 1234 ids give two such batches and a final one of 234.
            if(deviceIdQuerys.size() >= 500){
                /************************************************************************
                 * 每500个设备分批聚合
                 ************************************************************************/
                List<WirelessErrorPacketsWeek> errorPacketsWeekss = wirelessErrorPacketsHourPersistence.selectErrorPacketByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WirelessErrorPacketsDay.class, WirelessErrorPacketsWeek.class);
                if(!Utils.isEmpty(errorPacketsWeekss)){
                    for(WirelessErrorPacketsWeek errorPacketsWeek : errorPacketsWeekss){
                        // Aggregates are stamped with nowDate, the time the merge ran, rather than
                        // with the window end.
                        errorPacketsWeek.setCreateTime(nowDate);
                    }
                    wirelessErrorPacketsWeekPersistence.batchInsert(errorPacketsWeekss);
                }
                deviceIdQuerys = new ArrayList<String>();
            }
        }
        // Handles the ids left after the last full batch; when the count is an exact multiple of
        // 500, this call receives an empty list.
        List<WirelessErrorPacketsWeek> errorPacketsWeekss = wirelessErrorPacketsHourPersistence.selectErrorPacketByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WirelessErrorPacketsDay.class, WirelessErrorPacketsWeek.class);
        if(!Utils.isEmpty(errorPacketsWeekss)){
            for(WirelessErrorPacketsWeek errorPacketsWeek : errorPacketsWeekss){
                errorPacketsWeek.setCreateTime(nowDate);
            }
            wirelessErrorPacketsWeekPersistence.batchInsert(errorPacketsWeekss);
        }
        // Cleanup runs after every insert and before the log entry.
        wirelessErrorPacketsWeekPersistence.removeByDate(cleanDate);
        // Once logged, any later call with a time in the same two-hour period stops at the count
        // check.
        coreTaskLockPersistence.insertMergeLog("errorPackets", 2.0, endTime);
    }
}
