/*
 * Serves stored weekly sFlow packet aggregates to callers and rolls them up into monthly records.
 * Most query methods pass their arguments straight to the week persistence, while the conversation
 * and dashboard-source queries first return null when every filter they check is null.
 * handleWeekDataMerge works from a caller-supplied time. It picks the last completed 8-hour window
 * and skips the work if a merge log already exists for that window. It then copies week rows of
 * both sFlow and NetFlow types into month records in device batches, purges month records at a
 * coarse cutoff date, and finally writes the merge log.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.netflow.NetflowPacketOneMonth;
import com.drarano.dview8.common.model.netflow.NetflowPacketOneWeek;
import com.drarano.dview8.common.model.sflow.SflowPacketOneMonth;
import com.drarano.dview8.common.model.sflow.SflowPacketOneWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneHourPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneMonthPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneWeekPersistence;
import com.drarano.dview8.database.service.sflow.SflowPacketOneWeekDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SflowPacketOneWeekDBServiceImpl implements SflowPacketOneWeekDBService {

    /**
     * Holds the merge-log entries that mark a window as already merged, so handleWeekDataMerge
     * skips repeat runs for the same endTime.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;

    /**
     * Supplies the fallback device list when handleWeekDataMerge receives no ids.
     */
    @Autowired
    private DevicePersistence deviceDbService;

    @Autowired
    private SflowPacketOneWeekPersistence sflowPacketOneWeekPersistence;

    @Autowired
    private SflowPacketOneMonthPersistence sflowPacketOneMonthPersistence;

    /**
     * Called with entity class arguments, so it selects, deletes and purges rows of the week and
     * month types, not only hourly data.
     */
    @Autowired
    private SflowPacketOneHourPersistence sflowPacketOneHourPersistence;

    @Override
    public List<SflowPacketOneWeek> queryPortApplicationWeek(List<String> deviceIds, Date startTime, Date endTime) {
        return sflowPacketOneWeekPersistence.queryPortApplicationWeek(deviceIds, startTime, endTime);
    }

    @Override
    public List<SflowPacketOneWeek> queryDeviceConversationWeek(List<SourceInDto> sourceInDtos,
                                                                String direction, Date startTime, Date endTime) {

        // Returns null only when all three are null; any one non-null filter lets the query
        // through, and direction is never checked.
        if (null == sourceInDtos && null == startTime && null == endTime) {
            return null;
        }
        List<SflowPacketOneWeek> sflowPacketOneWeeks = sflowPacketOneWeekPersistence.queryDeviceConversationWeek(sourceInDtos, direction, startTime, endTime);
            return sflowPacketOneWeeks;

    }

    @Override
    public List<SflowPacketOneWeek> queryDashSourceWeek(List<String> deviceIds, String direction,
                                                        Date startTime, Date endTime, String showType) {
        // Same rule as the conversation query: the early null return needs deviceIds, startTime
        // and endTime all null.
        if (null == deviceIds && null == startTime && null == endTime) {
            return null;
        }
        return sflowPacketOneWeekPersistence.queryDashSourceWeek(deviceIds, direction, startTime, endTime, showType);
    }

    @Override
    public void dropData() {
        sflowPacketOneWeekPersistence.dropData();
    }

    @Override
    public List<SflowPacketOneWeek> queryDeviceSourceWeekV2(List<SourceInDto> sourceInDtos, String showType, String direction, Date startTime, Date endTime) {
        return sflowPacketOneWeekPersistence.queryDeviceSourceWeekV2(sourceInDtos, showType, direction, startTime, endTime);
    }

    @Override
    public List<SflowPacketOneWeek> queryDeviceDestinationWeekV2(List<SourceInDto> sourceInDtos, String showType, String direction, Date startTime, Date endTime) {
        return sflowPacketOneWeekPersistence.queryDeviceDestinationWeekV2(sourceInDtos, showType, direction, startTime, endTime);
    }

    @Override
    public List<SflowPacketOneWeek> queryDeviceApplicationWeekV2(List<SourceInDto> sourceInDtos, String direction, Date startTime, Date endTime, boolean isTop) {
        return sflowPacketOneWeekPersistence.queryDeviceApplicationWeekV2(sourceInDtos, direction, startTime, endTime, isTop);
    }

    @Override
    public void handleWeekDataMerge(List<String> deviceIds, Date nowDate) {
        long nowDateTime = nowDate.getTime();
        //8小时
        long mergeTime = (nowDateTime / (60 * 60 * 8 * 1000)) * (60 * 60 * 8 * 1000);
        // The window is the 8 hours before the floored boundary: now = 100,000,000 ms gives
        // 100,000,000 / 28,800,000 = 3, so the boundary is 86,400,000, start is 57,600,000 and end
        // is 86,400,000.
        Date startTime = new Date(mergeTime - (60 * 60 * 8 * 1000));
        Date endTime = new Date(mergeTime);
        // The int product 28,800,000 is widened by the trailing long literal to 28,800,000,000 ms
        // (8,000 hours); without the l suffix the product would overflow int.
        long deleteTime = (nowDateTime / (60 * 60 * 8 * 1000 * 1000l)) * (60 * 60 * 8 * 1000 * 1000l);
        // cleanDate lies one such period before the floored boundary, e.g. now = 100,000,000,000
        // gives boundary 86,400,000,000 and cleanDate 57,600,000,000.
        Date cleanDate = new Date(deleteTime - (60 * 60 * 8 * 1000 * 1000l));
        //日志校验
        long count = coreTaskLockPersistence.countMergeLog("flowsample", 3d, endTime);
        // A log entry for this endTime means the window was already merged. Because the log is
        // written last, a run that fails before the end is attempted again on the next call.
        if (count > 0) {
            return;
        }
        // Null or empty ids fall back to the devices of network id "1". If that list is empty too,
        // the method returns without purging or writing the log.
        if (Utils.isEmpty(deviceIds)) {
            deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
        }
        if (Utils.isEmpty(deviceIds)) {
            return;
        }
        List<String> deviceIdQuerys = new ArrayList<>();
        // Shared by both inserts as List<Object> so it can carry sFlow and NetFlow month rows.
        // Each pass clears it first, so an insert only carries that pass's rows.
        List<Object> items = new ArrayList<>();
        for (String deviceId : deviceIds) {
            deviceIdQuerys.add(deviceId);
            // A batch is flushed once it holds 101 ids: with 250 ids, two batches of 101 run here
            // and the remaining 48 are handled after the loop.
            if (deviceIdQuerys.size() > 100) {
                // Each batch is read twice, once per flow type. Rows of the week class in the
                // window come back as month objects, and each is stamped with nowDate as
                // createTime before insertion.
                List<SflowPacketOneMonth> sflowPacketOneMonths = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, SflowPacketOneWeek.class, SflowPacketOneMonth.class);
                if (!Utils.isEmpty(sflowPacketOneMonths)) {
                    items.clear();
                    for (SflowPacketOneMonth sflowPacketOneMonth : sflowPacketOneMonths) {
                        sflowPacketOneMonth.setCreateTime(nowDate);
                        items.add(sflowPacketOneMonth);
                    }
                    sflowPacketOneMonthPersistence.addDeviceSflowPacketMonths(items);
                }
                List<NetflowPacketOneMonth> netflowPacketOneMonths = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, NetflowPacketOneWeek.class, NetflowPacketOneMonth.class);
                if (!Utils.isEmpty(netflowPacketOneMonths)) {
                    items.clear();
                    for (NetflowPacketOneMonth sflowPacketOneMonth : netflowPacketOneMonths) {
                        sflowPacketOneMonth.setCreateTime(nowDate);
                        items.add(sflowPacketOneMonth);
                    }
                    sflowPacketOneMonthPersistence.addDeviceSflowPacketMonths(items);
                }
                // A new list starts the next batch, leaving the flushed ids behind.
                deviceIdQuerys = new ArrayList<>();
            }
        }
        // Handles the ids left after the last full batch; this runs even when the remainder is
        // empty, e.g. with exactly 101 ids.
        List<SflowPacketOneMonth> sflowPacketOneMonths = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, SflowPacketOneWeek.class, SflowPacketOneMonth.class);
        if (!Utils.isEmpty(sflowPacketOneMonths)) {
            items.clear();
            for (SflowPacketOneMonth sflowPacketOneMonth : sflowPacketOneMonths) {
                sflowPacketOneMonth.setCreateTime(nowDate);
                items.add(sflowPacketOneMonth);
            }
            sflowPacketOneMonthPersistence.addDeviceSflowPacketMonths(items);
        }
        List<NetflowPacketOneMonth> netflowPacketOneMonths = sflowPacketOneHourPersistence.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, NetflowPacketOneWeek.class, NetflowPacketOneMonth.class);
        if (!Utils.isEmpty(netflowPacketOneMonths)) {
            items.clear();
            for (NetflowPacketOneMonth sflowPacketOneMonth : netflowPacketOneMonths) {
                sflowPacketOneMonth.setCreateTime(nowDate);
                items.add(sflowPacketOneMonth);
            }
            sflowPacketOneMonthPersistence.addDeviceSflowPacketMonths(items);
        }
        //清理之前数据
        sflowPacketOneHourPersistence.removeByDate(cleanDate, SflowPacketOneMonth.class);
        // Both month types are purged at cleanDate, sFlow first and then NetFlow, before the merge
        // log records this window.
        sflowPacketOneHourPersistence.removeByDate(cleanDate, NetflowPacketOneMonth.class);
        //记录日志
        coreTaskLockPersistence.insertMergeLog("flowsample", 3d, endTime);
    }

    /**
     * Removes week rows of both flow types for the given devices through the class-parameterised
     * hour persistence.
     */
    @Override
    public void deleteByDeviceIds(List<String> deviceIds) {
        sflowPacketOneHourPersistence.deleteByDeviceIds(deviceIds, NetflowPacketOneWeek.class);
        sflowPacketOneHourPersistence.deleteByDeviceIds(deviceIds, SflowPacketOneWeek.class);
    }
}
