/*
 * Serves month-level wireless error-packet records and rolls them up into quarter records. Queries
 * and deletions pass straight to the month store. handleMonthDataMerge picks the previous whole
 * UTC day as its window and skips it if the shared task-lock log has it at level 4.0. Otherwise it
 * aggregates month records for devices in batches of 500 through the hour store's generic select
 * and inserts the quarter results. It then removes old quarter data and logs the window last. Its
 * cleanup cutoff is floored more coarsely than its window, so the cutoff moves only once every
 * 1000 days.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsMonth;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsQuarterPersistence;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsMonthDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WirelessErrorPacketsMonthDBServiceImpl implements
        WirelessErrorPacketsMonthDBService {

    @Autowired
    private WirelessErrorPacketsMonthPersistence wirelessErrorPacketsMonthPersistence;
    /**
     * Used only for its generic select, which here reads month-type records and returns
     * quarter-type aggregates.
     */
    @Autowired
    private WirelessErrorPacketsHourPersistence wirelessErrorPacketsHourPersistence;
    /**
     * Merge log shared under "errorPackets"; level 4.0 keeps this merge's entries apart from the
     * hour (1.0) and day (2.0) merges.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    /**
     * Device store, used only to list the device ids to aggregate.
     */
    @Autowired
    private DevicePersistence deviceDbService;
    /**
     * Receives the merge output and the cleanup.
     */
    @Autowired
    private WirelessErrorPacketsQuarterPersistence wirelessErrorPacketsQuarterPersistence;
    
    /* (non-Javadoc)
     * @see com.drarano.dview8.database.service.wireless.WirelessErrorPacketsMonthDBService#queryErrorPacketsByDeviceIdAndTime(java.lang.String, java.util.Date, java.util.Date)
     */
    @Override
    public List<WirelessErrorPacketsMonth> queryErrorPacketsByDeviceIdAndTime(
            String deviceId, Date startTime, Date endTime) {
        return wirelessErrorPacketsMonthPersistence.selectErrorPacketsByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty list returns 0 without a store call.
        if(Utils.isEmpty(deviceIds)){
            return  0l;
        }
        return wirelessErrorPacketsMonthPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        wirelessErrorPacketsMonthPersistence.removeMigrationData();
    }

    @Override
    public void adds(
            List<WirelessErrorPacketsMonth> wirelessErrorPacketsMonths) {
        // Empty input is skipped.
        if(!Utils.isEmpty(wirelessErrorPacketsMonths)){
            wirelessErrorPacketsMonthPersistence.batchInsert(wirelessErrorPacketsMonths);
        }
    }

    @Override
    public void dropData() {
        wirelessErrorPacketsMonthPersistence.dropData();
    }

    @Override
    public List<WirelessErrorPacketsMonth> queryTxTopN(List<String> deviceIds,
            Integer topN, Boolean isDescendingOrder, Date startTime,
            Date endTime) {
        return wirelessErrorPacketsMonthPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<WirelessErrorPacketsMonth> queryRxTopN(List<String> deviceIds,
            Integer topN, Boolean isDescendingOrder, Date startTime,
            Date endTime) {
        return wirelessErrorPacketsMonthPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public void handleMonthDataMerge(Date nowDate) {
        // Flooring to multiples of 86,400,000 ms gives UTC midnight. For a call at 03:00 UTC the
        // window is the whole previous day, from midnight to midnight. A null nowDate throws
        // NullPointerException here.
        long nowDateTime = nowDate.getTime();
        /**
         * 以一天为合并周期，合并上一个完整周期内的数据
         */
        long mergeTime = nowDateTime / 86400000L * 86400000L;
        Date startTime = new Date(mergeTime - 86400000L);
        Date endTime = new Date(mergeTime);
        /**
         * 清理早于该时间的季度数据
         */
        long deleteTime = nowDateTime / 86400000000L * 86400000000L;
        Date cleanDate = new Date(deleteTime - 86400000000L);
        
        // A nonzero count means this day is already merged at level 4.0, so the method stops.
        long count = coreTaskLockPersistence.countMergeLog("errorPackets", 4.0, endTime);
        if(count > 0){
            return ;
        }
        List<String> deviceCategorys = Lists.newArrayList();
        deviceCategorys.add("Unified Switch");
        deviceCategorys.add("Wireless Controller");
        deviceCategorys.add("AP");
        List<String> deviceIds = deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1", deviceCategorys, null , null);
        // With no devices the method returns before cleanup and logging, so the same day is
        // retried next time.
        if(Utils.isEmpty(deviceIds)){
            /**
             * 设备id列表为空，不进行数据聚合
             */
            return ;
        }
        
        List<String> deviceIdQuerys = new ArrayList<String>();
        for(String deviceId : deviceIds){
            deviceIdQuerys.add(deviceId);
            // Aggregates and inserts each full batch of 500 ids, then starts a new batch.
            if(deviceIdQuerys.size() >= 500){
                /************************************************************************
                 * 每500个设备分批聚合
                 ************************************************************************/
                List<WirelessErrorPacketsQuarter> errorPacketsQuarters = wirelessErrorPacketsHourPersistence.selectErrorPacketByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WirelessErrorPacketsMonth.class, WirelessErrorPacketsQuarter.class);
                if(!Utils.isEmpty(errorPacketsQuarters)){
                    for(WirelessErrorPacketsQuarter errorPacketsWeek : errorPacketsQuarters){
                        // Quarter aggregates are stamped with nowDate, the run time, rather than
                        // the window end.
                        errorPacketsWeek.setCreateTime(nowDate);
                    }
                    wirelessErrorPacketsQuarterPersistence.batchInsert(errorPacketsQuarters);
                }
                deviceIdQuerys = new ArrayList<String>();
            }
        }
        // Handles the final partial batch; this list is empty when the id count is an exact
        // multiple of 500.
        List<WirelessErrorPacketsQuarter> errorPacketsQuarters = wirelessErrorPacketsHourPersistence.selectErrorPacketByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WirelessErrorPacketsMonth.class, WirelessErrorPacketsQuarter.class);
        if(!Utils.isEmpty(errorPacketsQuarters)){
            for(WirelessErrorPacketsQuarter errorPacketsWeek : errorPacketsQuarters){
                errorPacketsWeek.setCreateTime(nowDate);
            }
            wirelessErrorPacketsQuarterPersistence.batchInsert(errorPacketsQuarters);
        }
        // Cleanup runs after every insert, and the log entry follows it.
        wirelessErrorPacketsQuarterPersistence.removeByDate(cleanDate);
        coreTaskLockPersistence.insertMergeLog("errorPackets", 4.0, endTime);
    }

}
