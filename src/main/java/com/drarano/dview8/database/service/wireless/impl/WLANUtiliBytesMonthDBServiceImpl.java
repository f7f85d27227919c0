/*
 * Serves month-level WLAN byte utilisation records and runs a windowed merge. Most methods pass
 * their arguments straight to the month repository and return its result. handleMonthDataMerge
 * works out the previous UTC day window and returns early if the merge log already has a level-4
 * "bytes" entry for that window's end. Otherwise it sends wireless device ids to the hour
 * repository in batches of 500 and stamps each returned quarter record before batch-inserting it
 * into the quarter repository. It then purges old quarter rows and writes the merge log entry
 * last.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesMonth;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesHourPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesQuarterPersistence;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesMonthDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WLANUtiliBytesMonthDBServiceImpl implements WLANUtiliBytesMonthDBService {
    @Autowired
    private WLANUtiliBytesMonthPersistence wlanUtiliBytesMonthPersistence;
    @Autowired
    private WLANUtiliBytesHourPersistence wlanUtiliBytesHourPersistence;
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    @Autowired
    private DevicePersistence deviceDbService;
    @Autowired
    private WLANUtiliBytesQuarterPersistence wlanUtiliBytesQuarterPersistence;

    @Override
    public List<WLANUtiliBytesMonth> queryBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return wlanUtiliBytesMonthPersistence.selectBytesByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * Returns the count reported by the repository; a list that Utils.isEmpty treats as empty
     * returns 0 and the repository is never called.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return wlanUtiliBytesMonthPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        wlanUtiliBytesMonthPersistence.removeMigrationData();
    }

    @Override
    public void adds(List<WLANUtiliBytesMonth> wlanUtiliBytesMonths) {
        wlanUtiliBytesMonthPersistence.batchInsert(wlanUtiliBytesMonths);
    }

    @Override
    public List<WLANUtiliBytesMonth> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        return wlanUtiliBytesMonthPersistence.queryWLANUtili(deviceIds, startTime, endTime, fields);
    }

    @Override
    public void dropData() {
        wlanUtiliBytesMonthPersistence.dropData();
    }

    @Override
    public List<WLANUtiliBytesMonth> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return wlanUtiliBytesMonthPersistence.queryTxTopN(deviceIds,topN,isDescendingOrder,startTime,endTime);
    }

    @Override
    public List<WLANUtiliBytesMonth> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return wlanUtiliBytesMonthPersistence.queryRxTopN(deviceIds,topN,isDescendingOrder,startTime,endTime);
    }

    @Override
    public void handleMonthDataMerge(Date nowDate) {
        // Flooring to a multiple of 86,400,000 aligns to UTC midnight: for now = 129,600,000 (1.5
        // days after the epoch), mergeTime is 86,400,000, start is 0 and end is 86,400,000. A day
        // in milliseconds fits in an int, but the 1000-day spans below do not, so they use the L
        // suffix.
        long nowDateTime = nowDate.getTime();
        //一天24小时的毫秒
        long mergeTime = nowDateTime / (1000 * 60 * 60 *24) * (1000 * 60 * 60 * 24);
        //数据合并开始时间为一天前
        Date startTime =  new Date(mergeTime - (1000 * 60 * 60 * 24));
        //合并截止时间为今日0点
        Date endTime = new Date(mergeTime);
        //1000天的毫秒
        long deleteTime = nowDateTime / (1000L * 60 * 60 *24 * 1000) * (1000L * 60 * 60 * 24 *1000);
        //数据清理时间
        Date cleanDate = new Date(deleteTime - (1000L * 60 * 60 * 24 * 1000));
        // The merge log is keyed on type "bytes", level 4 and the window end; an existing entry
        // means the window was already merged, so nothing is read or written.
        long count = coreTaskLockPersistence.countMergeLog("bytes",4d,endTime);

        if(count>0){
            return;
        }

        //获取无线网络的idList
        List<String> deviceCategorys = Lists.newArrayList();
        // Only these three device categories are merged. If no ids come back, the method returns
        // before writing the merge log, so a later call for the same window tries again.
        deviceCategorys.add("Unified Switch");
        deviceCategorys.add("Wireless Controller");
        deviceCategorys.add("AP");
        List<String> deviceIds = deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1",deviceCategorys,null,null);
        if(Utils.isEmpty(deviceIds)){
            return;
        }
        // A full batch is queried inside the loop as soon as it reaches 500 ids, which keeps each
        // hour-repository query to a bounded id list.
        List<String> deviceIdQuerys = new ArrayList<>();
        for(String deviceId:deviceIds){
            deviceIdQuerys.add(deviceId);
            if(deviceIdQuerys.size()>=500){
                // The hour repository is given this batch, the day window and the month and
                // quarter classes, and it returns quarter records, which are stored in the quarter
                // repository.
                List<WLANUtiliBytesQuarter> wlanUtiliBytesQuarters = wlanUtiliBytesHourPersistence.selectWlanBytesByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliBytesMonth.class, WLANUtiliBytesQuarter.class);
                if(!Utils.isEmpty(wlanUtiliBytesQuarters)){
                    for(WLANUtiliBytesQuarter wlanUtiliBytesWeek:wlanUtiliBytesQuarters){
                        // Each merged record gets createTime set to the call's nowDate rather than
                        // to the window bounds.
                        wlanUtiliBytesWeek.setCreateTime(nowDate);
                    }
                    wlanUtiliBytesQuarterPersistence.batchInsert(wlanUtiliBytesQuarters);
                }
                // A new list replaces the batch rather than clearing it, so the list just passed
                // to the query is not changed afterwards.
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Queries the ids left after the last full batch; this list is empty when the id count is
        // an exact multiple of 500.
        List<WLANUtiliBytesQuarter> wlanUtiliBytesQuarters = wlanUtiliBytesHourPersistence.selectWlanBytesByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliBytesMonth.class, WLANUtiliBytesQuarter.class);
        if(!Utils.isEmpty(wlanUtiliBytesQuarters)){
            for(WLANUtiliBytesQuarter wlanUtiliBytesQuarter:wlanUtiliBytesQuarters){
                wlanUtiliBytesQuarter.setCreateTime(nowDate);
            }
            wlanUtiliBytesQuarterPersistence.batchInsert(wlanUtiliBytesQuarters);
        }
        // deleteTime is floored to a multiple of 1000 days, and cleanDate is 1000 days before
        // that. So cleanDate lies between 1000 and 2000 days before now and moves only once every
        // 1000 days.
        wlanUtiliBytesQuarterPersistence.removeByDate(cleanDate);
        // Written only after the inserts and the purge, so a run that throws earlier leaves no
        // entry, and the next call for the same window repeats the merge.
        coreTaskLockPersistence.insertMergeLog("bytes", 4d, endTime);
    }

}
