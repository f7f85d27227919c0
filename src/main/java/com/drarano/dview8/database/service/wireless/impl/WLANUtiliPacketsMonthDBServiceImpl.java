/*
 * Queries and maintains WLAN packet records through WLANUtiliPacketsMonthPersistence, mostly by
 * direct delegation, and rolls them up into quarter-level records. handleMonthDataMerge checks the
 * shared merge log and fetches device ids for three categories. It aggregates the previous UTC day
 * in batches of 500 devices through the hour persistence's aggregation query. It then writes the
 * results through the quarter persistence, prunes old quarter records and logs the day as merged.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsMonth;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsQuarterPersistence;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsMonthDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WLANUtiliPacketsMonthDBServiceImpl implements WLANUtiliPacketsMonthDBService {

    @Autowired
    private WLANUtiliPacketsMonthPersistence wlanUtiliPacketsMonthPersistence;
    /**
     * Used only for its aggregation query, which handleMonthDataMerge points at month records.
     */
    @Autowired
    private WLANUtiliPacketsHourPersistence wlanUtiliPacketsHourPersistence;
    /**
     * Shared merge log; a day's entry is written only after that day's merge has finished.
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
    private WLANUtiliPacketsQuarterPersistence wlanUtiliPacketsQuarterPersistence;

    @Override
    public List<WLANUtiliPacketsMonth> queryPacketsByDeviceIdAndTime(final String deviceId, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsMonthPersistence.selectPacketsByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * Returns 0 for empty input without issuing a delete.
     */
    @Override
    public long removeByDeviceIds(final List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wlanUtiliPacketsMonthPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        this.wlanUtiliPacketsMonthPersistence.removeMigrationData();
    }

    @Override
    public void adds(final List<WLANUtiliPacketsMonth> wlanUtiliPacketsMonths) {
        this.wlanUtiliPacketsMonthPersistence.batchInsert(wlanUtiliPacketsMonths);
    }

    @Override
    public void dropData() {
        this.wlanUtiliPacketsMonthPersistence.dropData();
    }

    /**
     * No empty-input guard here; deviceIds go to the persistence as given.
     */
    @Override
    public List<WLANUtiliPacketsMonth> queryTxTopN(final List<String> deviceIds, final Integer topN, final Boolean isDescendingOrder, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsMonthPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<WLANUtiliPacketsMonth> queryRxTopN(final List<String> deviceIds, final Integer topN, final Boolean isDescendingOrder, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsMonthPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public void handleMonthDataMerge(final Date nowDate) {
        final long nowDateTime = nowDate.getTime();
        // Days are counted from the epoch, so windows run UTC midnight to UTC midnight; a call at
        // 05:30 UTC merges the whole previous UTC day. 86,400,000 fits in an int, so the product
        // does not overflow.
        final long mergeTime = nowDateTime / (24 * 3600 * 1000) * (24 * 3600 * 1000);
        final Date startTime = new Date(mergeTime - 24 * 3600 * 1000);
        final Date endTime = new Date(mergeTime);

        // The divisor 86,400,000,000 ms is 1,000 days: time is floored to a 1,000-day boundary and
        // one more 1,000 days subtracted, so the cutoff lies 1,000 to 2,000 days before now.
        final long deleteTime = nowDateTime / (86400000000L) * (86400000000L);
        final Date cleanDate = new Date(deleteTime - 86400000000L);

        // Skip if this interval has already been merged
        final long count = this.coreTaskLockPersistence.countMergeLog("packets", 4.0D, endTime);
        if (count > 0) {
            return;
        }
        final List<String> deviceCategorys = Lists.newArrayList();
        deviceCategorys.add("Unified Switch");
        deviceCategorys.add("Wireless Controller");
        deviceCategorys.add("AP");
        // No devices means returning before the log is written, so a later call retries the same
        // day.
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
                // Given the month type, the query returns quarter records for these devices
                // between startTime and endTime.
                final List<WLANUtiliPacketsQuarter> wlanUtiliBytesDays = this.wlanUtiliPacketsHourPersistence.
                        selectWlanPacketsByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliPacketsMonth.class, WLANUtiliPacketsQuarter.class);
                if (!Utils.isEmpty(wlanUtiliBytesDays)) {
                    for (final WLANUtiliPacketsQuarter wlanUtiliBytesDay : wlanUtiliBytesDays) {
                        // Records are stamped with nowDate rather than the day they cover.
                        wlanUtiliBytesDay.setCreateTime(nowDate);
                    }
                    this.wlanUtiliPacketsQuarterPersistence.batchInsert(wlanUtiliBytesDays);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        final List<WLANUtiliPacketsQuarter> wlanUtiliBytesDays = this.wlanUtiliPacketsHourPersistence.
                selectWlanPacketsByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliPacketsMonth.class, WLANUtiliPacketsQuarter.class);
        if (!Utils.isEmpty(wlanUtiliBytesDays)) {
            for (final WLANUtiliPacketsQuarter wlanUtiliBytesDay : wlanUtiliBytesDays) {
                wlanUtiliBytesDay.setCreateTime(nowDate);
            }
            this.wlanUtiliPacketsQuarterPersistence.batchInsert(wlanUtiliBytesDays);
        }
        // The log is written last, so a failure in any earlier step leaves the day unlogged and
        // the next call repeats it.
        this.wlanUtiliPacketsQuarterPersistence.removeByDate(cleanDate);
        this.coreTaskLockPersistence.insertMergeLog("packets", 4.0D, endTime);
    }

}
