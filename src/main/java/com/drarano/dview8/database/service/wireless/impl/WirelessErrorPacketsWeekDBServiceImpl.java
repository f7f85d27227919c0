/*
 * Keeps the per-device wireless error-packet week records and rolls them up into month records.
 * The simple methods pass straight through to the week persistence, skipping empty id or record
 * lists. handleWeekDataMerge is the scheduled roll-up. It checks the merge log for the window,
 * loads device ids, and queries in chunks through the hour persistence to build month records. It
 * then writes those records, prunes month data, and records the window in the merge log last.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsMonth;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsWeekPersistence;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsWeekDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WirelessErrorPacketsWeekDBServiceImpl implements WirelessErrorPacketsWeekDBService {
    @Autowired
    private WirelessErrorPacketsWeekPersistence wirelessErrorPacketsWeekPersistence;

    @Autowired
    private WirelessErrorPacketsHourPersistence wirelessErrorPacketsHourPersistence;

    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;

    /**
     * Despite its name, this is the device persistence; it is used only by the merge to list
     * device ids.
     */
    @Autowired
    private DevicePersistence deviceDbService;

    @Autowired
    private WirelessErrorPacketsMonthPersistence wirelessErrorPacketsMonthPersistence;

    @Override
    public List<WirelessErrorPacketsWeek> queryErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return wirelessErrorPacketsWeekPersistence.selectErrorPacketsByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // A null or empty id list returns 0 without touching the store.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return wirelessErrorPacketsWeekPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        wirelessErrorPacketsWeekPersistence.removeMigrationData();
    }

    @Override
    public void adds(List<WirelessErrorPacketsWeek> wirelessErrorPacketsWeeks) {
        // An empty or null list is skipped, so batchInsert never gets an empty batch.
        if (!Utils.isEmpty(wirelessErrorPacketsWeeks)) {
            wirelessErrorPacketsWeekPersistence.batchInsert(wirelessErrorPacketsWeeks);
        }
    }

    @Override
    public void dropData() {
        wirelessErrorPacketsWeekPersistence.dropData();
    }

    @Override
    public List<WirelessErrorPacketsWeek> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return wirelessErrorPacketsWeekPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<WirelessErrorPacketsWeek> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return wirelessErrorPacketsWeekPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    /**
     * 合并上一个8小时区间的数据并写入月数据表，同时清理过期的月数据
     */
    @Override
    public void handleWeekDataMerge(Date nowDate) {
        long nowDateTime = nowDate.getTime();

        // Floors the current time to a multiple of 28800000 ms, the same 8-hour span built on the
        // next line; e.g. now = 30,000,000 gives mergeTime = 28,800,000, so the window is 0 to
        // 28,800,000.
        long mergeTime = nowDateTime / 28800000 * 28800000;

        Date startTime = new Date(mergeTime - 1000 * 60 * 60 * 8);
        Date endTime = new Date(mergeTime);

        // 清理时间按 28800000000 毫秒对齐，删除上一个区间之前的数据
        long deleteTime = (nowDateTime / (28800000000l)) * (28800000000l);
        // The step here is 1000 times the merge window; e.g. now = 30,000,000,000 floors to
        // 28,800,000,000 and cleanDate becomes 0.
        Date cleanDate = new Date(deleteTime - 28800000000l);

        // The log is keyed by this tag, number and the window's end, so a second run for the same
        // window finds count > 0 and does nothing.
        long count = coreTaskLockPersistence.countMergeLog("errorPackets", 3.0, endTime);
        if (count > 0) {
            // 已经合并过
            return;
        }

        // 查询交换机、控制器和AP设备
        List<String> deviceCategorys = Lists.newArrayList();
        deviceCategorys.add("Unified Switch");
        deviceCategorys.add("Wireless Controller");
        deviceCategorys.add("AP");

        // With no devices the method returns before writing the merge log, so the same window is
        // checked again on the next run.
        List<String> deviceIds = deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1", deviceCategorys, null, null);
        if (Utils.isEmpty(deviceIds)) {
            return;
        }

        List<String> deviceIdQuerys = new ArrayList<>();
        // Ids are collected into chunks of 500 so each query gets a bounded id list; a fresh list
        // is started after each full chunk.
        for (String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            if (deviceIdQuerys.size() >= 500) {
                List<WirelessErrorPacketsMonth> errorPacketsMonths = wirelessErrorPacketsHourPersistence.selectErrorPacketByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WirelessErrorPacketsWeek.class, WirelessErrorPacketsMonth.class);
                if (!Utils.isEmpty(errorPacketsMonths)) {
                    for (WirelessErrorPacketsMonth errorPacketsWeek : errorPacketsMonths) {
                        // Each month record is stamped with the run time, not with the window
                        // bounds.
                        errorPacketsWeek.setCreateTime(nowDate);
                    }
                    wirelessErrorPacketsMonthPersistence.batchInsert(errorPacketsMonths);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }

        // Handles the ids left after the last full chunk, fewer than 500.
        List<WirelessErrorPacketsMonth> errorPacketsMonths = wirelessErrorPacketsHourPersistence.selectErrorPacketByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WirelessErrorPacketsWeek.class, WirelessErrorPacketsMonth.class);
        if (!Utils.isEmpty(errorPacketsMonths)) {
            for (WirelessErrorPacketsMonth errorPacketsWeek : errorPacketsMonths) {
                errorPacketsWeek.setCreateTime(nowDate);
            }
            wirelessErrorPacketsMonthPersistence.batchInsert(errorPacketsMonths);
        }

        // 清理数据
        wirelessErrorPacketsMonthPersistence.removeByDate(cleanDate);

        // Written only after all inserts and the cleanup, so a run that throws earlier leaves no
        // entry and the window is merged again next time.
        coreTaskLockPersistence.insertMergeLog("errorPackets", 3.0, endTime);
    }
}
