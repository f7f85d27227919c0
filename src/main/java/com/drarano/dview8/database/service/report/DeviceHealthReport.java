/*
 * Builds a per-device health report as a fastjson array from stored monitoring samples: CPU
 * utilisation, memory utilisation, ping response time, fan speed and temperature. report checks
 * its inputs and hands off to getDevicePerformanceTableData, which runs one loader per requested
 * content key, then loads the devices' attributes and, for each device, appends one block per
 * content key through the matching build method. Each loader picks a data table from timeType and
 * groups rows by device id. For the coarser tables it passes consecutive samples to
 * SupplementaryDataUtils; for the hour table it adds a null-valued point at the range start
 * instead. The build methods turn the grouped samples into time/value objects sorted newest first.
 */
package com.drarano.dview8.database.service.report;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.CPUUtiliHour;
import com.drarano.dview8.common.model.monitor.CPUUtiliMonth;
import com.drarano.dview8.common.model.monitor.CPUUtiliQuarter;
import com.drarano.dview8.common.model.monitor.CPUUtiliWeek;
import com.drarano.dview8.common.model.monitor.FanDay;
import com.drarano.dview8.common.model.monitor.FanHour;
import com.drarano.dview8.common.model.monitor.FanMonth;
import com.drarano.dview8.common.model.monitor.FanQuarter;
import com.drarano.dview8.common.model.monitor.FanWeek;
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
import com.drarano.dview8.common.model.monitor.TemperatureDay;
import com.drarano.dview8.common.model.monitor.TemperatureHour;
import com.drarano.dview8.common.model.monitor.TemperatureMonth;
import com.drarano.dview8.common.model.monitor.TemperatureQuarter;
import com.drarano.dview8.common.model.monitor.TemperatureWeek;
import com.drarano.dview8.common.model.report.PerformanceData;
import com.drarano.dview8.common.utils.SupplementaryDataUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliDayDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliMonthDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliQuarterDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliWeekDBService;
import com.drarano.dview8.database.service.monitor.FanDayDBService;
import com.drarano.dview8.database.service.monitor.FanHourDBService;
import com.drarano.dview8.database.service.monitor.FanMonthDBService;
import com.drarano.dview8.database.service.monitor.FanQuarterDBService;
import com.drarano.dview8.database.service.monitor.FanWeekDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliDayDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliMonthDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliQuarterDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliWeekDBService;
import com.drarano.dview8.database.service.monitor.TemperatureDayDBService;
import com.drarano.dview8.database.service.monitor.TemperatureHourDBService;
import com.drarano.dview8.database.service.monitor.TemperatureMonthDBService;
import com.drarano.dview8.database.service.monitor.TemperatureQuarterDBService;
import com.drarano.dview8.database.service.monitor.TemperatureWeekDBService;
import com.drarano.dview8.database.service.statistics.PingDayDBService;
import com.drarano.dview8.database.service.statistics.PingHourDBService;
import com.drarano.dview8.database.service.statistics.PingMonthDBService;
import com.drarano.dview8.database.service.statistics.PingQuarterDBService;
import com.drarano.dview8.database.service.statistics.PingWeekDBService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose fields are all injected services or constants. Each report call keeps its
 * working maps in local variables, so no request data is held in fields between calls.
 */
@Component
public class DeviceHealthReport {

    /**
     * Used only by the catch block of getDevicePerformanceTableData, which logs at info level
     * before returning null.
     */
    private static final Logger log = LoggerFactory.getLogger(DeviceHealthReport.class);
    /**
     * These content keys do two jobs: each is matched against the caller's contents list to decide
     * what to load, and each is written unchanged as the contentKey of its output block. Renaming
     * one changes both the request value that is accepted and the key that appears in the output.
     */
    private static final String RES_TIME = "responseTime";
    private static final String MEMORY = "memory";
    private static final String CPU = "cpu";
    private static final String FAN = "fan";
    private static final String TEMPERATURE = "temperature";

    /**
     * Loads the device attributes (IP, network, site and so on) that head each report row.
     */
    @Autowired
    private DeviceDBService deviceDBService;
    /**
     * Ping statistics at five granularities. resTimes queries exactly one of them per call, chosen
     * by timeType.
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
     * CPU utilisation at five granularities. cpus queries exactly one of them per call, chosen by
     * timeType.
     */
    @Autowired
    private CPUUtiliHourDBService cpuUtilizationHourDBService;
    @Autowired
    private CPUUtiliDayDBService cpuUtilizationDayDBService;
    @Autowired
    private CPUUtiliMonthDBService cpuUtilizationMonthDBService;
    @Autowired
    private CPUUtiliWeekDBService cpuUtilizationWeekDBService;
    @Autowired
    private CPUUtiliQuarterDBService cpuUtiliQuarterDBService;
    /**
     * Memory utilisation at five granularities, queried by memorys. The order in which these
     * fields are declared has no effect on which one is used.
     */
    @Autowired
    private MemoryUtiliQuarterDBService memoryUtilizationQuarterDBService;
    @Autowired
    private MemoryUtiliDayDBService memoryUtilizationDayDBService;
    @Autowired
    private MemoryUtiliHourDBService memoryUtilizationHourDBService;
    @Autowired
    private MemoryUtiliMonthDBService memoryUtilizationMonthDBService;
    @Autowired
    private MemoryUtiliWeekDBService memoryUtilizationWeekDBService;
    /**
     * Temperature samples at five granularities, queried by temperatures according to timeType.
     */
    @Autowired
    private TemperatureHourDBService temperatureHourDBService;
    @Autowired
    private TemperatureDayDBService temperatureDayDBService;
    @Autowired
    private TemperatureWeekDBService temperatureWeekDBService;
    @Autowired
    private TemperatureMonthDBService temperatureMonthDBService;
    @Autowired
    private TemperatureQuarterDBService temperatureQuarterDBService;
    /**
     * Fan speed samples at five granularities, queried by fans according to timeType.
     */
    @Autowired
    private FanHourDBService fanHourDBService;
    @Autowired
    private FanDayDBService fanDayDBService;
    @Autowired
    private FanWeekDBService fanWeekDBService;
    @Autowired
    private FanMonthDBService fanMonthDBService;
    @Autowired
    private FanQuarterDBService fanQuarterDBService;

    /**
     * Entry point. contents selects which of the five metric blocks appear, deviceIds selects the
     * rows, and timeType selects which granularity table every loader reads. The result is an
     * empty array when Utils.isEmpty reports either list empty. Otherwise it is whatever
     * getDevicePerformanceTableData returns, which is null if an exception was caught there.
     */
    public JSONArray report(List<String> contents, List<String> deviceIds, Date startTime, Date endTime, String timeType) {
        JSONArray reportDatas = new JSONArray();
        // Because this guard rejects empty lists first, the identical null-returning guard in
        // getDevicePerformanceTableData does not fire on this path, so this path hands back an
        // empty array for an empty request.
        if (!Utils.isEmpty(contents) && !Utils.isEmpty(deviceIds)) {
            reportDatas = getDevicePerformanceTableData(deviceIds, timeType, startTime, endTime, contents);
            return reportDatas;
        }
        return reportDatas;
    }

    /**
     * Two phases. First, every requested metric is loaded for all devices at once into a map keyed
     * by device id. Second, the devices are loaded and each one gets a JSON object holding its
     * attributes plus a content array with one block per requested metric. A caller other than
     * report gets null, not an empty array, when either list is empty.
     */
    private JSONArray getDevicePerformanceTableData(List<String> deviceIds, String timeType, Date startTime, Date endTime, List<String> contents) {
        if (Utils.isEmpty(deviceIds) || Utils.isEmpty(contents)) {
            return null;
        }
        // These stay null unless their content key is requested. The per-device lookups below
        // repeat the same contains checks, so only maps that were actually loaded are
        // dereferenced.
        HashMap<String, HashMap<Long, Double>> cpuDatas = null;
        HashMap<String, List<PerformanceData>> memoryDatas = null;
        HashMap<String, HashMap<Long, Double>> resTimeDatas = null;
        HashMap<String, List<PerformanceData>> temperaturesDatas = null;
        HashMap<String, List<PerformanceData>> fansDatas = null;
        // Each loader runs its own query over the whole device list and time range. A metric that
        // is not requested costs no query at all.
        if (contents.contains(CPU)) {
            cpuDatas = cpus(deviceIds, startTime, endTime, timeType);
        }
        if (contents.contains(MEMORY)) {
            memoryDatas = memorys(deviceIds, startTime, endTime, timeType);
        }
        if (contents.contains(RES_TIME)) {
            resTimeDatas = resTimes(deviceIds, startTime, endTime, timeType);
        }

        // Temperatures are loaded before fans here, but this order does not matter: the order of
        // blocks in the output is fixed by the per-device section below.
        if (contents.contains(TEMPERATURE)) {
            temperaturesDatas = temperatures(deviceIds, startTime, endTime, timeType);
        }
        if (contents.contains(FAN)) {
            fansDatas = fans(deviceIds, startTime, endTime, timeType);
        }
        // Rows are added only inside the try. If anything fails part-way, the partly filled array
        // is dropped and null is returned.
        JSONArray performanceReports = new JSONArray();
        try {
            // Only these device fields are requested from the query. The attributes written into
            // each row are read from this list, so a new output attribute needs its field name
            // added here as well.
            String[] fieldsStrings = new String[]{"ipAddr", "networkName", "siteName", "deviceType",
                    "sysName", "id", "status", "moduleType", "ipAlias", "macAddr"};
            // Report rows follow the order of the list that queryIn and Utils.makeDevices return,
            // not the order of deviceIds. An id that yields no device produces no row.
            List<Device> devices = deviceDBService.queryIn(deviceIds, fieldsStrings);
            devices = Utils.makeDevices(devices);
            JSONObject object = null;
            JSONArray contens = null;
            // A device that has no samples still gets a row. Its lookups return null and each
            // build method then emits its block with an empty data array.
            for (Device device : devices) {
                if (device == null) {
                    continue;
                }
                // A fresh object and content array are made for each device, so no block from one
                // device leaks into the next row.
                object = new JSONObject();
                contens = new JSONArray();
                object.put("deviceId", device.getId());
                object.put("deviceIP", device.getIpAddr());
                object.put("deviceType", device.getDeviceType());
                object.put("network", device.getNetworkName());
                object.put("site", device.getSiteName());
                object.put("systemName", device.getSysName());
                object.put("moduleType", device.getModuleType());
                object.put("macAddr", device.getMacAddr());

                // Blocks are appended in a fixed order (cpu, memory, responseTime, fan,
                // temperature) no matter how the caller ordered contents. A content key listed
                // twice still yields one block, because contains is a yes/no test.
                if (contents.contains(CPU)) {
                    // get returns null when the loader found no usable row for this device;
                    // buildCpuJsonArrayDatas turns that into an empty data array.
                    Map<Long, Double> cpuUtilization = cpuDatas.get(device.getId());
                    buildCpuJsonArrayDatas(contens, cpuUtilization);
                }

                if (contents.contains(MEMORY)) {
                    List<PerformanceData> memDatas = memoryDatas.get(device.getId());
                    buildMemoryJsonArrayDatas(contens, memDatas);
                }
                if (contents.contains(RES_TIME)) {
                    // The response-time map comes from resTimes and uses the same
                    // timestamp-to-value layout as the CPU map.
                    HashMap<Long, Double> responseTimes = resTimeDatas.get(device.getId());
                    buildResponseTimeJsonArrayDatas(contens, responseTimes);
                }

                if (contents.contains(FAN)) {
                    // The fan list may hold samples from several fans and units mixed together;
                    // they are told apart only by the fanId and unitId written on each data entry.
                    List<PerformanceData> fanDatas = fansDatas.get(device.getId());
                    buildFanJsonArrayDatas(contens, fanDatas);
                }

                if (contents.contains(TEMPERATURE)) {
                    List<PerformanceData> temperatureDatas = temperaturesDatas.get(device.getId());
                    buildTemperatureJsonArrayDatas(contens, temperatureDatas);
                }

                // The content array goes into the row after every requested block has been
                // appended. Output shape for each row: device attributes plus content:
                // [{contentKey, data: [...]}].
                object.put("content", contens);
                performanceReports.add(object);
            }
            return performanceReports;
        } catch (Exception e) {
            log.info("generate report getDevicePerformanceTableData failed---{}", Utils.getErrorMsg(e));
            return null;
        }
    }


    /**
     * Appends a temperature block. Each sample becomes {time, value, name}, where name identifies
     * the sensor from its unit id and temperature id. A null list yields an empty data array, but
     * the block is still appended so that every requested key appears.
     */
    private void buildTemperatureJsonArrayDatas(JSONArray contens, List<PerformanceData> temperatureDatas) {
        JSONObject resTimeObject = new JSONObject();
        resTimeObject.put("contentKey", TEMPERATURE);
        JSONArray dataArray = new JSONArray();
        if (temperatureDatas != null) {
            for (PerformanceData item : temperatureDatas) {
                JSONObject resTimeData = new JSONObject();
                resTimeData.put("time", item.getTime());
                resTimeData.put("value", item.getVaule());
                // For example, unit 1 and sensor 2 give the name "Unit1-TEMP2". Samples from
                // different sensors share one data array and are told apart only by this name.
                String tmpName = String.format("Unit%d-TEMP%d", item.getTempUnitId(), item.getTemperatureId());
                resTimeData.put("name", tmpName);
                dataArray.add(resTimeData);
            }

            // Sorts by time, newest first. Times 1000, 3000 and 2000 come out as 3000, 2000, 1000.
            // The hour loader's null-valued start point has the earliest time, so it normally ends
            // up last. Entries with equal times keep their insertion order because List.sort is
            // stable.
            if (dataArray != null && dataArray.size() > 1) {
                dataArray.sort(Comparator.comparing((Object obj) -> ((JSONObject) obj).getBigDecimal("time")).reversed());
            }
        }
        resTimeObject.put("data", dataArray);
        contens.add(resTimeObject);
    }


    /**
     * Appends a fan block. Unlike the temperature and memory blocks, each entry carries the raw
     * fanId and unitId instead of a formatted name. A null list gives an empty data array.
     */
    private void buildFanJsonArrayDatas(JSONArray contens, List<PerformanceData> fanDatas) {
        JSONObject resTimeObject = new JSONObject();
        resTimeObject.put("contentKey", FAN);
        JSONArray dataArray = new JSONArray();
        if (fanDatas != null) {
            for (PerformanceData item : fanDatas) {
                JSONObject resTimeData = new JSONObject();
                resTimeData.put("time", item.getTime());
                resTimeData.put("fanId", item.getFanId());
                resTimeData.put("unitId", item.getUnitId());
                resTimeData.put("value", item.getVaule());
                dataArray.add(resTimeData);
            }

            // The same newest-first ordering on time as the other blocks, so consumers can rely on
            // one ordering across all content keys.
            if (dataArray != null && dataArray.size() > 1) {
                dataArray.sort(Comparator.comparing((Object obj) -> ((JSONObject) obj).getBigDecimal("time")).reversed());
            }
        }
        resTimeObject.put("data", dataArray);
        contens.add(resTimeObject);
    }

    /**
     * Appends the response-time block from a timestamp-to-value map. Because the input is a map,
     * there is at most one entry per timestamp, and values may be null for the start-of-range
     * points added by resTimes.
     */
    private void buildResponseTimeJsonArrayDatas(JSONArray contens, HashMap<Long, Double> responseTimes) {
        JSONObject resTimeObject = new JSONObject();
        resTimeObject.put("contentKey", RES_TIME);
        JSONArray dataArray = new JSONArray();
        // A device with no ping rows still gets a responseTime block, with an empty data array.
        // The non-null check below is then always true.
        if (responseTimes == null) {
            responseTimes = new HashMap<Long, Double>();
        }
        if (responseTimes != null) {
            // HashMap iteration order is unspecified, so the entries are gathered first and the
            // sort below fixes the final newest-first order.
            for (Map.Entry<Long, Double> item : responseTimes.entrySet()) {
                JSONObject resTimeData = new JSONObject();
                resTimeData.put("time", item.getKey());
                resTimeData.put("value", item.getValue());
                dataArray.add(resTimeData);
            }

            if (dataArray != null && dataArray.size() > 1) {
                dataArray.sort(Comparator.comparing((Object obj) -> ((JSONObject) obj).getBigDecimal("time")).reversed());
            }
        }
        resTimeObject.put("data", dataArray);
        contens.add(resTimeObject);
    }

    /**
     * Appends the memory block. Each sample becomes {time, value, name}, with name built from the
     * memory unit id. A null list gives an empty data array.
     */
    private void buildMemoryJsonArrayDatas(JSONArray contens, List<PerformanceData> memoryUtilization) {
        JSONObject memoryObject = new JSONObject();
        memoryObject.put("contentKey", MEMORY);
        JSONArray dataArray = new JSONArray();
        if (memoryUtilization == null) {
            memoryUtilization = new ArrayList<PerformanceData>();
        }
        if (memoryUtilization != null) {
            for (PerformanceData item : memoryUtilization) {
                JSONObject memoryData = new JSONObject();
                memoryData.put("time", item.getTime());
                memoryData.put("value", item.getVaule());
                // For example, unit 3 gives "Memory3". All memory units of a device share one data
                // array and are distinguished only by this name.
                String memName = String.format("Memory%d", item.getUnitId());
                memoryData.put("name", memName);
                dataArray.add(memoryData);
            }
            if (dataArray != null && dataArray.size() > 1) {
                dataArray.sort(Comparator.comparing((Object obj) -> ((JSONObject) obj).getBigDecimal("time")).reversed());
            }
        }
        memoryObject.put("data", dataArray);
        contens.add(memoryObject);
    }

    /**
     * Appends the CPU block from a timestamp-to-value map. It has the same structure as the
     * response-time builder: null becomes an empty map, entries are gathered in hash order, then
     * sorted newest first.
     */
    private void buildCpuJsonArrayDatas(JSONArray contens, Map<Long, Double> cpuUtilization) {
        JSONObject cpuObject = new JSONObject();
        cpuObject.put("contentKey", CPU);
        JSONArray dataArray = new JSONArray();
        if (cpuUtilization == null) {
            cpuUtilization = new HashMap<Long, Double>();
        }
        if (cpuUtilization != null) {
            for (Map.Entry<Long, Double> item : cpuUtilization.entrySet()) {
                JSONObject cpuData = new JSONObject();
                cpuData.put("time", item.getKey());
                cpuData.put("value", item.getValue());
                dataArray.add(cpuData);
            }
            if (dataArray != null && dataArray.size() > 1) {
                dataArray.sort(Comparator.comparing((Object obj) -> ((JSONObject) obj).getBigDecimal("time")).reversed());
            }
        }
        cpuObject.put("data", dataArray);
        contens.add(cpuObject);
    }


    /**
     * Groups temperature samples into a list per device id. timeType picks the table: M15 or Daily
     * reads the day table, TwoH or Weekly the week table, EightH or Monthly the month table, OneD
     * the quarter table. Any other value, including null, falls through to the hour table. Rows
     * are kept as a list, so two samples with the same time are both kept.
     */
    private HashMap<String, List<PerformanceData>> temperatures(List<String> deviceId, Date startDate, Date endDate, String timeType) {
        HashMap<String, List<PerformanceData>> map = new HashMap<String, List<PerformanceData>>();
        // Remembers the last data point seen for each device/unit/sensor key. It is only read by
        // the SupplementaryDataUtils call, which receives it before the current point is recorded.
        HashMap<String, PerformanceData> key2OldData = new HashMap<>();
        // In every aggregated branch the constant passed to SupplementaryDataUtils matches the
        // table being read: DAY_2100000 for the day table here, then WEEK_7300000, MONTH_28900000
        // and QUARTER_86500000.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            List<TemperatureDay> temperatureDays = temperatureDayDBService.queryTemperatureByDeviceIdAndTime(deviceId, startDate, endDate,
                    "createTime", "avgValue", "deviceId", "unitId", "temperatureId");

            // An empty or missing result leaves the map empty. The caller then finds no entry for
            // any device and emits empty temperature blocks.
            if (!Utils.isEmpty(temperatureDays)) {
                for (TemperatureDay item : temperatureDays) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    // Rows without a time, device id or average are dropped before grouping, so
                    // they never create a device entry and never become the previous point for the
                    // helper.
                    if (createDate == null || item.getDeviceId() == null || item.getAvgValue() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgValue());
                    performanceData.setTempUnitId(item.getUnitId());
                    performanceData.setTemperatureId(item.getTemperatureId());
                    // The list for a device is created on its first kept row. Later rows are
                    // appended in query order, which the builder re-sorts by time.
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    // The key gives one sample sequence per sensor. Device "d1", unit 1 and sensor
                    // 2 give "d1#1#2", so two sensors on one device are tracked separately even
                    // though they share a single list in map.
                    String key = id + "#" + item.getUnitId() + "#" + item.getTemperatureId();
                    // Called after the current point is already in the device's list and before
                    // key2OldData is updated. The helper therefore sees this key's previous point
                    // (none for the first row of a key), the current timestamp and the shared map.
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, item.getUnitId(), item.getTemperatureId(), createTimeStamp, map, SupplementaryDataUtils.DAY_2100000);
                    // Recording the current point only now makes it the previous point for this
                    // key's next row.
                    key2OldData.put(key, performanceData);
                }
            }
        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // Same steps as the day branch, reading the week table and passing WEEK_7300000.
            List<TemperatureWeek> temperatureWeeks = temperatureWeekDBService.queryTemperatureByDeviceIdAndTime(deviceId, startDate, endDate,
                    "createTime", "avgValue", "deviceId", "unitId", "temperatureId");

            if (!Utils.isEmpty(temperatureWeeks)) {
                for (TemperatureWeek item : temperatureWeeks) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgValue() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgValue());
                    performanceData.setTempUnitId(item.getUnitId());
                    performanceData.setTemperatureId(item.getTemperatureId());
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    String key = id + "#" + item.getUnitId() + "#" + item.getTemperatureId();
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, item.getUnitId(), item.getTemperatureId(), createTimeStamp, map, SupplementaryDataUtils.WEEK_7300000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // Same steps as the day branch, reading the month table and passing MONTH_28900000.
            List<TemperatureMonth> temperatureMonths = temperatureMonthDBService.queryTemperatureByDeviceIdAndTime(deviceId, startDate, endDate,
                    "createTime", "avgValue", "deviceId", "unitId", "temperatureId");
            if (!Utils.isEmpty(temperatureMonths)) {
                for (TemperatureMonth item : temperatureMonths) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgValue() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgValue());
                    performanceData.setTempUnitId(item.getUnitId());
                    performanceData.setTemperatureId(item.getTemperatureId());
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    String key = id + "#" + item.getUnitId() + "#" + item.getTemperatureId();
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, item.getUnitId(), item.getTemperatureId(), createTimeStamp, map, SupplementaryDataUtils.MONTH_28900000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else if ("OneD".equals(timeType)) {
            // OneD reads the quarter table and passes QUARTER_86500000. It is the only aggregated
            // branch selected by a single timeType value.
            List<TemperatureQuarter> temperatureQuarters = temperatureQuarterDBService.queryTemperatureByDeviceIdAndTime(deviceId, startDate, endDate,
                    "createTime", "avgValue", "deviceId", "unitId", "temperatureId");

            if (!Utils.isEmpty(temperatureQuarters)) {
                for (TemperatureQuarter item : temperatureQuarters) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgValue() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgValue());
                    performanceData.setTempUnitId(item.getUnitId());
                    performanceData.setTemperatureId(item.getTemperatureId());
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    String key = id + "#" + item.getUnitId() + "#" + item.getTemperatureId();
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, item.getUnitId(), item.getTemperatureId(), createTimeStamp, map, SupplementaryDataUtils.QUARTER_86500000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else {
            // The hour table stores a current value instead of an average. This branch makes no
            // SupplementaryDataUtils call; it adds one null-valued start point per device instead.
            List<TemperatureHour> temperatureHours = temperatureHourDBService.queryTemperatureByDeviceIdAndTime(deviceId, startDate, endDate,
                    "createTime", "deviceId", "currentValue", "unitId", "temperatureId");
            if (!Utils.isEmpty(temperatureHours)) {
                for (TemperatureHour item : temperatureHours) {
                    // All the null checks are folded into one condition here, with the same effect
                    // as the two-step checks in the other branches.
                    if (item == null || item.getCreateTime() == null || item.getDeviceId() == null || item.getCurrentValue() == null) {
                        continue;
                    }
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(item.getCreateTime().getTime());
                    // currentValue is converted to double so that hour points carry the same value
                    // type as the averaged tables.
                    performanceData.setVaule(item.getCurrentValue().doubleValue());
                    performanceData.setTempUnitId(item.getUnitId());
                    performanceData.setTemperatureId(item.getTemperatureId());
                    // Only the device's very first kept row triggers the start point. It copies
                    // that row's unit and sensor ids, so on a device with several sensors only one
                    // of them gets a start point. In the list it is added after the sample, and
                    // the builder's sort moves it to the end.
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        // empty point at the start of the range for the device's first sample
                        performanceData = new PerformanceData();
                        performanceData.setTime(startDate.getTime());
                        performanceData.setVaule(null);
                        performanceData.setTempUnitId(item.getUnitId());
                        performanceData.setTemperatureId(item.getTemperatureId());
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Groups fan-speed samples into a list per device id. It uses the same timeType-to-table
     * mapping and the same steps as temperatures: drop incomplete rows, append to the device list,
     * call SupplementaryDataUtils per fan, then record the point.
     */
    private HashMap<String, List<PerformanceData>> fans(List<String> deviceId, Date startDate, Date endDate, String timeType) {
        HashMap<String, List<PerformanceData>> map = new HashMap<String, List<PerformanceData>>();
        HashMap<String, PerformanceData> key2OldData = new HashMap<>();
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            List<FanDay> fanDays = fanDayDBService.queryFanByDeviceIdAndTime(deviceId, startDate, endDate,
                    "createTime", "avgSpeed", "fanId", "unitId", "deviceId");
            if (!Utils.isEmpty(fanDays)) {
                for (FanDay item : fanDays) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgSpeed() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    // The fan and unit ids are read once and used both on the data point and in
                    // the sequence key below.
                    long fanId = item.getFanId();
                    long unitId = item.getUnitId();

                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgSpeed());
                    performanceData.setFanId(fanId);
                    performanceData.setUnitId(unitId);
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    // The key puts the fan id before the unit id: fan 4 on unit 1 of "d1" gives
                    // "d1#4#1". The helper, however, takes the unit id before the fan id, so keep
                    // the two argument orders distinct when editing.
                    String key = id + "#" + fanId + "#" + unitId;
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, unitId, fanId, createTimeStamp, map, SupplementaryDataUtils.DAY_2100000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // Same steps as the day branch, reading the week fan table and passing WEEK_7300000.
            List<FanWeek> fanWeeks = fanWeekDBService.queryFanByDeviceIdAndTime(deviceId, startDate, endDate,
                    "createTime", "avgSpeed", "fanId", "unitId", "deviceId");

            if (!Utils.isEmpty(fanWeeks)) {
                for (FanWeek item : fanWeeks) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgSpeed() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    long fanId = item.getFanId();
                    long unitId = item.getUnitId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgSpeed());
                    performanceData.setFanId(fanId);
                    performanceData.setUnitId(unitId);
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    String key = id + "#" + fanId + "#" + unitId;
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, unitId, fanId, createTimeStamp, map, SupplementaryDataUtils.WEEK_7300000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // Same steps as the day branch, reading the month fan table and passing
            // MONTH_28900000.
            List<FanMonth> fanMonths = fanMonthDBService.queryFanByDeviceIdAndTime(deviceId, startDate, endDate,
                    "createTime", "avgSpeed", "fanId", "unitId", "deviceId");
            if (!Utils.isEmpty(fanMonths)) {
                for (FanMonth item : fanMonths) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgSpeed() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    long fanId = item.getFanId();
                    long unitId = item.getUnitId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgSpeed());
                    performanceData.setFanId(fanId);
                    performanceData.setUnitId(unitId);
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    String key = id + "#" + fanId + "#" + unitId;
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, unitId, fanId, createTimeStamp, map, SupplementaryDataUtils.MONTH_28900000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else if ("OneD".equals(timeType)) {
            // Same steps as the day branch, reading the quarter fan table and passing
            // QUARTER_86500000.
            List<FanQuarter> fanQuarters = fanQuarterDBService.queryFanByDeviceIdAndTime(deviceId, startDate, endDate,
                    "createTime", "avgSpeed", "fanId", "unitId", "deviceId");

            if (!Utils.isEmpty(fanQuarters)) {
                for (FanQuarter item : fanQuarters) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgSpeed() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    long fanId = item.getFanId();
                    long unitId = item.getUnitId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgSpeed());
                    performanceData.setFanId(fanId);
                    performanceData.setUnitId(unitId);
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    String key = id + "#" + fanId + "#" + unitId;
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, unitId, fanId, createTimeStamp, map, SupplementaryDataUtils.QUARTER_86500000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else {
            // The hour fan table stores instantaneous speed instead of avgSpeed. As in the other
            // hour branches, there is no helper call, only a start point on the device's first
            // sample.
            List<FanHour> fanHours = fanHourDBService.queryFanByDeviceIdAndTime(deviceId, startDate, endDate,
                    "createTime", "speed", "fanId", "unitId", "deviceId");
            if (!Utils.isEmpty(fanHours)) {
                for (FanHour item : fanHours) {
                    if (item == null || item.getCreateTime() == null || item.getDeviceId() == null || item.getSpeed() == null) {
                        continue;
                    }
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(item.getCreateTime().getTime());
                    // speed is converted to double to match the averaged tables.
                    performanceData.setVaule(item.getSpeed().doubleValue());
                    performanceData.setFanId(item.getFanId());
                    performanceData.setUnitId(item.getUnitId());
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        // empty point at the start of the range for the device's first sample
                        performanceData = new PerformanceData();
                        // The start point takes its fan and unit ids from the first row, so only
                        // that fan gets a start point on a device with several fans.
                        performanceData.setFanId(item.getFanId());
                        performanceData.setUnitId(item.getUnitId());
                        performanceData.setTime(startDate.getTime());
                        performanceData.setVaule(null);
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Builds, for each device id, a map from sample timestamp to response time. timeType picks the
     * ping table with the same mapping as the other loaders. Because values are keyed by
     * timestamp, a second row with the same time for a device replaces the first, so the later row
     * in query order wins.
     */
    private HashMap<String, HashMap<Long, Double>> resTimes(List<String> deviceIds, Date startTime, Date endTime, String timeType) {
        HashMap<String, HashMap<Long, Double>> resDataMap = new HashMap<>();
        // This working map is reassigned on every row to the current device's map, so its initial
        // empty instance is never stored.
        HashMap<Long, Double> dataMap = new HashMap<>();
        // Last kept timestamp per device. It feeds the helper its previous-timestamp argument.
        Map<String, Long> oldTimeStamps = new HashMap<>();
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            List<PingDay> pingDays = pingDayDBService.queryResponseTime(deviceIds, startTime, endTime,
                    "deviceId", "responseTimeAvg", "createTime");
            // An empty result simply produces an empty map, and every device then gets an empty
            // responseTime block.
            for (PingDay item : pingDays) {
                if (item == null) {
                    continue;
                }
                Date createDate = item.getCreateTime();
                if (createDate == null || item.getResponseTimeAvg() == null) {
                    continue;
                }
                Long createTimeStamp = createDate.getTime();
                // For a device seen before, the point goes into its existing map. For a new device
                // a fresh map is created and registered by the put at the end of the loop body.
                if (resDataMap.get(item.getDeviceId()) != null) {
                    dataMap = resDataMap.get(item.getDeviceId());
                    // longValue drops the fraction before formatting, so an average of 12.7 is
                    // stored as 12, not 12.7.
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getResponseTimeAvg().longValue(), 2));
                } else {
                    dataMap = new HashMap<Long, Double>();
                    // Among the aggregated ping branches, only the day branch adds a null-valued
                    // start point for a new device. The week, month and quarter branches do not.
                    // If a sample falls exactly on startTime, the put below overwrites the null.
                    dataMap.put(startTime.getTime(), null);
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getResponseTimeAvg().longValue(), 2));
                }
                SupplementaryDataUtils.buildDeviceHealthSupDataV1(oldTimeStamps.get(item.getDeviceId()), createTimeStamp
                        , dataMap, SupplementaryDataUtils.DAY_2100000);
                // Updated only after the helper call, so the helper receives the device's previous
                // timestamp and the current one. It is null for the device's first row.
                oldTimeStamps.put(item.getDeviceId(), createTimeStamp);
                // For a device seen before, this re-put stores the same map again. For a new
                // device it is the step that makes the map visible to later rows and to the
                // caller.
                resDataMap.put(item.getDeviceId(), dataMap);
            }

        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // Same as the day branch except that no start point is added, and WEEK_7300000 is
            // passed to the helper.
            List<PingWeek> pingWeeks = pingWeekDBService.queryResponseTime(deviceIds, startTime, endTime,
                    "deviceId", "responseTimeAvg", "createTime");
            for (PingWeek item : pingWeeks) {
                if (item == null) {
                    continue;
                }
                Date createDate = item.getCreateTime();
                if (createDate == null || item.getResponseTimeAvg() == null) {
                    continue;
                }
                Long createTimeStamp = createDate.getTime();
                if (resDataMap.get(item.getDeviceId()) != null) {
                    dataMap = resDataMap.get(item.getDeviceId());
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getResponseTimeAvg().longValue(), 2));
                } else {
                    dataMap = new HashMap<Long, Double>();
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getResponseTimeAvg().longValue(), 2));
                }
                SupplementaryDataUtils.buildDeviceHealthSupDataV1(oldTimeStamps.get(item.getDeviceId()), createTimeStamp
                        , dataMap, SupplementaryDataUtils.WEEK_7300000);
                oldTimeStamps.put(item.getDeviceId(), createTimeStamp);
                resDataMap.put(item.getDeviceId(), dataMap);
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // Same as the week branch, reading the month table and passing MONTH_28900000.
            List<PingMonth> pingMonths = pingMonthDBService.queryResponseTime(deviceIds, startTime, endTime,
                    "deviceId", "responseTimeAvg", "createTime");
            for (PingMonth item : pingMonths) {
                if (item == null) {
                    continue;
                }
                Date createDate = item.getCreateTime();
                if (createDate == null || item.getResponseTimeAvg() == null) {
                    continue;
                }
                Long createTimeStamp = createDate.getTime();
                if (resDataMap.get(item.getDeviceId()) != null) {
                    dataMap = resDataMap.get(item.getDeviceId());
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getResponseTimeAvg().longValue(), 2));
                } else {
                    dataMap = new HashMap<Long, Double>();
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getResponseTimeAvg().longValue(), 2));
                }
                SupplementaryDataUtils.buildDeviceHealthSupDataV1(oldTimeStamps.get(item.getDeviceId()), createTimeStamp
                        , dataMap, SupplementaryDataUtils.MONTH_28900000);
                oldTimeStamps.put(item.getDeviceId(), createTimeStamp);
                resDataMap.put(item.getDeviceId(), dataMap);
            }
        } else if ("OneD".equals(timeType)) {
            // Same as the week branch, reading the quarter table and passing QUARTER_86500000.
            List<PingQuarter> pingQuarters = pingQuarterDBService.queryResponseTime(deviceIds, startTime, endTime,
                    "deviceId", "responseTimeAvg", "createTime");
            for (PingQuarter item : pingQuarters) {
                if (item == null) {
                    continue;
                }
                Date createDate = item.getCreateTime();
                if (createDate == null || item.getResponseTimeAvg() == null) {
                    continue;
                }
                Long createTimeStamp = createDate.getTime();
                if (resDataMap.get(item.getDeviceId()) != null) {
                    dataMap = resDataMap.get(item.getDeviceId());
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getResponseTimeAvg().longValue(), 2));
                } else {
                    dataMap = new HashMap<Long, Double>();
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getResponseTimeAvg().longValue(), 2));
                }
                SupplementaryDataUtils.buildDeviceHealthSupDataV1(oldTimeStamps.get(item.getDeviceId()), createTimeStamp
                        , dataMap, SupplementaryDataUtils.QUARTER_86500000);
                oldTimeStamps.put(item.getDeviceId(), createTimeStamp);
                resDataMap.put(item.getDeviceId(), dataMap);
            }
        } else {
            // The hour ping table provides raw responseTime samples. This branch never calls the
            // helper and never updates oldTimeStamps.
            List<PingHour> pingHours = pingHourDBService.queryResponseTime(deviceIds, startTime, endTime,
                    "deviceId", "responseTime", "createTime");
            for (PingHour item : pingHours) {
                if (item == null) {
                    continue;
                }

                Date createDate = item.getCreateTime();
                // Only a missing time causes a row to be skipped here. Unlike the aggregated
                // branches, the value itself is not checked.
                if (createDate == null) {
                    continue;
                }
                Long createTimeStamp = createDate.getTime();
                if (resDataMap.get(item.getDeviceId()) != null) {
                    dataMap = resDataMap.get(item.getDeviceId());
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getResponseTime(), 2));
                } else {
                    // The start point is put before the sample, so a sample taken exactly at
                    // startTime replaces the null rather than the other way round.
                    dataMap = new HashMap<Long, Double>();
                    // empty point at the start of the range for the device's first sample
                    dataMap.put(startTime.getTime(), null);
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getResponseTime(), 2));
                }
                // It re-registers the device map each row, the same as in the aggregated branches.
                resDataMap.put(item.getDeviceId(), dataMap);
            }
        }
        return resDataMap;
    }

    /**
     * Builds, for each device id, a map from timestamp to CPU utilisation. The table choice and
     * the helper use match resTimes, but none of the aggregated branches adds a start point.
     * Duplicate timestamps keep the later row's value.
     */
    private HashMap<String, HashMap<Long, Double>> cpus(List<String> deviceIds, Date startTime, Date endTime, String timeType) {
        HashMap<String, HashMap<Long, Double>> resDataMap = new HashMap<>();
        HashMap<Long, Double> dataMap = null;
        Map<String, Long> oldTimeStamps = new HashMap<>();
        // Day table, averaged values, helper constant DAY_2100000. A new device's map starts with
        // just its first sample.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            List<CPUUtiliDay> cpuUtiliDays = cpuUtilizationDayDBService.queryMonitor(deviceIds, startTime, endTime,
                    "deviceId", "avgValue", "createTime");
            for (CPUUtiliDay item : cpuUtiliDays) {
                if (item == null) {
                    continue;
                }
                Date createDate = item.getCreateTime();
                if (createDate == null || item.getAvgValue() == null) {
                    continue;
                }
                Long createTimeStamp = createDate.getTime();
                if (resDataMap.get(item.getDeviceId()) != null) {
                    dataMap = resDataMap.get(item.getDeviceId());
                    // Unlike response time, the average is passed to formatDouble without first
                    // being truncated to a whole number.
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getAvgValue(), 2));
                } else {
                    dataMap = new HashMap<Long, Double>();
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getAvgValue(), 2));
                }
                // The helper is called after the current value is in the device map, with the
                // previous timestamp (null for the device's first row) and DAY_2100000.
                SupplementaryDataUtils.buildDeviceHealthSupDataV1(oldTimeStamps.get(item.getDeviceId()), createTimeStamp
                        , dataMap, SupplementaryDataUtils.DAY_2100000);
                // Updated after the helper so that the next row of this device sees this row as
                // its predecessor.
                oldTimeStamps.put(item.getDeviceId(), createTimeStamp);
                resDataMap.put(item.getDeviceId(), dataMap);
            }
        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // Same steps as the day branch, reading the week table and passing WEEK_7300000.
            List<CPUUtiliWeek> cpuUtiliWeeks = cpuUtilizationWeekDBService.queryMonitor(deviceIds, startTime, endTime,
                    "deviceId", "avgValue", "createTime");
            for (CPUUtiliWeek item : cpuUtiliWeeks) {
                if (item == null) {
                    continue;
                }
                Date createDate = item.getCreateTime();
                if (createDate == null || item.getAvgValue() == null) {
                    continue;
                }
                Long createTimeStamp = createDate.getTime();

                if (resDataMap.get(item.getDeviceId()) != null) {
                    dataMap = resDataMap.get(item.getDeviceId());
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getAvgValue(), 2));
                } else {
                    dataMap = new HashMap<Long, Double>();
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getAvgValue(), 2));
                }
                SupplementaryDataUtils.buildDeviceHealthSupDataV1(oldTimeStamps.get(item.getDeviceId()), createTimeStamp
                        , dataMap, SupplementaryDataUtils.WEEK_7300000);
                oldTimeStamps.put(item.getDeviceId(), createTimeStamp);
                resDataMap.put(item.getDeviceId(), dataMap);
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // Same steps as the day branch, reading the month table and passing MONTH_28900000.
            List<CPUUtiliMonth> cpuUtiliMonths = cpuUtilizationMonthDBService.queryMonitor(deviceIds, startTime, endTime,
                    "deviceId", "avgValue", "createTime");
            for (CPUUtiliMonth item : cpuUtiliMonths) {
                if (item == null) {
                    continue;
                }
                Date createDate = item.getCreateTime();
                if (createDate == null || item.getAvgValue() == null) {
                    continue;
                }
                Long createTimeStamp = createDate.getTime();
                if (resDataMap.get(item.getDeviceId()) != null) {
                    dataMap = resDataMap.get(item.getDeviceId());
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getAvgValue(), 2));
                } else {
                    dataMap = new HashMap<Long, Double>();
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getAvgValue(), 2));
                }
                SupplementaryDataUtils.buildDeviceHealthSupDataV1(oldTimeStamps.get(item.getDeviceId()), createTimeStamp
                        , dataMap, SupplementaryDataUtils.MONTH_28900000);
                oldTimeStamps.put(item.getDeviceId(), createTimeStamp);
                resDataMap.put(item.getDeviceId(), dataMap);
            }
        } else if ("OneD".equals(timeType)) {
            // Same steps as the day branch, reading the quarter table and passing
            // QUARTER_86500000.
            List<CPUUtiliQuarter> cpuUtiliQuarters = cpuUtiliQuarterDBService.queryMonitor(deviceIds, startTime, endTime,
                    "deviceId", "avgValue", "createTime");
            for (CPUUtiliQuarter item : cpuUtiliQuarters) {
                if (item == null) {
                    continue;
                }
                Date createDate = item.getCreateTime();
                if (createDate == null || item.getAvgValue() == null) {
                    continue;
                }
                Long createTimeStamp = createDate.getTime();
                if (resDataMap.get(item.getDeviceId()) != null) {
                    dataMap = resDataMap.get(item.getDeviceId());
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getAvgValue(), 2));
                } else {
                    dataMap = new HashMap<Long, Double>();
                    dataMap.put(createTimeStamp, Utils.formatDouble(item.getAvgValue(), 2));
                }
                SupplementaryDataUtils.buildDeviceHealthSupDataV1(oldTimeStamps.get(item.getDeviceId()), createTimeStamp
                        , dataMap, SupplementaryDataUtils.QUARTER_86500000);
                oldTimeStamps.put(item.getDeviceId(), createTimeStamp);
                resDataMap.put(item.getDeviceId(), dataMap);
            }
        } else {
            // The hour table provides raw values in a value field. This branch makes no helper
            // call; it adds a null start point for each new device instead.
            List<CPUUtiliHour> cpuUtiliHours = cpuUtilizationHourDBService.queryMonitor(deviceIds, startTime, endTime,
                    "deviceId", "value", "createTime");
            for (CPUUtiliHour item : cpuUtiliHours) {
                // Rows without a time or a value are skipped, so a device with only such rows gets
                // no map and an empty CPU block.
                if (item.getCreateTime() == null || item.getValue() == null) {
                    continue;
                }
                if (resDataMap.get(item.getDeviceId()) != null) {
                    dataMap = resDataMap.get(item.getDeviceId());
                    // longValue truncates the raw reading before formatting, so 45.9 is stored as
                    // 45. This differs from the aggregated branches, which keep the fraction.
                    dataMap.put(item.getCreateTime().getTime(), Utils.formatDouble(item.getValue().longValue(), 2));
                } else {
                    dataMap = new HashMap<Long, Double>();
                    // empty point at the start of the range for the device's first sample
                    dataMap.put(startTime.getTime(), null);
                    dataMap.put(item.getCreateTime().getTime(), Utils.formatDouble(item.getValue().longValue(), 2));
                }
                resDataMap.put(item.getDeviceId(), dataMap);
            }
        }
        return resDataMap;
    }

    /**
     * Groups memory samples into a list per device id, with the same table selection and steps as
     * temperatures. Sequences are tracked per device and memory unit only, since memory rows carry
     * no second id.
     */
    private HashMap<String, List<PerformanceData>> memorys(List<String> deviceId, Date startDate, Date endDate, String timeType) {
        HashMap<String, List<PerformanceData>> map = new HashMap<String, List<PerformanceData>>();
        HashMap<String, PerformanceData> key2OldData = new HashMap<>();
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            List<MemoryUtiliDay> memoryUtiliDays = memoryUtilizationDayDBService.queryMonitor(deviceId, startDate, endDate,
                    "deviceId", "avgValue", "createTime", "unitId");
            if (!Utils.isEmpty(memoryUtiliDays)) {
                for (MemoryUtiliDay item : memoryUtiliDays) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgValue() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgValue());
                    performanceData.setUnitId(item.getUnitId());
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    // The key has two parts, for example "d1#3" for unit 3. The helper's second-id
                    // argument is fixed at 1L because there is no sensor or fan id to pass.
                    String key = id + "#" + item.getUnitId();
                    // It receives the previous point for this device/unit (none on the first row)
                    // before key2OldData is updated below.
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, item.getUnitId(), 1L, createTimeStamp, map, SupplementaryDataUtils.DAY_2100000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // Same steps as the day branch, reading the week memory table and passing
            // WEEK_7300000.
            List<MemoryUtiliWeek> memoryUtiliWeeks = memoryUtilizationWeekDBService.queryMonitor(deviceId, startDate, endDate,
                    "deviceId", "avgValue", "createTime", "unitId");

            if (!Utils.isEmpty(memoryUtiliWeeks)) {
                for (MemoryUtiliWeek item : memoryUtiliWeeks) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgValue() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgValue());
                    performanceData.setUnitId(item.getUnitId());
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    String key = id + "#" + item.getUnitId();
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, item.getUnitId(), 1L, createTimeStamp, map, SupplementaryDataUtils.WEEK_7300000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // Same steps as the day branch, reading the month memory table and passing
            // MONTH_28900000.
            List<MemoryUtiliMonth> memoryUtiliMonths = memoryUtilizationMonthDBService.queryMonitor(deviceId, startDate, endDate,
                    "deviceId", "avgValue", "createTime", "unitId");
            if (!Utils.isEmpty(memoryUtiliMonths)) {
                for (MemoryUtiliMonth item : memoryUtiliMonths) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgValue() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgValue());
                    performanceData.setUnitId(item.getUnitId());
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    String key = id + "#" + item.getUnitId();
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, item.getUnitId(), 1L, createTimeStamp, map, SupplementaryDataUtils.MONTH_28900000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else if ("OneD".equals(timeType)) {
            // Same steps as the day branch, reading the quarter memory table and passing
            // QUARTER_86500000.
            List<MemoryUtiliQuarter> memoryUtiliQuarters = memoryUtilizationQuarterDBService.queryMonitor(deviceId, startDate, endDate,
                    "deviceId", "avgValue", "createTime", "unitId");

            if (!Utils.isEmpty(memoryUtiliQuarters)) {
                for (MemoryUtiliQuarter item : memoryUtiliQuarters) {
                    if (item == null) {
                        continue;
                    }
                    Date createDate = item.getCreateTime();
                    if (createDate == null || item.getDeviceId() == null || item.getAvgValue() == null) {
                        continue;
                    }
                    Long createTimeStamp = createDate.getTime();
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(createTimeStamp);
                    performanceData.setVaule(item.getAvgValue());
                    performanceData.setUnitId(item.getUnitId());
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                    String key = id + "#" + item.getUnitId();
                    SupplementaryDataUtils.buildDeviceHealthSupData(key2OldData, key, item.getUnitId(), 1L, createTimeStamp, map, SupplementaryDataUtils.QUARTER_86500000);
                    key2OldData.put(key, performanceData);
                }
            }
        } else {
            // The hour memory table provides raw values. As in the other hour branches, there is
            // no helper call, and the device's first kept row gets a null-valued start point.
            List<MemoryUtiliHour> memoryUtiliHours = memoryUtilizationHourDBService.queryMonitor(deviceId, startDate, endDate,
                    "deviceId", "value", "createTime", "unitId");
            if (!Utils.isEmpty(memoryUtiliHours)) {
                for (MemoryUtiliHour item : memoryUtiliHours) {
                    if (item == null || item.getCreateTime() == null || item.getDeviceId() == null || item.getValue() == null) {
                        continue;
                    }
                    String id = item.getDeviceId();
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.setTime(item.getCreateTime().getTime());
                    // The raw value is converted to double to match the averaged tables' value
                    // type.
                    performanceData.setVaule(item.getValue().doubleValue());
                    performanceData.setUnitId(item.getUnitId());
                    // The start point copies the first row's unit id and is added after that
                    // sample. The builder's newest-first sort later places it last, and other
                    // units on the same device get no start point of their own.
                    if (map.get(id) == null) {
                        List<PerformanceData> results = new ArrayList<PerformanceData>();
                        results.add(performanceData);
                        // empty point at the start of the range for the device's first sample
                        performanceData = new PerformanceData();
                        performanceData.setTime(startDate.getTime());
                        performanceData.setVaule(null);
                        performanceData.setUnitId(item.getUnitId());
                        results.add(performanceData);
                        map.put(item.getDeviceId(), results);
                    } else {
                        map.get(id).add(performanceData);
                    }
                }
            }
        }
        return map;
    }
}
