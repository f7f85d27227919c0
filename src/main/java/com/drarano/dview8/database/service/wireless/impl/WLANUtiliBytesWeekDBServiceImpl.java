/*
 * Serves week-level WLAN byte utilisation records and runs a merge over 8-hour windows. Most
 * methods forward to the week repository. handleWeekDataMerge aligns the current time to an 8-hour
 * UTC boundary and skips the run if a level-3 "bytes" merge log entry exists for that window end.
 * Otherwise it sends wireless device ids to the hour repository in batches of 500 and stamps each
 * month record returned before batch-inserting it into the month repository. It then purges old
 * month rows and writes the merge log entry last.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesMonth;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesHourPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesWeekPersistence;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesWeekDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WLANUtiliBytesWeekDBServiceImpl implements WLANUtiliBytesWeekDBService {
    @Autowired
    private WLANUtiliBytesWeekPersistence wlanUtiliBytesWeekPersistence;
    @Autowired
    private WLANUtiliBytesHourPersistence wlanUtiliBytesHourPersistence;
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    @Autowired
    private DevicePersistence deviceDbService;
    @Autowired
    private WLANUtiliBytesMonthPersistence wlanUtiliBytesMonthPersistence;

    @Override
    public List<WLANUtiliBytesWeek> queryBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return wlanUtiliBytesWeekPersistence.selectBytesByDeviceIdAndTime(deviceId, startTime, endTime);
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
        return wlanUtiliBytesWeekPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        wlanUtiliBytesWeekPersistence.removeMigrationData();
    }

    @Override
    public void adds(List<WLANUtiliBytesWeek> wlanUtiliBytesWeeks) {
        wlanUtiliBytesWeekPersistence.batchInsert(wlanUtiliBytesWeeks);
    }

    /**
     * Field names are forwarded as given, and the repository decides which columns come back.
     */
    @Override
    public List<WLANUtiliBytesWeek> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        return this.wlanUtiliBytesWeekPersistence.queryWLANUtili(deviceIds, startTime, endTime, fields);
    }

    @Override
    public void dropData() {
        wlanUtiliBytesWeekPersistence.dropData();
    }

    @Override
    public List<WLANUtiliBytesWeek> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return wlanUtiliBytesWeekPersistence.queryTxTopN(deviceIds,topN,isDescendingOrder,startTime,endTime);
    }

    @Override
    public List<WLANUtiliBytesWeek> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return wlanUtiliBytesWeekPersistence.queryRxTopN(deviceIds,topN,isDescendingOrder,startTime,endTime);
    }

    @Override
    public void handleWeekDataMerge(Date nowDate) {
        // Flooring to a multiple of 28,800,000 (8 hours) aligns to UTC 00:00, 08:00 or 16:00. For
        // now = 100,000,000, mergeTime is 86,400,000, start is 57,600,000 and end is 86,400,000.
        // The 8000-hour spans below exceed int range, so they use the L suffix.
        long nowDateTime = nowDate.getTime();
        //8小时的毫秒
        long mergeTime = nowDateTime / (1000 * 60 * 60 *8) * (1000 * 60 * 60 * 8);
        //数据合并开始时间为8小时前
        Date startTime =  new Date(mergeTime - (1000 * 60 * 60 * 8));
        //合并截止时间为当前8小时区间零点
        Date endTime = new Date(mergeTime );
        //8000小时的毫秒
        long deleteTime = nowDateTime / (1000L * 60 * 60 *8 * 1000) * (1000L * 60 * 60 * 8 *1000);
        //数据清理时间
        Date cleanDate = new Date(deleteTime - (1000L * 60 * 60 * 8 * 1000));
        // The merge log is keyed on type "bytes", level 3 and the window end; a positive count
        // means this 8-hour window is done, so the method returns.
        long count = coreTaskLockPersistence.countMergeLog("bytes",3d,endTime);

        if(count>0){
            return;
        }

        //获取无线网络的idList
        List<String> deviceCategorys = Lists.newArrayList();
        // Only these three device categories are merged. With no ids found, the method returns
        // before writing the merge log, so the window is tried again on the next call.
        deviceCategorys.add("Unified Switch");
        deviceCategorys.add("Wireless Controller");
        deviceCategorys.add("AP");
        List<String> deviceIds = deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1",deviceCategorys,null,null);
        if(Utils.isEmpty(deviceIds)){
            return;
        }
        // Full 500-id batches are queried inside the loop, and the remainder is queried after it.
        List<String> deviceIdQuerys = new ArrayList<>();
        for(String deviceId:deviceIds){
            deviceIdQuerys.add(deviceId);
            if(deviceIdQuerys.size()>=500){
                // The hour repository takes the batch, the 8-hour window and the week and month
                // classes, and it returns month records, which are stored in the month repository.
                List<WLANUtiliBytesMonth> wlanUtiliBytesMonths = wlanUtiliBytesHourPersistence.selectWlanBytesByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliBytesWeek.class, WLANUtiliBytesMonth.class);
                if(!Utils.isEmpty(wlanUtiliBytesMonths)){
                    for(WLANUtiliBytesMonth wlanUtiliBytesWeek:wlanUtiliBytesMonths){
                        // Every merged record is stamped with the call's nowDate as its
                        // createTime.
                        wlanUtiliBytesWeek.setCreateTime(nowDate);
                    }
                    wlanUtiliBytesMonthPersistence.batchInsert(wlanUtiliBytesMonths);
                }
                // A new list is started rather than clearing the one just passed to the query.
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Covers the ids after the last full batch; the list is empty when the id count is a
        // multiple of 500.
        List<WLANUtiliBytesMonth> wlanUtiliBytesMonths = wlanUtiliBytesHourPersistence.selectWlanBytesByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliBytesWeek.class, WLANUtiliBytesMonth.class);
        if(!Utils.isEmpty(wlanUtiliBytesMonths)){
            for(WLANUtiliBytesMonth wlanUtiliBytesWeek:wlanUtiliBytesMonths){
                wlanUtiliBytesWeek.setCreateTime(nowDate);
            }
            wlanUtiliBytesMonthPersistence.batchInsert(wlanUtiliBytesMonths);
        }
        // deleteTime is floored to a multiple of 8000 hours, and cleanDate is 8000 hours before
        // that. So cleanDate falls between 8000 and 16000 hours before now.
        wlanUtiliBytesMonthPersistence.removeByDate(cleanDate);
        // Recorded only after the inserts and the purge; an exception earlier leaves no entry, so
        // the same window is merged again next time.
        coreTaskLockPersistence.insertMergeLog("bytes", 3d, endTime);
    }


}
