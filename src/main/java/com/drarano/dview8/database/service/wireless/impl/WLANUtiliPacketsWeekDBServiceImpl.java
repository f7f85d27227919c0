/*
 * Queries and maintains WLAN packet records through WLANUtiliPacketsWeekPersistence, mostly by
 * direct delegation, and rolls them up into month-level records. handleWeekDataMerge checks the
 * shared merge log and fetches device ids for three categories. It aggregates the previous 8-hour
 * window in batches of 500 devices through the hour persistence's aggregation query. It then
 * inserts the results through the month persistence, prunes old month records and logs the window
 * as merged.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsMonth;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsWeekPersistence;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsWeekDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WLANUtiliPacketsWeekDBServiceImpl implements WLANUtiliPacketsWeekDBService {

    @Autowired
    private WLANUtiliPacketsWeekPersistence wlanUtiliPacketsWeekPersistence;
    /**
     * Used only for its aggregation query, which handleWeekDataMerge points at week records.
     */
    @Autowired
    private WLANUtiliPacketsHourPersistence wlanUtiliPacketsHourPersistence;
    /**
     * Shared merge log; an entry is written only after that window's merge has finished.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    /**
     * Device store supplying the ids to merge.
     */
    @Autowired
    private DevicePersistence deviceDbService;
    /**
     * Receives merged records and is pruned after each merge.
     */
    @Autowired
    private WLANUtiliPacketsMonthPersistence wlanUtiliPacketsMonthPersistence;

    @Override
    public List<WLANUtiliPacketsWeek> queryPacketsByDeviceIdAndTime(final String deviceId, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsWeekPersistence.selectPacketsByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(final List<String> deviceIds) {
        // Returns 0 for empty input without issuing a delete.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wlanUtiliPacketsWeekPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        this.wlanUtiliPacketsWeekPersistence.removeMigrationData();
    }

    @Override
    public void adds(final List<WLANUtiliPacketsWeek> wlanUtiliPacketsWeeks) {
        this.wlanUtiliPacketsWeekPersistence.batchInsert(wlanUtiliPacketsWeeks);
    }

    @Override
    public void dropData() {
        this.wlanUtiliPacketsWeekPersistence.dropData();
    }

    /**
     * No empty-input guard here; deviceIds go to the persistence as given.
     */
    @Override
    public List<WLANUtiliPacketsWeek> queryTxTopN(final List<String> deviceIds, final Integer topN, final Boolean isDescendingOrder, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsWeekPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<WLANUtiliPacketsWeek> queryRxTopN(final List<String> deviceIds, final Integer topN, final Boolean isDescendingOrder, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsWeekPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public void handleWeekDataMerge(final Date nowDate) {
        final long nowDateTime = nowDate.getTime();
        // 8-hour windows (28,800,000 ms) counted from the epoch fall at 00:00, 08:00 and 16:00
        // UTC; a call at 09:20 UTC merges 00:00 to 08:00.
        final long mergeTime = nowDateTime / (8 * 3600 * 1000) * (8 * 3600 * 1000);
        final Date startTime = new Date(mergeTime - 8 * 3600 * 1000);
        final Date endTime = new Date(mergeTime);

        // The divisor 28,800,000,000 ms is 8,000 hours, so the cutoff lies 8,000 to 16,000 hours
        // before now.
        final long deleteTime = nowDateTime / (28800000000L) * (28800000000L);
        final Date cleanDate = new Date(deleteTime - 28800000000L);

        // Skip if this interval has already been merged
        final long count = this.coreTaskLockPersistence.countMergeLog("packets", 3.0D, endTime);
        if (count > 0) {
            return;
        }
        final List<String> deviceCategorys = Lists.newArrayList();
        deviceCategorys.add("Unified Switch");
        deviceCategorys.add("Wireless Controller");
        deviceCategorys.add("AP");
        // No devices means returning before the log is written, so a later call retries the same
        // window.
        final List<String> deviceIds = this.deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1", deviceCategorys, null, null);
        if (Utils.isEmpty(deviceIds)) {
            return;
        }
        // Batches of at most 500 ids; the call after the loop sends the remainder, which may be
        // empty.
        List<String> deviceIdQuerys = new ArrayList<>();
        for (final String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            if (deviceIdQuerys.size() >= 500) {
                // Given the week type, the query returns month records for these devices between
                // startTime and endTime.
                final List<WLANUtiliPacketsMonth> wlanUtiliBytesDays = this.wlanUtiliPacketsHourPersistence.
                        selectWlanPacketsByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliPacketsWeek.class, WLANUtiliPacketsMonth.class);
                if (!Utils.isEmpty(wlanUtiliBytesDays)) {
                    for (final WLANUtiliPacketsMonth wlanUtiliBytesDay : wlanUtiliBytesDays) {
                        // Records are stamped with nowDate rather than the window they cover.
                        wlanUtiliBytesDay.setCreateTime(nowDate);
                    }
                    this.wlanUtiliPacketsMonthPersistence.batchInsert(wlanUtiliBytesDays);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        final List<WLANUtiliPacketsMonth> wlanUtiliBytesDays = this.wlanUtiliPacketsHourPersistence.
                selectWlanPacketsByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliPacketsWeek.class, WLANUtiliPacketsMonth.class);
        if (!Utils.isEmpty(wlanUtiliBytesDays)) {
            for (final WLANUtiliPacketsMonth wlanUtiliBytesDay : wlanUtiliBytesDays) {
                wlanUtiliBytesDay.setCreateTime(nowDate);
            }
            this.wlanUtiliPacketsMonthPersistence.batchInsert(wlanUtiliBytesDays);
        }
        // The log is written last, so a failure in any earlier step leaves the window unlogged and
        // the next call repeats it.
        this.wlanUtiliPacketsMonthPersistence.removeByDate(cleanDate);
        this.coreTaskLockPersistence.insertMergeLog("packets", 3.0D, endTime);
    }

}
