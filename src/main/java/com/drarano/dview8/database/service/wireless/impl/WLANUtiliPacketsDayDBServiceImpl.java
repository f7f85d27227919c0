/*
 * Serves day-level WLAN packet utilisation records and runs a merge over 2-hour windows. Most
 * methods forward to the day repository. handleDayDataMerge aligns the current time to a 2-hour
 * UTC boundary and skips the run if a level-2 "packets" merge log entry exists for that window
 * end. Otherwise it pages wireless device ids 500 at a time through the hour packet repository and
 * stamps each week record returned before batch-inserting it into the week repository. It then
 * purges old week rows and records the merge log entry last.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsDayPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsWeekPersistence;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsDayDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WLANUtiliPacketsDayDBServiceImpl implements WLANUtiliPacketsDayDBService {
    @Autowired
    private WLANUtiliPacketsDayPersistence wlanUtiliPacketsDayPersistence;
    @Autowired
    private WLANUtiliPacketsHourPersistence wlanUtiliPacketsHourPersistence;
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    @Autowired
    private DevicePersistence deviceDbService;
    @Autowired
    private WLANUtiliPacketsWeekPersistence wlanUtiliPacketsWeekPersistence;

    @Override
    public List<WLANUtiliPacketsDay> queryPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return wlanUtiliPacketsDayPersistence.selectPacketsByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * Returns the repository's deleted-row count; a list that Utils.isEmpty treats as empty
     * returns 0 without a repository call.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return wlanUtiliPacketsDayPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        wlanUtiliPacketsDayPersistence.removeMigrationData();
    }

    @Override
    public void adds(List<WLANUtiliPacketsDay> wlanUtiliPacketsDays) {
        wlanUtiliPacketsDayPersistence.batchInsert(wlanUtiliPacketsDays);
    }

    @Override
    public void dropData() {
        wlanUtiliPacketsDayPersistence.dropData();
    }

    /**
     * topN and sort direction are passed on unchecked; the repository ranks by transmitted packets
     * and applies the limit.
     */
    @Override
    public List<WLANUtiliPacketsDay> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return wlanUtiliPacketsDayPersistence.queryTxTopN(deviceIds,topN,isDescendingOrder,startTime,endTime);
    }

    @Override
    public List<WLANUtiliPacketsDay> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return wlanUtiliPacketsDayPersistence.queryRxTopN(deviceIds,topN,isDescendingOrder,startTime,endTime);
    }

    @Override
    public void handleDayDataMerge(Date nowDate) {
        // Flooring to a multiple of 7,200,000 (2 hours) gives the UTC-aligned window: for now =
        // 10,000,000, mergeTime is 7,200,000, start is 0 and end is 7,200,000. deleteTime uses the
        // same 2-hour floor, so it equals mergeTime, and cleanDate is 2000 hours before the window
        // end. With end = 7,200,000 that gives -7,192,800,000.
        long nowDateTime = nowDate.getTime();
        //2小时的毫秒
        long mergeTime = nowDateTime / (1000 * 60 * 60 *2) * (1000 * 60 * 60 * 2);
        //数据合并开始时间为2小时前
        Date startTime =  new Date(mergeTime - (1000 * 60 * 60 * 2));
        //合并截止时间为当前2小时区间起点
        Date endTime = new Date(mergeTime);
        //2小时的毫秒
        long deleteTime = nowDateTime / (1000 * 60 * 60 *2) * (1000 * 60 * 60 * 2);
        //数据清理时间
        Date cleanDate = new Date(deleteTime - (1000L * 60 * 60 * 2 * 1000));
        // The merge log is keyed on type "packets", level 2 and the window end; any existing entry
        // means the window is done, so nothing further runs.
        long count = coreTaskLockPersistence.countMergeLog("packets",2d,endTime);

        if(count>0){
            return;
        }

        //获取无线网络的idList
        List<String> deviceCategorys = Lists.newArrayList();
        // Only these three device categories are merged. If no ids come back, the method returns
        // before logging, so the same window is retried on a later call.
        deviceCategorys.add("Unified Switch");
        deviceCategorys.add("Wireless Controller");
        deviceCategorys.add("AP");
        List<String> deviceIds = deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1",deviceCategorys,null,null);
        if(Utils.isEmpty(deviceIds)){
            return;
        }
        // Ids are collected into 500-id batches; each full batch is queried inside the loop, and
        // the remainder after it.
        List<String> deviceIdQuerys = new ArrayList<>();
        for(String deviceId:deviceIds){
            deviceIdQuerys.add(deviceId);
            if(deviceIdQuerys.size()>=500){
                // The hour packet repository takes the batch, the 2-hour window and the day and
                // week classes, and it returns week records, which are inserted into the week
                // repository.
                List<WLANUtiliPacketsWeek> wlanUtiliBytesDays = wlanUtiliPacketsHourPersistence.selectWlanPacketsByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliPacketsDay.class, WLANUtiliPacketsWeek.class);
                if(!Utils.isEmpty(wlanUtiliBytesDays)){
                    for(WLANUtiliPacketsWeek wlanUtiliBytesDay:wlanUtiliBytesDays){
                        // Each merged record's createTime is set to the call's nowDate, not to the
                        // window bounds.
                        wlanUtiliBytesDay.setCreateTime(nowDate);
                    }
                    wlanUtiliPacketsWeekPersistence.batchInsert(wlanUtiliBytesDays);
                }
                // A new list replaces the batch instead of clearing the one just handed to the
                // query.
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Queries the ids after the last full batch; the list is empty when the id count is an
        // exact multiple of 500.
        List<WLANUtiliPacketsWeek> wlanUtiliBytesDays = wlanUtiliPacketsHourPersistence.selectWlanPacketsByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliPacketsDay.class, WLANUtiliPacketsWeek.class);
        if(!Utils.isEmpty(wlanUtiliBytesDays)){
            for(WLANUtiliPacketsWeek wlanUtiliBytesDay:wlanUtiliBytesDays){
                wlanUtiliBytesDay.setCreateTime(nowDate);
            }
            wlanUtiliPacketsWeekPersistence.batchInsert(wlanUtiliBytesDays);
        }
        // Because cleanDate is tied to the 2-hour window end, the purge boundary moves forward
        // every 2 hours, staying 2000 hours behind.
        wlanUtiliPacketsWeekPersistence.removeByDate(cleanDate);
        // Written after the inserts and the purge, so a failure before this point leaves the
        // window unlogged and a later call merges it again.
        coreTaskLockPersistence.insertMergeLog("packets", 2d, endTime);
    }

}
