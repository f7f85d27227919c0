/*
 * Stores and queries per-device WLAN packet records through WLANUtiliPacketsHourPersistence,
 * mostly by passing arguments straight through, with some methods answering empty input
 * themselves. handleHourDataMerge coordinates several stores. It checks a merge log, fetches the
 * ids of devices in three categories and aggregates the last 15-minute window in batches of 500
 * devices. It then writes the results through the day persistence, prunes old day records and
 * finally logs the window as merged.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsDayPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsHourPersistence;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsHourDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WLANUtiliPacketsHourDBServiceImpl implements WLANUtiliPacketsHourDBService {

    @Autowired
    private WLANUtiliPacketsHourPersistence wlanUtiliPacketsHourPersistence;
    /**
     * Merge log that handleHourDataMerge reads before merging and writes after, so a window
     * already logged is skipped.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    /**
     * Device store, despite its name; handleHourDataMerge takes from it the ids of devices to
     * merge.
     */
    @Autowired
    private DevicePersistence deviceDbService;
    /**
     * Receives the merged records and is the store pruned after each merge.
     */
    @Autowired
    private WLANUtiliPacketsDayPersistence wlanUtiliPacketsDayPersistence;

    @Override
    public WLANUtiliPacketsHour add(final WLANUtiliPacketsHour wLANUtilizationPacketsHour) {
        return this.wlanUtiliPacketsHourPersistence.insert(wLANUtilizationPacketsHour);
    }

    @Override
    public void removeById(final ObjectId id) {
        this.wlanUtiliPacketsHourPersistence.deleteById(id);
    }

    @Override
    public WLANUtiliPacketsHour queryById(final ObjectId id) {
        return this.wlanUtiliPacketsHourPersistence.selectById(id);
    }

    /**
     * Returns null without calling the persistence when either the id or the new record is null.
     */
    @Override
    public WLANUtiliPacketsHour modefyById(final ObjectId id, final WLANUtiliPacketsHour wLANUtilizationPacketsHour) {
        if (id != null && wLANUtilizationPacketsHour != null) {
            return this.wlanUtiliPacketsHourPersistence.updateById(id, wLANUtilizationPacketsHour);
        } else {
            return null;
        }
    }

    @Override
    public List<WLANUtiliPacketsHour> adds(final List<WLANUtiliPacketsHour> list) {
        return this.wlanUtiliPacketsHourPersistence.batchInsert(list);
    }

    @Override
    public List<WLANUtiliPacketsHour> queryPacketsByDeviceIdAndTime(final String deviceId, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsHourPersistence.selectPacketsByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public List<WLANUtiliPacketsHour> queryRxTopN(final List<String> deviceIds, final Integer topN, final Boolean isDescendingOrder, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsHourPersistence.selectRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<WLANUtiliPacketsHour> queryTxTopN(final List<String> deviceIds, final Integer topN, final Boolean isDescendingOrder, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsHourPersistence.selectTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    /**
     * An empty device id yields null without querying.
     */
    @Override
    public WLANUtiliPacketsHour queryLatestByDeviceId(final String deviceId) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return this.wlanUtiliPacketsHourPersistence.selectLatestByDeviceId(deviceId);
    }

    /**
     * Returns 0 for an empty list without touching the store; otherwise it returns the
     * persistence's delete count.
     */
    @Override
    public long removeByDeviceIds(final List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wlanUtiliPacketsHourPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        this.wlanUtiliPacketsHourPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        this.wlanUtiliPacketsHourPersistence.dropData();
    }

    /**
     * Empty input gives a new empty list instead of a query.
     */
    @Override
    public List<WLANUtiliPacketsHour> queryLatestByDeviceIds(final List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return Lists.newArrayList();
        }
        return this.wlanUtiliPacketsHourPersistence.queryLatestByDeviceIds(deviceIds);
    }

    @Override
    public void handleHourDataMerge(final Date nowDate) {
        // Windows align to 15-minute (900,000 ms) boundaries counted from the epoch, so they fall
        // on UTC quarter hours; a call at 10:07 gives boundary 10:00 and merges 09:45 to 10:00.
        final long nowDateTime = nowDate.getTime();
        final long hourMergeTime = nowDateTime / (15 * 60 * 1000) * (15 * 60 * 1000);
        final Date startTime = new Date(hourMergeTime - 15 * 60 * 1000);
        final Date endTime = new Date(hourMergeTime);
        // Same boundary as above; the prune cutoff below is 15,000 minutes (250 hours) before it.
        final long dayDeleteTime = nowDateTime / (15 * 60 * 1000) * (15 * 60 * 1000);
        final Date cleanDate = new Date(dayDeleteTime - 15000L * 60 * 1000);
        // Skip if this interval has already been merged
        final long count = this.coreTaskLockPersistence.countMergeLog("packets", 1.0D, endTime);
        if (count > 0) {
            return;
        }
        final List<String> deviceCategorys = com.google.common.collect.Lists.newArrayList();
        deviceCategorys.add("Unified Switch");
        deviceCategorys.add("Wireless Controller");
        deviceCategorys.add("AP");
        // With no devices the method returns before writing anything, merge log included, so a
        // later call for the same window queries again.
        final List<String> deviceIds = this.deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1", deviceCategorys, null, null);
        if (Utils.isEmpty(deviceIds)) {
            return;
        }
        // Each aggregation query gets at most 500 ids; with 1,200 devices the loop sends two
        // batches of 500 and the code after it sends the last 200.
        List<String> deviceIdQuerys = new ArrayList<>();
        for (final String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            if (deviceIdQuerys.size() >= 500) {
                // Aggregates these devices' records created between startTime and endTime into
                // WLANUtiliPacketsDay records.
                final List<WLANUtiliPacketsDay> wlanUtiliBytesDays = this.wlanUtiliPacketsHourPersistence.selectWlanPacketsByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliPacketsHour.class, WLANUtiliPacketsDay.class);
                if (!Utils.isEmpty(wlanUtiliBytesDays)) {
                    for (final WLANUtiliPacketsDay wlanUtiliBytesDay : wlanUtiliBytesDays) {
                        // Each merged record is stamped with the caller's nowDate, not the
                        // window's end.
                        wlanUtiliBytesDay.setCreateTime(nowDate);
                    }
                    this.wlanUtiliPacketsDayPersistence.batchInsert(wlanUtiliBytesDays);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Flushes the ids left after the last full batch; when the device count is an exact
        // multiple of 500 this list is empty.
        final List<WLANUtiliPacketsDay> wlanUtiliBytesDays = this.wlanUtiliPacketsHourPersistence.selectWlanPacketsByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WLANUtiliPacketsHour.class, WLANUtiliPacketsDay.class);
        if (!Utils.isEmpty(wlanUtiliBytesDays)) {
            for (final WLANUtiliPacketsDay wlanUtiliBytesDay : wlanUtiliBytesDays) {
                wlanUtiliBytesDay.setCreateTime(nowDate);
            }
            this.wlanUtiliPacketsDayPersistence.batchInsert(wlanUtiliBytesDays);
        }
        // Pruning follows the inserts and the log is written last, so if an earlier step throws,
        // no entry exists and the next call for this window repeats the merge.
        this.wlanUtiliPacketsDayPersistence.removeByDate(cleanDate);
        this.coreTaskLockPersistence.insertMergeLog("packets", 1.0D, endTime);
    }

    /**
     * Unlike queryTxTopN, returns an empty list for empty device ids without querying.
     */
    @Override
    public List<WLANUtiliPacketsHour> queryHourTxTopN(final List<String> deviceIds, final Integer topN, final Boolean isDescendingOrder, final Date startTime, final Date endTime) {
        if (Utils.isEmpty(deviceIds)) {
            return Lists.newArrayList();
        }
        return this.wlanUtiliPacketsHourPersistence.queryHourTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    /**
     * Same empty-input guard as queryHourTxTopN.
     */
    @Override
    public List<WLANUtiliPacketsHour> queryHourRxTopN(final List<String> deviceIds, final Integer topN, final Boolean isDescendingOrder, final Date startTime, final Date endTime) {
        if (Utils.isEmpty(deviceIds)) {
            return Lists.newArrayList();
        }
        return this.wlanUtiliPacketsHourPersistence.queryHourRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }
}
