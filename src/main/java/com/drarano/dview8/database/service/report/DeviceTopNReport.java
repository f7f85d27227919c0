/*
 * Builds a device top-N report. The caller gives device ids and a list of content keys, and the
 * report ranks those devices by CPU, memory, ping response time, port traffic, wireless traffic,
 * client count, trap count or syslog count. report is the only public entry: it loads the devices
 * once, keys them by id, and hands that map to one private builder per requested key. The metric
 * builders read rows from the database service that matches timeType and sum them per device into
 * TopNMakeData holders. makeDate then turns those totals into a sorted JSON section, while the
 * trap, syslog and client builders sort their counts directly. Only the injected services live on
 * the instance; every map, list and JSON object is built fresh inside each call.
 */
package com.drarano.dview8.database.service.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.CPUUtiliHour;
import com.drarano.dview8.common.model.monitor.CPUUtiliMonth;
import com.drarano.dview8.common.model.monitor.CPUUtiliQuarter;
import com.drarano.dview8.common.model.monitor.CPUUtiliWeek;
import com.drarano.dview8.common.model.monitor.MemoryUtiliDay;
import com.drarano.dview8.common.model.monitor.MemoryUtiliHour;
import com.drarano.dview8.common.model.monitor.MemoryUtiliMonth;
import com.drarano.dview8.common.model.monitor.MemoryUtiliQuarter;
import com.drarano.dview8.common.model.monitor.MemoryUtiliWeek;
import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PingHour;
import com.drarano.dview8.common.model.monitor.PingMonth;
import com.drarano.dview8.common.model.monitor.PingQuarter;
import com.drarano.dview8.common.model.monitor.PingWeek;
import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;
import com.drarano.dview8.common.model.monitor.PortTrafficMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesHour;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesMonth;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesQuarter;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesWeek;
import com.drarano.dview8.common.model.report.TopNItemData;
import com.drarano.dview8.common.model.report.TopNMakeData;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.event.SysLogDBService;
import com.drarano.dview8.database.service.event.TrapLogDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliDayDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliMonthDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliQuarterDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliWeekDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliDayDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliMonthDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliQuarterDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliWeekDBService;
import com.drarano.dview8.database.service.statistics.PingDayDBService;
import com.drarano.dview8.database.service.statistics.PingHourDBService;
import com.drarano.dview8.database.service.statistics.PingMonthDBService;
import com.drarano.dview8.database.service.statistics.PingQuarterDBService;
import com.drarano.dview8.database.service.statistics.PingWeekDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficDayDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficHourProDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficMonthDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficQuarterDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficWeekDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesDayDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesHourDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesMonthDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesQuarterDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesWeekDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientDBService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose only fields are constant keys and injected database services, so no
 * results carry over from one call of report to the next.
 */
@Component
public class DeviceTopNReport {

    /**
     * Content keys: report compares each one with the caller's contents entries, and the matching
     * builder writes the same key back as the section's "contentKey", so a client can find a
     * section without relying on its position.
     */
    private static final String RES_TIME = "responseTime";
    private static final String MEMORY = "memory";
    private static final String CPU = "cpu";
    private static final String RX = "rx";
    private static final String TX = "tx";
    private static final String SYSLOG = "syslog";
    private static final String TRAP = "trap";
    private static final String CLIENT_AP = "clientAP";
    private static final String WIRELESS_RX = "wirelessRx";
    private static final String WIRELESS_TX = "wirelessTx";

    /**
     * Gives device id to syslog event count over a time range, for sysLogTopN.
     */
    @Autowired
    private SysLogDBService sysLogDBService;

    /**
     * Gives device id to trap count over a time range, for trapTopN.
     */
    @Autowired
    private TrapLogDBService trapLogDBService;

    /**
     * Loads the device rows that decide which devices can appear in every section of the report.
     */
    @Autowired
    private DeviceDBService deviceDBService;

    /**
     * The CPU services cover hour, day, month, week and quarter tables, and cpuTopN reads exactly
     * one of them per call, chosen by timeType.
     */
    @Autowired
    private CPUUtiliHourDBService cpuUtiliHourDBService;

    @Autowired
    private CPUUtiliDayDBService cpuUtilizationDayDBService;

    @Autowired
    private CPUUtiliMonthDBService cpuUtilizationMonthDBService;

    @Autowired
    private CPUUtiliWeekDBService cpuUtilizationWeekDBService;

    @Autowired
    private CPUUtiliQuarterDBService cpuUtiliQuarterDBService;

    /**
     * Memory services, one per granularity, picked by memoryTopN with the same timeType rules as
     * the CPU ones.
     */
    @Autowired
    private MemoryUtiliDayDBService memoryUtilizationDayDBService;

    @Autowired
    private MemoryUtiliHourDBService memoryUtilizationHourDBService;

    @Autowired
    private MemoryUtiliMonthDBService memoryUtilizationMonthDBService;

    @Autowired
    private MemoryUtiliWeekDBService memoryUtilizationWeekDBService;

    @Autowired
    private MemoryUtiliQuarterDBService memoryUtilizationQuarterDBService;

    /**
     * Port traffic services: txRxTopN reads the hour table through its diff columns and the
     * coarser tables through their sum columns.
     */
    @Autowired
    private PortTrafficHourProDBService portTrafficHourProDBService;

    @Autowired
    private PortTrafficDayDBService portTrafficDayDBService;

    @Autowired
    private PortTrafficWeekDBService portTrafficWeekDBService;

    @Autowired
    private PortTrafficMonthDBService portTrafficMonthDBService;

    @Autowired
    private PortTrafficQuarterDBService portTrafficQuarterDBService;

    /**
     * Ping services per granularity; resTimeTopN reads responseTime from the hour table and
     * responseTimeAvg from the others.
     */
    @Autowired
    private PingHourDBService pingHourDBService;

    @Autowired
    private PingDayDBService pingDayDBService;

    @Autowired
    private PingWeekDBService pingWeekDBService;

    @Autowired
    private PingMonthDBService pingMonthDBService;

    @Autowired
    private PingQuarterDBService pingQuarterDBService;

    /**
     * Supplies rows of AP id and client count, read by clientAPTopN.
     */
    @Autowired
    private WirelessClientDBService wirelessClientDBService;

    /**
     * WLAN byte counter services, one per granularity, read by wirelessTxRxTopN.
     */
    @Autowired
    private WLANUtiliBytesHourDBService wlanUtiliBytesHourDBService;

    @Autowired
    private WLANUtiliBytesDayDBService wlanUtiliBytesDayDBService;

    @Autowired
    private WLANUtiliBytesWeekDBService wlanUtiliBytesWeekDBService;

    @Autowired
    private WLANUtiliBytesMonthDBService wlanUtiliBytesMonthDBService;

    @Autowired
    private WLANUtiliBytesQuarterDBService wlanUtiliBytesQuarterDBService;

    /**
     * device top n report
     */
    public JSONArray report(List<String> deviceIds, List<String> contents, Date startTime, Date endTime,
            String timeType) throws Exception {

        // The result is never null: when either contents or deviceIds is empty, the caller gets an
        // empty array, without the device header.
        JSONArray reportDatas = new JSONArray();
        if (Utils.isEmpty(contents) || Utils.isEmpty(deviceIds)) {
            return reportDatas;
        }
        // Only these columns are requested, so the builders and makeDate read just id, IP,
        // sysName, MAC, site and network from each Device.
        List<Device> devices = deviceDBService.queryIn(deviceIds, "ipAddr", "id", "sysName", "macAddr", "siteName",
                "networkName");

        // Ids that match no stored device also give an empty array, so no builder ever runs
        // against an empty device map.
        if (Utils.isEmpty(devices)) {
            return reportDatas;
        }
        // The list returned by Utils.makeDevices replaces the query result and feeds both the
        // header entry and the id map below.
        devices = Utils.makeDevices(devices);
        // Id-keyed map shared by every builder. Its key set is the id list sent to each query, and
        // it is also the set of devices that may appear in a section; if two devices share an id,
        // the later one wins.
        Map<String, Device> map = new HashMap<>();
        for (Device d : devices) {
            map.put(d.getId(), d);
        }

        // device info into report
        JSONObject jsonObject = new JSONObject();
        // The device header is always element 0, so requested sections start at index 1.
        jsonObject.put("devices", devices);
        reportDatas.add(jsonObject);

        // Port rx and tx totals come from one query, so they are built once here and the loop
        // below only picks the entry it needs. The map stays null when neither key is requested.
        Map<String, JSONObject> rxTxMap = null;
        // contains is an exact, case-sensitive match, while the loop uses equalsIgnoreCase. A
        // content such as "RX" therefore passes the loop test but finds rxTxMap null and adds no
        // section.
        if (contents.contains(RX) || contents.contains(TX)) {
            rxTxMap = txRxTopN(map, startTime, endTime, timeType, contents);
        }
        // Same single-query pattern for wireless rx and tx, with the same exact-match requirement
        // on the keys.
        Map<String, JSONObject> wiressRxTxMap = null;
        if (contents.contains(WIRELESS_RX) || contents.contains(WIRELESS_TX)) {
            wiressRxTxMap = wirelessTxRxTopN(map, startTime, endTime, timeType, contents);
        }

        // Sections are appended in the order given by contents. An unknown key adds nothing. A
        // repeated CPU, memory, response time, client, trap or syslog key runs its query again and
        // adds a second section. A repeated traffic key adds the same object again.
        for (String content : contents) {
            if (CPU.equalsIgnoreCase(content)) {
                // Each branch adds one section object holding "contentKey" and "data"; the metric
                // sections get them from makeDate.
                reportDatas.add(cpuTopN(map, startTime, endTime, timeType));
            } else if (MEMORY.equalsIgnoreCase(content)) {
                reportDatas.add(memoryTopN(map, startTime, endTime, timeType));
            } else if (RES_TIME.equalsIgnoreCase(content)) {
                reportDatas.add(resTimeTopN(map, startTime, endTime, timeType));
            } else if (CLIENT_AP.equalsIgnoreCase(content)) {
                // The client count section takes no timeType.
                reportDatas.add(clientAPTopN(map, startTime, endTime));
            } else if (RX.equalsIgnoreCase(content)) {
                // The map always holds both directions once built, but a direction is added only
                // when its own key appears in contents, so an unrequested direction never reaches
                // the report.
                if (rxTxMap != null) {
                    reportDatas.add(rxTxMap.get(RX));
                }
            } else if (TX.equalsIgnoreCase(content)) {
                if (rxTxMap != null) {
                    reportDatas.add(rxTxMap.get(TX));
                }
            } else if (WIRELESS_RX.equalsIgnoreCase(content)) {
                if (wiressRxTxMap != null) {
                    reportDatas.add(wiressRxTxMap.get(WIRELESS_RX));
                }
            } else if (WIRELESS_TX.equalsIgnoreCase(content)) {
                if (wiressRxTxMap != null) {
                    reportDatas.add(wiressRxTxMap.get(WIRELESS_TX));
                }
            } else if (TRAP.equalsIgnoreCase(content)) {
                // Trap and syslog sections rank raw event counts over the range, take no timeType,
                // and are never averaged.
                reportDatas.add(trapTopN(map, startTime, endTime));
            } else if (SYSLOG.equalsIgnoreCase(content)) {
                reportDatas.add(sysLogTopN(map, startTime, endTime));
            }
        }

        // Example: contents ["cpu", "trap"] gives [{devices}, {contentKey "cpu", data [...]},
        // {contentKey "trap", data [...]}]. The data arrays are sorted highest value first.
        return reportDatas;
    }

    /**
     * response time top N
     */
    private JSONObject resTimeTopN(Map<String, Device> devices, Date startTime, Date endTime, String timeType) {

        // Section object that makeDate fills in at the end.
        JSONObject resTimeObject = new JSONObject();
        // Running total and row count per device id; makeDate divides one by the other because
        // needAVg is passed as true.
        HashMap<String, TopNMakeData> dataMap = new HashMap<>();
        // Same id set as the device map, so the query only returns rows for devices the report can
        // show.
        List<String> deviceIds = new ArrayList<>(devices.keySet());
        // A single holder reference is reused for every row: it points either at a fresh
        // TopNMakeData or at the one already stored for that device.
        TopNMakeData topNItemData = null;

        // The literal comes first, so a null timeType reaches the hourly branch instead of
        // throwing. M15 and Daily read day rows, TwoH and Weekly read week rows, EightH and
        // Monthly read month rows, and OneD reads quarter rows. Anything else, including null,
        // reads hour rows.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            // ping one day
            List<PingDay> pingDays = pingDayDBService.queryResponseTime(deviceIds, startTime, endTime, "deviceId",
                    "responseTimeAvg");
            for (PingDay item : pingDays) {
                // Rows with no average or no device id are skipped before the count is raised, so
                // they do not lower the device's average.
                if (item.getResponseTimeAvg() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                // First row for a device starts a new holder; later rows keep adding to the stored
                // one.
                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                // longValue drops any fractional part of the average before it is summed, so 12.7
                // adds 12 to the total.
                topNItemData.setValue(topNItemData.getValue() + item.getResponseTimeAvg().longValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                // Putting the holder back is needed for a new device and harmless for an existing
                // one, since it is the same instance.
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // ping one week
            List<PingWeek> pingWeeks = pingWeekDBService.queryResponseTime(deviceIds, startTime, endTime, "deviceId",
                    "responseTimeAvg");
            // Week rows are accumulated exactly like day rows: truncated average added, count
            // raised by one.
            for (PingWeek item : pingWeeks) {
                if (item.getResponseTimeAvg() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                topNItemData.setValue(topNItemData.getValue() + item.getResponseTimeAvg().longValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // ping one month
            List<PingMonth> pingMonths = pingMonthDBService.queryResponseTime(deviceIds, startTime, endTime, "deviceId",
                    "responseTimeAvg");
            // Month rows use the same accumulate-by-device pattern.
            for (PingMonth item : pingMonths) {
                if (item.getResponseTimeAvg() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                topNItemData.setValue(topNItemData.getValue() + item.getResponseTimeAvg().longValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else if ("OneD".equals(timeType)) {
            // ping one quarter
            List<PingQuarter> pingQuarters = pingQuarterDBService.queryResponseTime(deviceIds, startTime, endTime,
                    "deviceId", "responseTimeAvg");

            // Quarter rows use the same pattern as the other aggregated tables.
            for (PingQuarter item : pingQuarters) {
                if (item.getResponseTimeAvg() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }

                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                topNItemData.setValue(topNItemData.getValue() + item.getResponseTimeAvg().longValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else {
            // ping one hour
            List<PingHour> pingHours = pingHourDBService.queryResponseTime(deviceIds, startTime, endTime, "deviceId",
                    "responseTime");
            // Hour rows carry a raw responseTime instead of an average, and the same null and
            // empty-id checks apply.
            for (PingHour item : pingHours) {
                if (item.getResponseTime() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }

                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                // Added without longValue, unlike the aggregated branches.
                topNItemData.setValue(topNItemData.getValue() + item.getResponseTime());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        }
        // With needAVg true, each device's total is divided by its row count. For example, three
        // rows of 10, 20 and 33 give 63 / 3 = 21. Devices with no valid rows are left out of the
        // section.
        makeDate(resTimeObject, RES_TIME, devices, dataMap, true);

        return resTimeObject;
    }

    /**
     * cpu top N
     */
    private JSONObject cpuTopN(Map<String, Device> devices, Date startTime, Date endTime, String timeType) {

        // Section object for CPU; its steps mirror resTimeTopN, with a total and a row count per
        // device that makeDate averages.
        JSONObject res = new JSONObject();
        HashMap<String, TopNMakeData> dataMap = new HashMap<>();
        TopNMakeData topNItemData = null;
        List<String> deviceIds = new ArrayList<>(devices.keySet());
        // Same timeType mapping as response time: day, week, month and quarter tables carry
        // avgValue, and any other value, null included, reads hour rows through value.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            // cpu one day
            List<CPUUtiliDay> cpuUtiliDays = cpuUtilizationDayDBService.queryMonitor(deviceIds, startTime, endTime,
                    "deviceId", "avgValue");
            for (CPUUtiliDay item : cpuUtiliDays) {
                // Rows with no value or no device id are skipped without raising the count.
                if (item.getAvgValue() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }

                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                // Aggregated rows add avgValue as is, without truncation.
                topNItemData.setValue(topNItemData.getValue() + item.getAvgValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // cpu one week
            List<CPUUtiliWeek> cpuUtiliWeeks = cpuUtilizationWeekDBService.queryMonitor(deviceIds, startTime, endTime,
                    "deviceId", "avgValue");
            for (CPUUtiliWeek item : cpuUtiliWeeks) {
                if (item.getAvgValue() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }

                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                topNItemData.setValue(topNItemData.getValue() + item.getAvgValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // cpu one month
            List<CPUUtiliMonth> cpuUtiliMonths = cpuUtilizationMonthDBService.queryMonitor(deviceIds, startTime, endTime,
                    "deviceId", "avgValue");
            for (CPUUtiliMonth item : cpuUtiliMonths) {
                if (item.getAvgValue() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }

                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                topNItemData.setValue(topNItemData.getValue() + item.getAvgValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else if ("OneD".equals(timeType)) {
            // cpu one quarter
            List<CPUUtiliQuarter> cpuUtiliQuarters = cpuUtiliQuarterDBService.queryMonitor(deviceIds, startTime, endTime,
                    "deviceId", "avgValue");
            for (CPUUtiliQuarter item : cpuUtiliQuarters) {
                if (item.getAvgValue() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }

                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                topNItemData.setValue(topNItemData.getValue() + item.getAvgValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else {
            // cpu one hour
            List<CPUUtiliHour> cpuUtiliHours = cpuUtiliHourDBService.queryMonitor(deviceIds, startTime, endTime,
                    "deviceId", "value");
            // Hour rows expose value rather than avgValue.
            for (CPUUtiliHour item : cpuUtiliHours) {
                if (item.getValue() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }

                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                // Here longValue applies to each hourly value, so readings of 37.9 and 42.1 add 37
                // and 42, and the average is 79 / 2 = 39.5.
                topNItemData.setValue(topNItemData.getValue() + item.getValue().longValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        }
        // Example from day rows: avgValue 30, 50 and 40 for one device give a total of 120 and a
        // count of 3, shown as 40.
        makeDate(res, CPU, devices, dataMap, true);
        return res;
    }

    /**
     * memory top N
     */
    private JSONObject memoryTopN(Map<String, Device> devices, Date startTime, Date endTime, String timeType) {
        // Memory section; built the same way as the CPU one, with a total and a row count per
        // device, averaged at the end.
        JSONObject res = new JSONObject();
        HashMap<String, TopNMakeData> dataMap = new HashMap<>();
        List<String> deviceIds = new ArrayList<>(devices.keySet());
        TopNMakeData topNItemData = null;
        // M15 or Daily read day rows, TwoH or Weekly week rows, EightH or Monthly month rows, OneD
        // quarter rows, and anything else hour rows.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            // memory one day
            List<MemoryUtiliDay> memoryUtiliDays = memoryUtilizationDayDBService.queryMonitor(deviceIds, startTime,
                    endTime, "deviceId", "avgValue");
            for (MemoryUtiliDay item : memoryUtiliDays) {
                // Null averages and missing ids are skipped, so only real readings enter the
                // average.
                if (item.getAvgValue() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                // Summed without truncation on the aggregated tables.
                topNItemData.setValue(topNItemData.getValue() + item.getAvgValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // memory one week
            List<MemoryUtiliWeek> memoryUtiliWeeks = memoryUtilizationWeekDBService.queryMonitor(deviceIds, startTime,
                    endTime, "deviceId", "avgValue");
            for (MemoryUtiliWeek item : memoryUtiliWeeks) {
                if (item.getAvgValue() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                topNItemData.setValue(topNItemData.getValue() + item.getAvgValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // memory one month
            List<MemoryUtiliMonth> memoryUtiliMonths = memoryUtilizationMonthDBService.queryMonitor(deviceIds, startTime,
                    endTime, "deviceId", "avgValue");
            for (MemoryUtiliMonth item : memoryUtiliMonths) {
                if (item.getAvgValue() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                topNItemData.setValue(topNItemData.getValue() + item.getAvgValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else if ("OneD".equals(timeType)) {
            // memory one quarter
            List<MemoryUtiliQuarter> memoryUtiliQuarters = memoryUtilizationQuarterDBService.queryMonitor(deviceIds,
                    startTime, endTime, "deviceId", "avgValue");
            for (MemoryUtiliQuarter item : memoryUtiliQuarters) {
                if (item.getAvgValue() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                topNItemData.setValue(topNItemData.getValue() + item.getAvgValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        } else {
            // memory hour
            List<MemoryUtiliHour> memoryUtiliHours = memoryUtilizationHourDBService.queryMonitor(deviceIds, startTime,
                    endTime, "deviceId", "value");
            // Hour rows are read through value, like the CPU hour rows.
            for (MemoryUtiliHour item : memoryUtiliHours) {
                if (item.getValue() == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (dataMap.get(item.getDeviceId()) == null) {
                    topNItemData = new TopNMakeData();
                } else {
                    topNItemData = dataMap.get(item.getDeviceId());
                }
                // longValue truncates each hourly reading before it is added, as in cpuTopN.
                topNItemData.setValue(topNItemData.getValue() + item.getValue().longValue());
                topNItemData.setCount(topNItemData.getCount() + 1);
                dataMap.put(item.getDeviceId(), topNItemData);
            }
        }
        // Averaged because needAVg is true; devices without readings do not appear in the data
        // array.
        makeDate(res, MEMORY, devices, dataMap, true);
        return res;
    }

    /**
     * port tx rx top N
     */
    private Map<String, JSONObject> txRxTopN(Map<String, Device> devices, Date startTime, Date endTime, String timeType,
            List<String> contents) {
        // Returns a map holding both an RX and a TX section; report takes only the entries the
        // caller asked for.
        Map<String, JSONObject> res = new HashMap<>();
        // Query columns: deviceId plus one column for each requested direction, so an unrequested
        // direction is not fetched.
        List<String> fieldList = new ArrayList<>();
        fieldList.add("deviceId");
        // Returns an empty map when neither direction is requested; report already checks this
        // before calling.
        if (!contents.contains(RX) && !contents.contains(TX)) {
            return res;
        }
        // Null or "REAL" picks the per-interval diff column; any other timeType picks the sum
        // column of the aggregated tables.
        if (contents.contains(RX)) {
            // rx
            if (timeType == null || timeType.equals("REAL")) {
                fieldList.add("ifInOctetsDiff");
            } else {
                fieldList.add("ifInOctetsSum");
            }
        }
        if (contents.contains(TX)) {
            // tx
            if (timeType == null || timeType.equals("REAL")) {
                fieldList.add("ifOutOctetsDiff");
            } else {
                fieldList.add("ifOutOctetsSum");
            }
        }
        // Example: contents ["rx"] with timeType "Daily" gives the columns deviceId and
        // ifInOctetsSum.
        String[] fields = fieldList.toArray(new String[fieldList.size()]);

        JSONObject txObject = new JSONObject();

        JSONObject rxObject = new JSONObject();

        // Separate totals per direction, because a row may carry one direction and not the other.
        HashMap<String, TopNMakeData> txDataMap = new HashMap<>();
        HashMap<String, TopNMakeData> rxDataMap = new HashMap<>();
        // Device ids sent to every traffic query, taken from the same map that makeDate walks
        // later.
        List<String> idsList = new ArrayList<>(devices.keySet());
        TopNMakeData topNItemData = null;
        // Same timeType mapping to day, week, month, quarter and hour tables as the other metric
        // builders.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            // port tx rx one day
            List<PortTrafficDay> portTrafficDays = portTrafficDayDBService.queryPortTraffic(idsList, startTime, endTime,
                    fields);
            for (PortTrafficDay item : portTrafficDays) {
                // Skips null rows and rows with a null device id; an empty id is not checked here.
                if (item == null || item.getDeviceId() == null) {
                    continue;
                }
                String devId = item.getDeviceId();
                // A direction is accumulated only when its column is non-null, so a direction
                // whose column was not queried stays out of its map.
                if (item.getIfOutOctetsSum() != null) {
                    if (txDataMap.get(devId) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = txDataMap.get(devId);
                    }
                    // No count is kept, so traffic is ranked by total octets over the range rather
                    // than by an average.
                    topNItemData.setValue(topNItemData.getValue() + item.getIfOutOctetsSum());
                    txDataMap.put(devId, topNItemData);
                }
                if (item.getIfInOctetsSum() != null) {
                    if (rxDataMap.get(devId) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = rxDataMap.get(devId);
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getIfInOctetsSum());
                    rxDataMap.put(devId, topNItemData);
                }
            }
        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // port tx rx one week
            List<PortTrafficWeek> portTrafficWeeks = portTrafficWeekDBService.queryPortTraffic(idsList, startTime,
                    endTime, fields);
            // Week rows are summed the same way as day rows.
            for (PortTrafficWeek item : portTrafficWeeks) {
                if (item == null || item.getDeviceId() == null) {
                    continue;
                }
                String devId = item.getDeviceId();

                if (item.getIfOutOctetsSum() != null) {
                    if (txDataMap.get(devId) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = txDataMap.get(devId);
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getIfOutOctetsSum());
                    txDataMap.put(devId, topNItemData);
                }
                if (item.getIfInOctetsSum() != null) {
                    if (rxDataMap.get(devId) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = rxDataMap.get(devId);
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getIfInOctetsSum());
                    rxDataMap.put(devId, topNItemData);
                }
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // port tx rx one month
            List<PortTrafficMonth> portTrafficMonths = portTrafficMonthDBService.queryPortTraffic(idsList, startTime,
                    endTime, fields);
            // Month rows are summed per direction the same way.
            for (PortTrafficMonth item : portTrafficMonths) {
                if (item == null || item.getDeviceId() == null) {
                    continue;
                }
                String devId = item.getDeviceId();
                if (item.getIfOutOctetsSum() != null) {
                    if (txDataMap.get(devId) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = txDataMap.get(devId);
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getIfOutOctetsSum());
                    txDataMap.put(devId, topNItemData);
                }
                if (item.getIfInOctetsSum() != null) {
                    if (rxDataMap.get(devId) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = rxDataMap.get(devId);
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getIfInOctetsSum());
                    rxDataMap.put(devId, topNItemData);
                }
            }
        } else if ("OneD".equals(timeType)) {
            // port tx rx one quarter
            List<PortTrafficQuarter> portTrafficQuarters = portTrafficQuarterDBService.queryPortTraffic(idsList,
                    startTime, endTime, fields);
            // Quarter rows are summed per direction the same way.
            for (PortTrafficQuarter item : portTrafficQuarters) {
                if (item == null || item.getDeviceId() == null) {
                    continue;
                }
                String devId = item.getDeviceId();
                if (item.getIfOutOctetsSum() != null) {
                    if (txDataMap.get(devId) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = txDataMap.get(devId);
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getIfOutOctetsSum());
                    txDataMap.put(devId, topNItemData);
                }
                if (item.getIfInOctetsSum() != null) {
                    if (rxDataMap.get(devId) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = rxDataMap.get(devId);
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getIfInOctetsSum());
                    rxDataMap.put(devId, topNItemData);
                }
            }
        } else {
            // port tx rx hour
            List<PortTrafficHourPro> portTrafficHourPros = portTrafficHourProDBService.queryPortTraffic(idsList,
                    startTime, endTime, fields);
            // Hour rows are read through the diff columns.
            for (PortTrafficHourPro item : portTrafficHourPros) {
                if (item == null || item.getDeviceId() == null) {
                    continue;
                }
                String devId = item.getDeviceId();
                if (item.getIfOutOctetsDiff() != null) {
                    if (txDataMap.get(devId) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = txDataMap.get(devId);
                    }
                    // Each interval's out-octet difference adds to the device's transmit total.
                    topNItemData.setValue(topNItemData.getValue() + item.getIfOutOctetsDiff());
                    txDataMap.put(devId, topNItemData);
                }
                if (item.getIfInOctetsDiff() != null) {
                    if (rxDataMap.get(devId) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = rxDataMap.get(devId);
                    }
                    // Each interval's in-octet difference adds to the device's receive total.
                    topNItemData.setValue(topNItemData.getValue() + item.getIfInOctetsDiff());
                    rxDataMap.put(devId, topNItemData);
                }
            }
        }
        // needAVg false keeps the raw sum. For example, two day rows of 1000 and 2500 received
        // octets rank the device at 3500.
        makeDate(txObject, TX, devices, txDataMap, false);
        makeDate(rxObject, RX, devices, rxDataMap, false);
        // Both keys are always stored, even when only one direction was requested.
        res.put(RX, rxObject);
        res.put(TX, txObject);
        return res;
    }

    /**
     * sysLog top N
     */
    private JSONObject sysLogTopN(Map<String, Device> devices, Date startTime, Date endTime) {
        // The syslog section is built directly rather than through makeDate, so its rows have a
        // different shape.
        JSONObject res = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        List<String> deviceIds = new ArrayList<>(devices.keySet());

        // Map of device id to event count. Devices with no entry are left out of the section
        // rather than shown with zero.
        Map<String, Long> map = sysLogDBService.countSyslogEvent(deviceIds, startTime, endTime);

        // Walks the device map, so counts returned for ids outside it are ignored.
        for (String string : devices.keySet()) {
            Long count = map.get(string);
            if (count == null) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            Device device = devices.get(string);
            if (device == null) {
                continue;
            }
            // Rows hold name, id, IP and count only; unlike makeDate rows, they have no site,
            // network or MAC.
            jsonObject.put("deviceName", device.getSysName());
            jsonObject.put("deviceId", device.getId());
            jsonObject.put("deviceIP", device.getIpAddr());
            jsonObject.put("value", count);
            jsonArray.add(jsonObject);
        }
        // getBigDecimal turns the Long count into a comparable number, and reversed puts the
        // largest first, so counts 5, 12 and 7 end up as 12, 7, 5. An empty section gives an empty
        // array here, not null.
        jsonArray.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("value")).reversed());

        res.put("contentKey", SYSLOG);
        res.put("data", jsonArray);
        return res;
    }

    /**
     * trap top N
     */
    private JSONObject trapTopN(Map<String, Device> devices, Date startTime, Date endTime) {
        // Built the same way as the syslog section, from trap counts.
        JSONObject res = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        List<String> deviceIds = new ArrayList<>(devices.keySet());
        // Device id to trap count over the range; devices without an entry do not appear.
        Map<String, Long> map = trapLogDBService.countTrapLog(deviceIds, startTime, endTime);

        // Only devices in the map can appear, and each appears at most once.
        for (String string : devices.keySet()) {
            Long count = map.get(string);
            if (count == null) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            Device device = devices.get(string);
            if (device == null) {
                continue;
            }
            jsonObject.put("deviceName", device.getSysName());
            jsonObject.put("deviceIP", device.getIpAddr());
            jsonObject.put("deviceId", device.getId());
            jsonObject.put("value", count);
            jsonArray.add(jsonObject);
        }
        // Sorted by count with the highest first, e.g. 3, 9, 1 become 9, 3, 1.
        jsonArray.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("value")).reversed());
        res.put("contentKey", TRAP);
        res.put("data", jsonArray);
        return res;
    }

    /**
     * client ap top N
     */
    private JSONObject clientAPTopN(Map<String, Device> devices, Date startTime, Date endTime) throws Exception {

        // Client count section, built directly rather than through makeDate.
        JSONObject res = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // Keys are the raw apId objects from the query, so looking them up by device id only
        // matches when apId equals that id string.
        Map<Object, Object> wirelessClientMap = new HashMap<>();
        // Each returned row maps column names to values; apId and devicesNum are read from it.
        List<Map<String, Object>> apClientCounts = wirelessClientDBService.countClientByAp(new ArrayList<>(devices.keySet()));
        if (!Utils.isEmpty(apClientCounts)) {
            for (Map<String, Object> apClientCountMap : apClientCounts) {
                Object deviceId = apClientCountMap.get("apId");
                Object count = apClientCountMap.get("devicesNum");
                // A row is dropped only when both values are null; a row with just one of them
                // present is still stored.
                if (deviceId == null && count == null) {
                    continue;
                }
                wirelessClientMap.put(deviceId, count);
            }
        }

        // Walks every device in the report and keeps only those with a stored client count.
        Iterator<String> devicesIt = devices.keySet().iterator();
        while (devicesIt.hasNext()) {
            String string = devicesIt.next();
            JSONObject jsonObject = new JSONObject();
            Device device = devices.get(string);

            // Devices with no count, or with a count equal to the Integer 0, are skipped.
            if (wirelessClientMap.get(device.getId()) == null || wirelessClientMap.get(device.getId()).equals(0)) {
                continue;
            }
            if (device == null) {
                continue;
            }
            jsonObject.put("deviceName", device.getSysName());
            jsonObject.put("deviceIP", device.getIpAddr());
            jsonObject.put("deviceId", device.getId());
            // The count is stored as the query returned it, and getBigDecimal converts it for the
            // sort below.
            jsonObject.put("value", wirelessClientMap.get(device.getId()));
            jsonArray.add(jsonObject);
        }
        // The AP with the most clients comes first.
        jsonArray.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("value")).reversed());
        res.put("contentKey", CLIENT_AP);
        res.put("data", jsonArray);
        return res;
    }

    /**
     * wireless tx rx top N
     */
    private Map<String, JSONObject> wirelessTxRxTopN(Map<String, Device> devices, Date startTime, Date endTime,
            String timeType, List<String> contents) {
        // Returns a map with both wireless sections, keyed like the constants; report picks the
        // requested ones.
        Map<String, JSONObject> res = new HashMap<>();

        // Query columns: deviceId plus one column for each requested wireless direction.
        List<String> fieldList = new ArrayList<>();
        fieldList.add("deviceId");
        // Returns an empty map when neither wireless key is requested.
        if (!contents.contains(WIRELESS_RX) && !contents.contains(WIRELESS_TX)) {
            return res;
        }
        // Null or "REAL" reads the per-interval diff columns; other timeTypes read the
        // diff-average columns of the aggregated tables.
        if (contents.contains(WIRELESS_RX)) {
            // rx
            if (timeType == null || timeType.equals("REAL")) {
                fieldList.add("receivedDiff");
            } else {
                fieldList.add("receivedDiffAvg");
            }
        }
        if (contents.contains(WIRELESS_TX)) {
            // tx
            if (timeType == null || timeType.equals("REAL")) {
                fieldList.add("transmittedDiff");
            } else {
                fieldList.add("transmittedDiffAvg");
            }
        }
        // Example: both wireless keys with timeType "Weekly" give the columns deviceId,
        // receivedDiffAvg and transmittedDiffAvg.
        String[] fields = fieldList.toArray(new String[fieldList.size()]);
        JSONObject txObject = new JSONObject();
        JSONObject rxObject = new JSONObject();

        // Separate totals per direction, with no row count, so nothing here is averaged later.
        HashMap<String, TopNMakeData> rxDataMap = new HashMap<>();
        HashMap<String, TopNMakeData> txDataMap = new HashMap<>();
        List<String> idsList = new ArrayList<>(devices.keySet());

        TopNMakeData topNItemData = null;
        // Same timeType mapping to WLAN tables as the other metric builders.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            // wireless flow one day
            List<WLANUtiliBytesDay> wlanUtiliBytesDays = wlanUtiliBytesDayDBService.queryWLANUtili(idsList, startTime,
                    endTime, fields);
            for (WLANUtiliBytesDay item : wlanUtiliBytesDays) {
                // Utils.isEmpty also skips empty ids, which the port traffic loops let through.
                if (item == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                // Each direction is added only when its column is non-null.
                if (item.getReceivedDiffAvg() != null) {
                    if (rxDataMap.get(item.getDeviceId()) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = rxDataMap.get(item.getDeviceId());
                    }
                    // The per-row averages are summed, so a device is ranked by the sum of its
                    // averages. For example, three rows of 100, 200 and 300 put it at 600.
                    topNItemData.setValue(topNItemData.getValue() + item.getReceivedDiffAvg());
                    rxDataMap.put(item.getDeviceId(), topNItemData);
                }
                if (item.getTransmittedDiffAvg() != null) {
                    if (txDataMap.get(item.getDeviceId()) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = txDataMap.get(item.getDeviceId());
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getTransmittedDiffAvg());
                    txDataMap.put(item.getDeviceId(), topNItemData);
                }
            }
        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // wireless flow one week
            List<WLANUtiliBytesWeek> wlanUtiliBytesWeeks = wlanUtiliBytesWeekDBService.queryWLANUtili(idsList, startTime,
                    endTime, fields);
            // Week rows are summed the same way.
            for (WLANUtiliBytesWeek item : wlanUtiliBytesWeeks) {
                if (item == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (item.getReceivedDiffAvg() != null) {
                    if (rxDataMap.get(item.getDeviceId()) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = rxDataMap.get(item.getDeviceId());
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getReceivedDiffAvg());
                    rxDataMap.put(item.getDeviceId(), topNItemData);
                }
                if (item.getTransmittedDiffAvg() != null) {
                    if (txDataMap.get(item.getDeviceId()) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = txDataMap.get(item.getDeviceId());
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getTransmittedDiffAvg());
                    txDataMap.put(item.getDeviceId(), topNItemData);
                }
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // wireless flow one month
            List<WLANUtiliBytesMonth> wlanUtiliBytesMonths = wlanUtiliBytesMonthDBService.queryWLANUtili(idsList, startTime,
                    endTime, fields);
            // Month rows are summed the same way.
            for (WLANUtiliBytesMonth item : wlanUtiliBytesMonths) {
                if (item == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (item.getReceivedDiffAvg() != null) {
                    if (rxDataMap.get(item.getDeviceId()) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = rxDataMap.get(item.getDeviceId());
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getReceivedDiffAvg());
                    rxDataMap.put(item.getDeviceId(), topNItemData);
                }
                if (item.getTransmittedDiffAvg() != null) {
                    if (txDataMap.get(item.getDeviceId()) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = txDataMap.get(item.getDeviceId());
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getTransmittedDiffAvg());
                    txDataMap.put(item.getDeviceId(), topNItemData);
                }
            }
        } else if ("OneD".equals(timeType)) {
            // wireless flow one quarter
            List<WLANUtiliBytesQuarter> wlanUtiliBytesQuarters = wlanUtiliBytesQuarterDBService.queryWLANUtili(idsList,
                    startTime, endTime, fields);

            // Quarter rows are summed the same way.
            for (WLANUtiliBytesQuarter item : wlanUtiliBytesQuarters) {
                if (item == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (item.getReceivedDiffAvg() != null) {
                    if (rxDataMap.get(item.getDeviceId()) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = rxDataMap.get(item.getDeviceId());
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getReceivedDiffAvg());
                    rxDataMap.put(item.getDeviceId(), topNItemData);
                }
                if (item.getTransmittedDiffAvg() != null) {
                    if (txDataMap.get(item.getDeviceId()) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = txDataMap.get(item.getDeviceId());
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getTransmittedDiffAvg());
                    txDataMap.put(item.getDeviceId(), topNItemData);
                }
            }

        } else {
            // wireless flow hour
            List<WLANUtiliBytesHour> wlanUtiliBytesHours = wlanUtiliBytesHourDBService.queryWLANUtili(idsList, startTime,
                    endTime, fields);
            // Hour rows carry raw received and transmitted diffs.
            for (WLANUtiliBytesHour item : wlanUtiliBytesHours) {
                if (item == null || Utils.isEmpty(item.getDeviceId())) {
                    continue;
                }
                if (item.getReceivedDiff() != null) {
                    if (rxDataMap.get(item.getDeviceId()) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = rxDataMap.get(item.getDeviceId());
                    }
                    // Each interval's received diff adds to the device's rx total.
                    topNItemData.setValue(topNItemData.getValue() + item.getReceivedDiff());
                    rxDataMap.put(item.getDeviceId(), topNItemData);
                }
                if (item.getTransmittedDiff() != null) {
                    if (txDataMap.get(item.getDeviceId()) == null) {
                        topNItemData = new TopNMakeData();
                    } else {
                        topNItemData = txDataMap.get(item.getDeviceId());
                    }
                    topNItemData.setValue(topNItemData.getValue() + item.getTransmittedDiff());
                    txDataMap.put(item.getDeviceId(), topNItemData);
                }
            }
        }
        // needAVg false, so makeDate keeps the sums as they are.
        makeDate(rxObject, WIRELESS_RX, devices, rxDataMap, false);
        makeDate(txObject, WIRELESS_TX, devices, txDataMap, false);

        // Both entries are always stored; report adds only the keys the caller requested.
        res.put(WIRELESS_RX, rxObject);
        res.put(WIRELESS_TX, txObject);
        return res;
    }

    /**
     * Turns per-device totals into one section object: it sets "contentKey" and puts a "data"
     * array of device rows, sorted by value with the highest first. It walks devices rather than
     * data, so totals for ids outside the device map are ignored and devices without a total are
     * left out. With needAVg, each value is total divided by count; otherwise it is the raw total.
     * When no device has a total, "data" is null.
     */
    private void makeDate(JSONObject res, String contentKey, Map<String, Device> devices,
            HashMap<String, TopNMakeData> data, boolean needAVg) {
        // Collects one TopNItemData per device that has a total.
        List<Object> objects = new ArrayList<>();
        JSONArray datas = null;
        if (data != null || devices != null) {
            for (Map.Entry<String, Device> item : devices.entrySet()) {
                // Each row copies the descriptive fields the device query fetched, then adds the
                // computed value.
                TopNItemData topnItemData = new TopNItemData();
                Device device = item.getValue();
                topnItemData.setDeviceName(device.getSysName());
                topnItemData.setSite(device.getSiteName());
                topnItemData.setNetwork(device.getNetworkName());
                topnItemData.setMacAddr(device.getMacAddr());
                topnItemData.setDeviceIP(device.getIpAddr());
                topnItemData.setDeviceId(device.getId());

                // Lookup by device id; a missing entry means the builder saw no usable rows for
                // that device.
                TopNMakeData topNMakeData = data.get(device.getId());
                if (topNMakeData != null) {
                    Double valueDouble = topNMakeData.getValue();
                    if (needAVg) {
                        // Average example: a total of 120 over a count of 3 gives 40.0. Only the
                        // averaged builders raise the count, which is why the traffic builders
                        // pass false.
                        valueDouble = valueDouble / topNMakeData.getCount();
                    }
                    // Utils.formatDouble with 2 is applied before sorting, so the sort compares
                    // the formatted values.
                    topnItemData.setValue(Utils.formatDouble(valueDouble, 2));
                    objects.add(topnItemData);
                }
            }
        }
        if (!Utils.isEmpty(objects)) {
            // The beans are written to JSON text and parsed back, so the array holds JSONObject
            // elements that the comparator can cast and read with getBigDecimal. OrderedField
            // keeps each object's keys in the order they were written.
            datas = JSONArray.parseObject(JSON.toJSONString(objects).getBytes(), JSONArray.class,
                    new Feature[] { Feature.OrderedField });
        }

        // contentKey is always set, even when the data array is null.
        res.put("contentKey", contentKey);
        // Sorting needs at least two rows; null and single-row arrays are stored as they are.
        if (datas != null && datas.size() > 1) {
            // Highest value first: values 12.5, 40 and 3 become 40, 12.5, 3.
            datas.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("value")).reversed());
        }
        res.put("data", datas);
    }

}
