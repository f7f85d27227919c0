/*
 * Stores and queries per-port hourly traffic rows and runs two roll-ups over them.
 * handleHourDataMerge reads day-shaped rows for the last closed half-hour in device batches,
 * stamps and inserts them into the day store, prunes old day rows, and then writes a merge-log
 * entry so that the same window is not merged twice. handleLastHourDataMerge uses a merge-log
 * entry as a lock. It ranks each network's ports by received and sent bytes over the past hour and
 * replaces the last-hour table with the leaders. The remaining methods guard a few null or empty
 * arguments and otherwise pass through to the hourly persistence bean.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficHour;
import com.drarano.dview8.common.model.monitor.PortTrafficLastHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficDayPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficHourPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastHourPersistence;
import com.drarano.dview8.database.service.network.NetworkDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficHourDBService;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficHourDBServiceImpl implements PortTrafficHourDBService {

    /**
     * Device persistence bean; both merges list device ids through it, always passing "1" as the
     * first argument.
     */
    @Autowired
    private DevicePersistence deviceDbService;

    @Autowired
    private PortTrafficHourPersistence portTrafficHourPersistence;

    @Autowired
    private PortTrafficLastHourPersistence portTrafficLastHourPersistence;

    @Autowired
    private PortTrafficDayPersistence portTrafficDayPersistence;

    /**
     * Merge-log store, used both as the done-marker for half-hour merges and as the lock for the
     * last-hour merge.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;

    @Autowired
    private NetworkDBService networkDBService;

    /**
     * 小时数据合并
     */
    @Override
    public List<String> handleHourDataMerge(Date nowDate) {
        // The boundary is floored to a 30-minute multiple of epoch millis. For example, at 10:47
        // the boundary is 10:30, so the merged window runs from 10:00 to 10:30.
        long nowDateTime = nowDate.getTime();
        // 取0.5h的数据
        long hourMergeTime = nowDateTime / 1800000 * 1800000;
        Date startTime = new Date(hourMergeTime - 1800000);
        Date endTime = new Date(hourMergeTime);
        // 清理日期
        long dayDeleteTime = nowDateTime / 1800000 * 1800000;
        // The cutoff is 90 * 10000000 = 900,000,000 ms, which is 250 hours (about 10.4 days)
        // before the boundary. The product fits in an int, and day rows older than this are
        // removed after the merge.
        Date cleanDate = new Date(dayDeleteTime - 90 * 10000000);

        // 判断是否已归并
        long count = coreTaskLockPersistence.countMergeLog("port", 1.0D, endTime);
        // A log entry keyed on this window's end means the window is already merged. The method
        // then returns null, the same result as when no device exists, so the caller can tell that
        // nothing was done.
        if (count > 0) {
            return null;
        }

        // 从所有分公司数据中获取所有DeviceId
        List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        // A batch is sent once it holds more than 100 ids, so full batches hold 101. For example,
        // 250 devices give two batches of 101, and the last 48 go through the remainder query
        // below.
        List<String> deviceIdQuerys = new ArrayList<>();
        for (String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            // 取出查询条件中超过100条，则批量插入数据
            if (deviceIdQuerys.size() > 100) {
                List<PortTrafficDay> portTraffDays = portTrafficHourPersistence.selectTrafficDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);

                if (!Utils.isEmpty(portTraffDays)) {
                    for (PortTrafficDay traffic : portTraffDays) {
                        // Rows are stamped with the run time rather than the window time before
                        // the day insert.
                        traffic.setCreateTime(nowDate);
                    }
                    portTrafficDayPersistence.addDevicePortTrafficDays(portTraffDays);
                }
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // 剩余的数据插入
        List<PortTrafficDay> portTraffDays = portTrafficHourPersistence.selectTrafficDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
        // The remainder query above runs even with an empty id list, for example after exactly 101
        // devices.
        if (!Utils.isEmpty(portTraffDays)) {
            for (PortTrafficDay traffic : portTraffDays) {
                traffic.setCreateTime(nowDate);
            }
            portTrafficDayPersistence.addDevicePortTrafficDays(portTraffDays);
        }
        // 移除清理日期之前的数据
        portTrafficDayPersistence.removeByDate(cleanDate);

        // 标记已归并
        coreTaskLockPersistence.insertMergeLog("port", 1.0D, endTime);
        // The merge is marked only after all inserts and the prune, so a failure before that
        // leaves the window unmarked and a later call for the same window merges it again. The
        // full device list is returned, not just the devices that produced rows.
        return deviceIds;
    }

    @Override
    public PortTrafficHour queryById(String id) {
        // A null id returns null without querying.
        if (id == null) {
            return null;
        }
        return this.portTrafficHourPersistence.queryById(id);
    }

    @Override
    public void add(PortTrafficHour devicePortTrafficReal) {
        // A null row is ignored without error.
        if (devicePortTrafficReal != null) {
            this.portTrafficHourPersistence.insert(devicePortTrafficReal);
        }
    }

    @Override
    public void adds(List<PortTrafficHour> list) {
        // The batch insert is skipped when Utils.isEmpty reports the list empty.
        if (!Utils.isEmpty(list)) {
            this.portTrafficHourPersistence.batchInsert(list);
        }
    }

    @Override
    public List<PortTrafficHour> queryByMacAndIndex(String deviceMac, int index) {
        //Mac为空且index<=0条件查询无效
        if (deviceMac == null && index <= 0) {
            // Only the combination of no MAC and a non-positive index is rejected. A null MAC with
            // index 3, or any MAC with index 0, still reaches the query.
            return null;
        }
        return this.portTrafficHourPersistence.selectByMacAndIndex(deviceMac, index);
    }

    @Override
    public PortTrafficHour queryNewestByDeviceIdAndIndex(String deviceId, int index, Date startTime, Date endTime) {
        // The call is rejected only when deviceId is null and index is negative, so a null id with
        // index 0 still queries.
        if (deviceId == null && index < 0) {
            return null;
        }
        return this.portTrafficHourPersistence.selectNewestByDeviceIdAndIndex(deviceId, index, startTime, endTime);
    }

    @Override
    public List<PortTrafficHour> queryPortDetail(String deviceId, int index, Date startTime, Date endTime) {
        // Unlike the two lookups above, this one requires both a device id and a positive index;
        // otherwise it returns null.
        if ((deviceId != null) && index > 0) {
            return this.portTrafficHourPersistence.selectPortDetail(deviceId, index, startTime, endTime);
        }
        return null;
    }

    @Override
    public List<PortTrafficHour> queryRxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Long timeStamp) {
        // timeStamp is unboxed to build the cutoff Date, so a null Long throws
        // NullPointerException.
        return this.portTrafficHourPersistence.selectRxTopNByDeviceIds(deviceIds, topN, isDescendingOrder, new Date(timeStamp));
    }

    @Override
    public List<PortTrafficHour> queryTxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Long timeStamp) {
        return this.portTrafficHourPersistence.selectTxTopNByDeviceIds(deviceIds, topN, isDescendingOrder, new Date(timeStamp));
    }

    @Override
    public List<PortTrafficHour> queryPortDertail(String deviceId, List<Integer> indexs, Date startTime, Date endTime) {
        // Returns null only when all four filters are null; any single filter lets the query run.
        if ((deviceId == null) && (startTime == null) && (endTime == null) && (indexs == null)) {
            return null;
        }
        return this.portTrafficHourPersistence.selectPortDertail(deviceId, indexs, startTime, endTime);
    }

    @Override
    public List<PortTrafficHour> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return this.portTrafficHourPersistence.selectRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<PortTrafficHour> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return this.portTrafficHourPersistence.selectTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public void removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return;
        }
        portTrafficHourPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<PortTrafficHour> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {

        return this.portTrafficHourPersistence.selectPortRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<PortTrafficHour> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return this.portTrafficHourPersistence.selectPortTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public long removeByDeviceIdAndIfIndex(String deviceId, int ifIndex) {
        // Returns 0 without deleting when Utils.isEmpty reports the id empty; otherwise returns
        // the persistence delete's count.
        if (Utils.isEmpty(deviceId)) {
            return 0L;
        }
        return this.portTrafficHourPersistence.deleteByDeviceIdAndIfIndex(deviceId, ifIndex);
    }

    @Override
    public void removeMigrationData() {
        portTrafficHourPersistence.removeMigrationData();
    }

    @Override
    public List<PortTrafficHour> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        return portTrafficHourPersistence.queryPortTraffic(deviceIds, startTime, endTime, fields);
    }

    @Override
    public long removeByDevIdAndIfIndex(List<PortTrafficHour> values) {
        // Returns 0 without touching storage for an empty list.
        if (Utils.isEmpty(values)) {
            return 0L;
        }
        return portTrafficHourPersistence.removeByDevIdAndIfIndex(values);
    }

    @Override
    public void dropData() {
        portTrafficHourPersistence.dropData();
    }

    @Override
    public List<PortTrafficHour> queryPortTraffic(Map<String, List<String>> intefaceMap, Date startTime, Date endTime, String... fields) {
        return portTrafficHourPersistence.queryPortTraffic(intefaceMap, startTime, endTime, fields);
    }

    @Override
    public PortTrafficHour queryNewestFieldsByDeviceIdAndIndex(String deviceId, Integer ifIndex, Date startTime, Date endTime, String... fields) {
        return portTrafficHourPersistence.queryNewestFieldsByDeviceIdAndIndex(deviceId, ifIndex, startTime, endTime, fields);
    }

    @Override
    public void handleLastHourDataMerge() {
        /*************** 1.lock ***************/
        long count = coreTaskLockPersistence.countMergeLog("portLast", 1.0D, null);
        // A time-less log entry for "portLast" acts as the lock. If one exists, this call returns;
        // otherwise the entry is written before any work.
        if (count > 0) {
            return;
        }
        coreTaskLockPersistence.insertMergeLog("portLast", 1.0D, null);
        try {
        // Each batch query asks for at most 10 rows, the same count that reSortPortTrafficHour
        // keeps per map.
        int topN = 10;
        // 获取所有网络Id
        List<String> neworkIds = this.networkDBService.queryAllNetworkIds();
        if (Utils.isEmpty(neworkIds)) {
            // The lock is released before this early return so that later runs are not blocked.
            coreTaskLockPersistence.removeMergeLog("portLast", 1.0D);
            return;
        }

        // 3,600,000 ms, so the window is the hour ending at the moment of the call.
        long intervalTime = 1 * 60 * 60 * 1000;
        Date endTime = new Date();
        Date startTime = new Date(endTime.getTime() - intervalTime);

        List<PortTrafficHour> portRxHours = Lists.newArrayList();
        List<PortTrafficLastHour> portRxLastHours = Lists.newArrayList();
        for (String networkId : neworkIds) {
            List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", Lists.newArrayList(networkId));
            if (Utils.isEmpty(deviceIds)) {
                continue;
            }

            List<String> queryDeviceIds = Lists.newArrayList();
            // TreeMaps keyed by byte diff keep ascending order, so the largest values sit last.
            // Rows with equal diffs overwrite each other, leaving one port per value. Fresh maps
            // for each network keep the ranking per network.
            Map<Double, PortTrafficHour> portTrafficRxMap = Maps.newTreeMap();
            Map<Double, PortTrafficHour> portTrafficTxMap = Maps.newTreeMap();
            for (String deviceId : deviceIds) {
                queryDeviceIds.add(deviceId);
                // Here batches flush at 100 ids, and the list is cleared and reused for the next
                // batch.
                if (queryDeviceIds.size() >= 100) {
                    // Both the receive and transmit rankings are fed only from the rows this
                    // receive-ordered query returns.
                    List<PortTrafficHour> portRxHours2 = portTrafficHourPersistence.queryRxTopN(queryDeviceIds, topN, true, startTime, endTime);
                    this.reSortPortTrafficHour(portRxHours2, portTrafficRxMap, portTrafficTxMap);
                    queryDeviceIds.clear();
                }
            }
            if (!Utils.isEmpty(queryDeviceIds)) {
                List<PortTrafficHour> portRxHours2 = portTrafficHourPersistence.queryRxTopN(queryDeviceIds, topN, true, startTime, endTime);
                this.reSortPortTrafficHour(portRxHours2, portTrafficRxMap, portTrafficTxMap);
            }
            // Up to 10 receive leaders and 10 transmit leaders are appended per network. A port
            // that leads both lists appears twice.
            portRxHours.addAll(new ArrayList<>(portTrafficRxMap.values()));
            portRxHours.addAll(new ArrayList<>(portTrafficTxMap.values()));
        }

        for (PortTrafficHour portTrafficHour : portRxHours) {
            PortTrafficLastHour portTrafficLastHour = new PortTrafficLastHour();
            portTrafficLastHour.setDeviceId(portTrafficHour.getDeviceId());
            portTrafficLastHour.setIfIndex(portTrafficHour.getIfIndex());
            // Missing diffs become 0.0 before they are copied into the sum fields.
            if (portTrafficHour.getIfOutOctetsDiff() == null) {
                portTrafficHour.setIfOutOctetsDiff(0.00D);
            }
            if (portTrafficHour.getIfInOctetsDiff() == null) {
                portTrafficHour.setIfInOctetsDiff(0.00D);
            }
            portTrafficLastHour.setIfOutOctetsSum(portTrafficHour.getIfOutOctetsDiff());
            portTrafficLastHour.setIfInOctetsSum(portTrafficHour.getIfInOctetsDiff());
            portTrafficLastHour.setUpdateTime(endTime);
            portRxLastHours.add(portTrafficLastHour);
        }
        // The table is cleared and then refilled, so after this call it holds only this run's
        // rows.
        portTrafficLastHourPersistence.removeAll();
        portTrafficLastHourPersistence.addPortTrafficLastHours(portRxLastHours);
        /*************** 3.unlock ***************/
        coreTaskLockPersistence.removeMergeLog("portLast", 1.0D);
        } catch (RuntimeException | Error e) {
            // Any RuntimeException or Error releases the lock and is then rethrown to the caller.
            coreTaskLockPersistence.removeMergeLog("portLast", 1.0D);
            throw e;
        }
    }

    /**
     * Merges a batch into both ranking maps, then trims each map with 10 or more entries to its 10
     * largest keys. For example, with 14 entries, i runs from 4 to 13 over the ascending values.
     * Across batches, each map therefore holds the best 10 seen so far, or fewer.
     */
    private void reSortPortTrafficHour(List<PortTrafficHour> portRxHours, Map<Double, PortTrafficHour> portTrafficRxMap, Map<Double, PortTrafficHour> portTrafficTxMap) {
        for (PortTrafficHour portTrafficHour : portRxHours) {
            portTrafficRxMap.put(portTrafficHour.getIfInOctetsDiff(), portTrafficHour);
            portTrafficTxMap.put(portTrafficHour.getIfOutOctetsDiff(), portTrafficHour);
        }
        if (!Utils.isEmpty(portTrafficRxMap) && portTrafficRxMap.size() >= 10) {
            List<PortTrafficHour>  newTopRx = Lists.newArrayList();
            List<PortTrafficHour> sortRxMaps = new ArrayList<PortTrafficHour>(portTrafficRxMap.values());
            for (int i = sortRxMaps.size() -10; i < sortRxMaps.size(); i++) {
                newTopRx.add(sortRxMaps.get(i));
            }
            portTrafficRxMap.clear();
            for (PortTrafficHour portTrafficHour : newTopRx) {
                // Entries are re-keyed by the same diff, so the trimmed map keeps its ordering for
                // the next batch.
                portTrafficRxMap.put(portTrafficHour.getIfInOctetsDiff(), portTrafficHour);
            }
        }
        if (!Utils.isEmpty(portTrafficTxMap) && portTrafficTxMap.size() >= 10) {
            List<PortTrafficHour>  newTopTx = Lists.newArrayList();
            List<PortTrafficHour> sortTxMaps = new ArrayList<PortTrafficHour>(portTrafficTxMap.values());
            for (int i = sortTxMaps.size() -10; i < sortTxMaps.size(); i++) {
                newTopTx.add(sortTxMaps.get(i));
            }
            portTrafficTxMap.clear();
            for (PortTrafficHour portTrafficHour : newTopTx) {
                portTrafficTxMap.put(portTrafficHour.getIfOutOctetsDiff(), portTrafficHour);
            }
        }
    }
}
