/*
 * Each builder follows one pattern. It looks up the series' previous sample in a map the caller
 * keeps and tests the time step with isGap against the limit the caller picks from the constants.
 * Only on a gap does it add a single point with null values to the caller's list or map. Nothing
 * here sorts a series or moves the previous sample on; both are left to the caller, which must
 * call the builder for a new sample before it records that sample as the previous one.
 */
package com.drarano.dview8.common.utils;

import com.drarano.dview8.common.model.report.PerformanceData;
import com.drarano.dview8.common.model.report.WirelessClientNumber;
import com.drarano.dview8.common.model.report.WirelessErrorData;
import com.drarano.dview8.common.model.report.WirelessPacketData;
import com.drarano.dview8.common.model.report.WirelessSflowData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Marks the gaps of a report time series. When two samples of one series lie further apart than
 * the gap limit of the table they come from, a point with no value is added at the earlier sample
 * plus the limit, so a chart breaks its line there instead of joining across the missing samples.
 * The limits are in milliseconds; the number in each name is its value.
 */
public class SupplementaryDataUtils {

    /** Gap limits of the device health and wireless reports, per source table. */
    public static final long DAY_2100000 = 2100000L;
    /**
     * 7300000 ms is 2 hours 1 minute 40 seconds; the 2100000 above is 35 minutes.
     */
    public static final long WEEK_7300000 = 7300000L;
    public static final long MONTH_28900000 = 28900000L;
    public static final long QUARTER_86500000 = 86500000L;

    /** Gap limits of the wired traffic report, per source table. */
    public static final long DAY_2000000 = 2000000L;
    /**
     * 7500000 ms is 2 hours 5 minutes; the 2000000 above is 33 minutes 20 seconds.
     */
    public static final long WEEK_7500000 = 7500000L;
    public static final long MONTH_29800000 = 29800000L;
    public static final long QUARTER_87400000 = 87400000L;

    /**
     * True when an earlier sample exists (oldTimeStamp not null) and the new sample lies more than
     * interval after it. The caller then adds its own empty point at oldTimeStamp + interval. The
     * two values are the ones the caller's series holds for an empty point; the check does not
     * read them.
     */
    public static boolean buildMonitorOutDto(Long oldTimeStamp, long createTimeStamp, long interval,
                                             Double rxValue, Double txValue) {
        // createTimeStamp is a primitive here, so a caller holding a null Long fails while
        // unboxing, before this method runs.
        return isGap(oldTimeStamp, createTimeStamp, interval);
    }

    /**
     * For a device's timestamp-to-value series (cpu, response time): puts a null value at
     * oldTimeStamp + interval when the new sample lies more than interval after the previous one.
     * A value already at that time is kept.
     */
    public static void buildDeviceHealthSupDataV1(Long oldTimeStamp, Long createTimeStamp,
                                                  HashMap<Long, Double> dataMap, long interval) {
        // createTimeStamp is checked before isGap because isGap takes a primitive long, and
        // unboxing a null Long would throw.
        if (dataMap == null || createTimeStamp == null || !isGap(oldTimeStamp, createTimeStamp, interval)) {
            return;
        }
        // Only one null point is added, however long the gap. For example, old 0, new 10000000 and
        // interval 2100000 give a single entry at 2100000, which is enough to break the line. A
        // HashMap keeps null values, so the entry exists even though it has no value.
        dataMap.putIfAbsent(oldTimeStamp + interval, null);
    }

    /**
     * For the memory, fan and temperature series, which share one list per device: key names one
     * series ("deviceId#..."), and key2OldData holds its previous sample. On a gap, a point with a
     * null value at the previous time + interval is added to the device's list in map, the device
     * being the map key that key starts with. unitId and secondId are the series' ids: unit and
     * fan for a fan, unit and sensor for a temperature, unit (and 1) for a memory.
     */
    public static void buildDeviceHealthSupData(Map<String, PerformanceData> key2OldData, String key,
                                                Long unitId, Long secondId, Long createTimeStamp,
                                                Map<String, List<PerformanceData>> map, long interval) {
        if (key2OldData == null || key == null || map == null || createTimeStamp == null) {
            return;
        }
        // The previous sample is only read. The caller must replace it in key2OldData after each
        // sample, or every later sample is measured against the same old time.
        PerformanceData old = key2OldData.get(key);
        if (old == null || !isGap(old.getTime(), createTimeStamp, interval)) {
            return;
        }
        List<PerformanceData> series = null;
        // The device key is matched with a trailing #. For key dev1#3#2 the entry dev1 matches
        // while dev10 does not, and the first matching entry wins.
        for (Map.Entry<String, List<PerformanceData>> entry : map.entrySet()) {
            if (entry.getKey() != null && key.startsWith(entry.getKey() + "#")) {
                series = entry.getValue();
                break;
            }
        }
        // When the device has no list, no point is added and the gap is skipped without notice.
        if (series == null) {
            return;
        }
        PerformanceData gap = new PerformanceData();
        gap.setTime(old.getTime() + interval);
        gap.setVaule(null);
        // Memory, fan and temperature points share one list, so the point carries the ids in both
        // the fan fields and the temperature fields.
        gap.setUnitId(unitId);
        gap.setFanId(secondId);
        gap.setTempUnitId(unitId);
        gap.setTemperatureId(secondId);
        // The point is appended at the end, so the list stays in time order only if this runs
        // before the new sample is added.
        series.add(gap);
    }

    /**
     * Wireless traffic: on a gap after the device's previous point, adds a point with null speeds
     * at the previous time + interval to the device's list.
     */
    public static void buildWirelessSflowSupData(Map<String, WirelessSflowData> devId2OldData, String devId,
                                                 Long createTimeStamp, Map<String, List<Object>> dataMap,
                                                 long interval) {
        // A device with no previous point, or with no list yet, gets nothing, so the first sample
        // of a series never makes a gap.
        WirelessSflowData old = devId2OldData == null ? null : devId2OldData.get(devId);
        List<Object> series = dataMap == null ? null : dataMap.get(devId);
        if (old == null || series == null || createTimeStamp == null
                || !isGap(old.getCreateTime(), createTimeStamp, interval)) {
            return;
        }
        WirelessSflowData gap = new WirelessSflowData();
        // Each gap point gets its own random id.
        gap.setId(Utils.getUUID());
        gap.setTxSpeed(null);
        gap.setRxSpeed(null);
        gap.setCreateTime(old.getCreateTime() + interval);
        series.add(gap);
    }

    /**
     * Wireless errors: as buildWirelessSflowSupData, with null error counts.
     */
    public static void buildWirelessErrorSupData(Map<String, WirelessErrorData> devId2OldData, String devId,
                                                 Long createTimeStamp, Map<String, List<Object>> dataMap,
                                                 long interval) {
        WirelessErrorData old = devId2OldData == null ? null : devId2OldData.get(devId);
        List<Object> series = dataMap == null ? null : dataMap.get(devId);
        if (old == null || series == null || createTimeStamp == null
                || !isGap(old.getCreateTime(), createTimeStamp, interval)) {
            return;
        }
        WirelessErrorData gap = new WirelessErrorData();
        gap.setId(Utils.getUUID());
        gap.setTxError(null);
        gap.setRxError(null);
        gap.setCreateTime(old.getCreateTime() + interval);
        series.add(gap);
    }

    /**
     * Wireless packets: as buildWirelessSflowSupData, with null packet counts.
     */
    public static void buildWirelessPacketSupData(Map<String, WirelessPacketData> devId2OldData, String devId,
                                                  Long createTimeStamp, Map<String, List<Object>> dataMap,
                                                  long interval) {
        WirelessPacketData old = devId2OldData == null ? null : devId2OldData.get(devId);
        List<Object> series = dataMap == null ? null : dataMap.get(devId);
        if (old == null || series == null || createTimeStamp == null
                || !isGap(old.getCreateTime(), createTimeStamp, interval)) {
            return;
        }
        WirelessPacketData gap = new WirelessPacketData();
        gap.setId(Utils.getUUID());
        gap.setTxPackets(null);
        gap.setRxPackets(null);
        gap.setCreateTime(old.getCreateTime() + interval);
        series.add(gap);
    }

    /**
     * Wireless clients: on a gap after the device's previous point, adds a point with a null
     * client count for ssidName at the previous time + interval to the device's list.
     */
    public static void buildWirelessClientSupData(Map<String, WirelessClientNumber> devId2OldData, String devId,
                                                  Long createTimeStamp, String ssidName,
                                                  Map<String, List<Object>> dataMap, long interval) {
        WirelessClientNumber old = devId2OldData == null ? null : devId2OldData.get(devId);
        List<Object> series = dataMap == null ? null : dataMap.get(devId);
        // The time is read with getTime here, not with getCreateTime as in the other wireless
        // builders.
        if (old == null || series == null || createTimeStamp == null
                || !isGap(old.getTime(), createTimeStamp, interval)) {
            return;
        }
        WirelessClientNumber gap = new WirelessClientNumber();
        gap.setId(Utils.getUUID());
        gap.setTime(old.getTime() + interval);
        gap.setAuthenticatedClientCount(null);
        gap.setSsidName(ssidName);
        // The previous point is selected by devId alone, not by ssidName, so all SSIDs of a device
        // share one previous time.
        series.add(gap);
    }

    private static boolean isGap(Long oldTimeStamp, long createTimeStamp, long interval) {
        // The test is strictly greater. With interval 2100000, a step of exactly 2100000 is no
        // gap, while a step of 2100001 is one and puts the point at old + 2100000.
        return oldTimeStamp != null && createTimeStamp - oldTimeStamp > interval;
    }
}
