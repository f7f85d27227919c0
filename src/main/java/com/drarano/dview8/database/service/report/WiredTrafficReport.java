/*
 * Builds a wired-port statistics report as a JSON array with one object per device interface.
 * report asks getInterfaceDetailData to load the devices, their interfaces and the time-series
 * rows of the statistics table chosen by timeType, all gathered under keys of the form
 * "deviceId_ifIndex". It then asks getInterfaceSflowData to turn each interface's per-metric time
 * maps into JSON series. Only the metrics named in the contents list are collected and emitted,
 * and the aggregated tables get empty marker points where consecutive samples of an interface trip
 * the gap check. Output rows are sorted by ifIndex, and each series is sorted by time with the
 * newest first.
 */
package com.drarano.dview8.database.service.report;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;
import com.drarano.dview8.common.model.monitor.PortTrafficMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;
import com.drarano.dview8.common.model.report.InterfaceDetailData;
import com.drarano.dview8.common.model.report.InterfaceSflowData;
import com.drarano.dview8.common.utils.SupplementaryDataUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.device.InterfaceDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficDayDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficHourProDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficMonthDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficQuarterDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficWeekDBService;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Holds no per-report state of its own: every map used while building a report is local to the
 * call, and the fields are only the injected database services.
 */
@Component
public class WiredTrafficReport {

    /**
     * The four content keys serve two purposes. Callers select metrics by putting these strings in
     * the contents list, and getInterfaceSflowData writes the same string as each series'
     * contentKey.
     */
    private static final String TRAFFIC = "traffic";

    private static final String PACKETS = "packets";

    private static final String ERRORS = "errors";

    /**
     * Callers must pass the value "discards" in contents to get this series; the constant's own
     * name is never matched.
     */
    private static final String DISCAEDS = "discards";

    /**
     * Supplies the device attributes (address, MAC, site, network, names, type) that are copied
     * onto every interface entry.
     */
    @Autowired
    private DeviceDBService deviceDBService;

    /**
     * Raw per-sample source, read when timeType matches none of the aggregate types. Its columns
     * are instantaneous speeds, pps and error/discard diffs rather than averages and sums.
     */
    @Autowired
    private PortTrafficHourProDBService portTrafficHourProDBService;

    /**
     * Day-granularity aggregates, read for timeType M15 or Daily.
     */
    @Autowired
    private PortTrafficDayDBService devicePortTrafficOneDayService;

    /**
     * Week-granularity aggregates, read for timeType TwoH or Weekly.
     */
    @Autowired
    private PortTrafficWeekDBService devicePortTrafficOneWeekService;

    /**
     * Month-granularity aggregates, read for timeType EightH or Monthly.
     */
    @Autowired
    private PortTrafficMonthDBService devicePortTrafficOneMonthService;

    /**
     * Quarter-granularity aggregates, read for timeType OneD.
     */
    @Autowired
    private PortTrafficQuarterDBService devicePortTrafficQuarterService;

    /**
     * Supplies the interfaces (port index, owning device, name). These decide which statistic rows
     * can become report rows.
     */
    @Autowired
    private InterfaceDBService interfaceDBService;

    /**
     * Returns one JSON object for each interface found for a requested device. devices maps a
     * device id to its requested interface indexes, and the whole map is passed on to the
     * interface and statistics queries. Missing string attributes show as "N/A", deviceId and
     * ifIndex are copied as they are, and content holds the series for the metrics in contens.
     */
    public JSONArray report(Map<String, List<String>> devices, Date startTime, Date endTime, String timeType,
                            List<String> contens) throws Exception {
        JSONArray reportDatas = new JSONArray();
        HashMap<String, InterfaceDetailData> wiredTrafficFlowTableDatas =
                this.getInterfaceDetailData(devices, timeType, startTime, endTime, contens);
        // Rows are built only when getInterfaceDetailData produced a map with entries. That method
        // returns null when devices or contens is empty or when no device is found.
        if (!Utils.isEmpty(wiredTrafficFlowTableDatas)) {
            // count is the number of requested interface indexes across all devices, not the
            // number of rows produced. For example, devices {A:[1,2], B:[5]} gives 3 even if port
            // 5 has no interface record. The same value, as a string, is written on every row.
            Integer count = 0;
            Set<String> deviceIds = devices.keySet();
            for (String deviceId : deviceIds) {
                List<String> indexes = devices.get(deviceId);
                count += indexes.size();
            }
            for (Map.Entry<String, InterfaceDetailData> item : wiredTrafficFlowTableDatas.entrySet()) {
                InterfaceDetailData interfaceDetailData = item.getValue();
                // Which series appear depends on contens, but they always come in the fixed order
                // traffic, packets, errors, discards.
                JSONArray interfaceSflowDatas = this.getInterfaceSflowData(interfaceDetailData, contens);
                JSONObject flowReportData = new JSONObject();
                flowReportData.put("deviceIP", interfaceDetailData.getDeviceIP() == null ?
                        "N/A" : interfaceDetailData.getDeviceIP());
                flowReportData.put("systemName", interfaceDetailData.getSystemName() == null ?
                        "N/A" : interfaceDetailData.getSystemName());
                flowReportData.put("macAddr", interfaceDetailData.getDeviceMAC() == null ?
                        "N/A" : interfaceDetailData.getDeviceMAC());
                flowReportData.put("deviceId", interfaceDetailData.getDeviceId());
                flowReportData.put("moduleType", interfaceDetailData.getModuleType() == null ?
                        "N/A" : interfaceDetailData.getModuleType());
                flowReportData.put("site", interfaceDetailData.getSite() == null ? "N/A" : interfaceDetailData.getSite());
                flowReportData.put("network", interfaceDetailData.getNetWork() == null ?
                        "N/A" : interfaceDetailData.getNetWork());
                flowReportData.put("ifIndex", interfaceDetailData.getIfIndex());
                flowReportData.put("ifname", interfaceDetailData.getName() == null ? "N/A" :
                        interfaceDetailData.getName());
                flowReportData.put("content", interfaceSflowDatas);
                flowReportData.put("count", count + "");
                reportDatas.add(flowReportData);
            }
        }
        // Iterating a HashMap gives rows in no defined order, so they are sorted by ifIndex
        // ascending. Rows of different devices that share an ifIndex still end up in no guaranteed
        // relative order.
        if (reportDatas.size() > 1) {
            reportDatas.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("ifIndex")));
        }
        return reportDatas;
    }

    /**
     * Collects, for each interface key "deviceId_ifIndex" (device d1, port 3 gives "d1_3"), the
     * device and interface attributes plus one Date-keyed map per metric. It returns null when
     * devices or contens is empty or when the device query returns nothing; otherwise it returns a
     * possibly empty map. Statistic rows whose key matches no loaded interface of a loaded device
     * are dropped, so only known ports carry data.
     */
    private HashMap<String, InterfaceDetailData> getInterfaceDetailData(Map<String, List<String>> devices,
                                                                        String timeType, Date startTime, Date endTime,
                                                                        List<String> contens) {
        if (Utils.isEmpty(devices) || Utils.isEmpty(contens)) {
            return null;
        }
        // mapKey and oldTimeStamp are scratch variables that every row overwrites; they pass no
        // meaning from one iteration to the next.
        String mapKey = null;
        HashMap<String, InterfaceDetailData> data = new HashMap<>();
        Map<String, Device> deviceMap = new HashMap<>();
        List<String> deviceIds = new ArrayList<>(devices.keySet());
        List<Device> deviceList =
                this.deviceDBService.queryIn(deviceIds, "id", "ipAddr", "macAddr", "siteName", "networkName",
                        "sysName", "moduleType", "deviceType","ipAlias");
        if (Utils.isEmpty(deviceList)) {
            return null;
        }
        // Devices are indexed by id after Utils.makeDevices. If an id repeats in the list, the
        // later device replaces the earlier one in deviceMap.
        deviceList = Utils.makeDevices(deviceList);
        for (Device device : deviceList) {
            deviceMap.put(device.getId(), device);
        }
        List<Interface> interfacess =
                this.interfaceDBService.queryIntfsByDevIds(devices, "portIndex", "deviceId", "name");
        // Interfaces with no device id, or whose device was not loaded, get no entry and therefore
        // also receive no statistics later.
        for (Interface item : interfacess) {
            if (item == null || item.getDeviceId() == null) {
                continue;
            }
            String devId = item.getDeviceId();
            Device device = deviceMap.get(devId);
            if(device == null){
                continue;
            }
            int ifIndex = item.getPortIndex();
            mapKey = devId + "_" + ifIndex;
            InterfaceDetailData interfaceDetailData;
            // A duplicate key reuses the existing entry, and the attributes of the last interface
            // record seen win.
            if (data.get(mapKey) == null) {
                interfaceDetailData = new InterfaceDetailData();
            } else {
                interfaceDetailData = data.get(mapKey);
            }
            interfaceDetailData.setDeviceId(item.getDeviceId());
            interfaceDetailData.setDeviceIP(device.getIpAddr());
            interfaceDetailData.setDeviceMAC(device.getMacAddr());
            interfaceDetailData.setIfIndex(ifIndex);
            interfaceDetailData.setSite(device.getSiteName());
            interfaceDetailData.setNetWork(device.getNetworkName());
            interfaceDetailData.setModuleType(device.getModuleType());
            interfaceDetailData.setName(item.getName());
            interfaceDetailData.setType(device.getDeviceType());
            interfaceDetailData.setSystemName(device.getSysName());
            interfaceDetailData.setDescription(item.getDescription());
            data.put(mapKey, interfaceDetailData);
        }
        // key2TimeStamp stores the createTime of the previous row seen for each interface key. The
        // aggregate branches use it for gap markers; the raw branch never reads it.
        Map<String, Long> key2TimeStamp = Maps.newHashMap();
        Long oldTimeStamp = null;
        // timeType picks the source table. M15 and Daily read day aggregates, TwoH and Weekly read
        // week aggregates, EightH and Monthly read month aggregates, and OneD reads quarter
        // aggregates. Any other value, including null, falls through to the raw samples. The four
        // aggregate branches run identical steps, each with its own threshold constant.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            List<PortTrafficDay> portTrafficDays =
                    this.devicePortTrafficOneDayService.queryPortTraffic(devices, startTime, endTime, "deviceId",
                            "ifIndex", "receivedSpeedAvg", "transmittedSpeedAvg", "ifInPpsAvg", "createTime",
                            "ifOutPpsAvg", "ifOutErrorsSum", "ifOutDiscardsSum", "ifInDiscardsSum", "ifInErrorsSum");
            for (PortTrafficDay portTrafficDay : portTrafficDays) {
                if (portTrafficDay == null) {
                    continue;
                }
                // Rows without a createTime are skipped before the gap check, so they neither add
                // points nor move the previous timestamp.
                Date createTime = portTrafficDay.getCreateTime();
                if (createTime == null) {
                    continue;
                }
                String devId = portTrafficDay.getDeviceId();
                int ifIndex = portTrafficDay.getIfIndex();
                mapKey = devId + "_" + ifIndex;
                InterfaceDetailData interfaceDetailData = data.get(mapKey);
                if (interfaceDetailData == null) {
                    continue;
                }
                // 处理数据中断的情况
                oldTimeStamp = key2TimeStamp.get(mapKey);
                // buildMonitorOutDto receives the previous and current timestamps and the day
                // threshold, and its boolean result decides whether a gap marker is added. For the
                // first row of a key, oldTimeStamp is null.
                boolean isExceed = SupplementaryDataUtils.buildMonitorOutDto(oldTimeStamp, createTime.getTime(),
                        SupplementaryDataUtils.DAY_2000000, 0D, 0D);
                // A point is stored only when both directions are non-null, with received speed as
                // rx and transmitted speed as tx. A row that has a null in either value still gets
                // its gap marker and still advances key2TimeStamp.
                if (contens.contains(TRAFFIC)) {
                    if (portTrafficDay.getReceivedSpeedAvg() != null && portTrafficDay.getTransmittedSpeedAvg() != null) {
                        interfaceDetailData.getTraffic().put(createTime, new InterfaceSflowData(
                                portTrafficDay.getReceivedSpeedAvg(), portTrafficDay.getTransmittedSpeedAvg()));
                    }
                    // The marker is an empty InterfaceSflowData keyed one threshold after the
                    // previous sample: with a previous sample at t and threshold T, it sits at
                    // t+T. oldTimeStamp is unboxed here, so this step relies on isExceed being
                    // true only when a previous timestamp exists.
                    if (isExceed) {
                        interfaceDetailData.getTraffic().put(new Date(oldTimeStamp + SupplementaryDataUtils.DAY_2000000),new InterfaceSflowData());
                    }
                }
                // Packets use the in/out pps averages as rx/tx.
                if (contens.contains(PACKETS)) {
                    if (portTrafficDay.getIfInPpsAvg() != null && portTrafficDay.getIfOutPpsAvg() != null) {
                        interfaceDetailData.getPackets().put(createTime, new InterfaceSflowData(
                                portTrafficDay.getIfInPpsAvg(), portTrafficDay.getIfOutPpsAvg()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getPackets().put(new Date(oldTimeStamp + SupplementaryDataUtils.DAY_2000000),new InterfaceSflowData());
                    }
                }
                // Errors and discards use summed counters, with inbound as rx and outbound as tx.
                if (contens.contains(ERRORS)) {
                    if (portTrafficDay.getIfInErrorsSum() != null && portTrafficDay.getIfOutErrorsSum() != null) {
                        interfaceDetailData.getErrors().put(createTime, new InterfaceSflowData(
                                portTrafficDay.getIfInErrorsSum(), portTrafficDay.getIfOutErrorsSum()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getErrors().put(new Date(oldTimeStamp + SupplementaryDataUtils.DAY_2000000),new InterfaceSflowData());
                    }
                }
                if (contens.contains(DISCAEDS)) {
                    if (portTrafficDay.getIfInDiscardsSum() != null && portTrafficDay.getIfOutDiscardsSum() != null) {
                        interfaceDetailData.getDiscards().put(createTime, new InterfaceSflowData(
                                portTrafficDay.getIfInDiscardsSum(), portTrafficDay.getIfOutDiscardsSum()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getDiscards().put(new Date(oldTimeStamp + SupplementaryDataUtils.DAY_2000000),new InterfaceSflowData());
                    }
                }
                // This is recorded only after every metric map has been updated, so the next row
                // of the same key is compared with this row. The check therefore follows the order
                // in which the query returned the rows.
                key2TimeStamp.put(mapKey, createTime.getTime());
            }
        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // Same steps as the day branch, reading week aggregates and using WEEK_7500000 both
            // for the check and for the marker offset.
            List<PortTrafficWeek> portTrafficWeeks =
                    this.devicePortTrafficOneWeekService.queryPortTraffic(devices, startTime, endTime, "deviceId",
                            "ifIndex", "receivedSpeedAvg", "transmittedSpeedAvg", "ifInPpsAvg", "createTime",
                            "ifOutPpsAvg", "ifOutErrorsSum", "ifOutDiscardsSum", "ifInDiscardsSum", "ifInErrorsSum");
            for (PortTrafficWeek portTrafficWeek : portTrafficWeeks) {
                if (portTrafficWeek == null) {
                    continue;
                }
                Date createTime = portTrafficWeek.getCreateTime();
                if (createTime == null) {
                    continue;
                }
                String devId = portTrafficWeek.getDeviceId();
                int ifIndex = portTrafficWeek.getIfIndex();
                mapKey = devId + "_" + ifIndex;
                InterfaceDetailData interfaceDetailData = data.get(mapKey);
                if (interfaceDetailData == null) {
                    continue;
                }
                // 处理数据中断的情况
                oldTimeStamp = key2TimeStamp.get(mapKey);
                boolean isExceed = SupplementaryDataUtils.buildMonitorOutDto(oldTimeStamp, createTime.getTime(),
                        SupplementaryDataUtils.WEEK_7500000, 0D, 0D);
                // Received and transmitted speed averages become rx and tx; a null in either skips
                // the point but not the marker.
                if (contens.contains(TRAFFIC)) {
                    if (portTrafficWeek.getReceivedSpeedAvg() != null && portTrafficWeek.getTransmittedSpeedAvg() != null) {
                        interfaceDetailData.getTraffic().put(createTime, new InterfaceSflowData(
                                portTrafficWeek.getReceivedSpeedAvg(), portTrafficWeek.getTransmittedSpeedAvg()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getTraffic().put(new Date(oldTimeStamp + SupplementaryDataUtils.WEEK_7500000), new InterfaceSflowData());
                    }
                }
                if (contens.contains(PACKETS)) {
                    if (portTrafficWeek.getIfInPpsAvg() != null && portTrafficWeek.getIfOutPpsAvg() != null) {
                        interfaceDetailData.getPackets().put(createTime, new InterfaceSflowData(
                                portTrafficWeek.getIfInPpsAvg(), portTrafficWeek.getIfOutPpsAvg()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getPackets().put(new Date(oldTimeStamp + SupplementaryDataUtils.WEEK_7500000), new InterfaceSflowData());
                    }
                }
                if (contens.contains(ERRORS)) {
                    if (portTrafficWeek.getIfInErrorsSum() != null && portTrafficWeek.getIfOutErrorsSum() != null) {
                        interfaceDetailData.getErrors().put(createTime, new InterfaceSflowData(
                                portTrafficWeek.getIfInErrorsSum(), portTrafficWeek.getIfOutErrorsSum()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getErrors().put(new Date(oldTimeStamp + SupplementaryDataUtils.WEEK_7500000), new InterfaceSflowData());
                    }
                }
                if (contens.contains(DISCAEDS)) {
                    if (portTrafficWeek.getIfInDiscardsSum() != null && portTrafficWeek.getIfOutDiscardsSum() != null) {
                        interfaceDetailData.getDiscards().put(createTime, new InterfaceSflowData(
                                portTrafficWeek.getIfInDiscardsSum(), portTrafficWeek.getIfOutDiscardsSum()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getDiscards().put(new Date(oldTimeStamp + SupplementaryDataUtils.WEEK_7500000), new InterfaceSflowData());
                    }
                }
                // Stored last for the same reason as in the day branch, so the gap check always
                // looks one row back.
                key2TimeStamp.put(mapKey, createTime.getTime());
            }
        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // Same steps again for month aggregates, using MONTH_29800000 for the check and the
            // marker offset.
            List<PortTrafficMonth> portTrafficMonths =
                    this.devicePortTrafficOneMonthService.queryPortTraffic(devices, startTime, endTime, "deviceId",
                            "ifIndex", "receivedSpeedAvg", "transmittedSpeedAvg", "ifInPpsAvg", "createTime",
                            "ifOutPpsAvg", "ifOutErrorsSum", "ifOutDiscardsSum", "ifInDiscardsSum", "ifInErrorsSum");
            for (PortTrafficMonth portTrafficMonth : portTrafficMonths) {
                if (portTrafficMonth == null) {
                    continue;
                }
                Date createTime = portTrafficMonth.getCreateTime();
                if (createTime == null) {
                    continue;
                }
                String devId = portTrafficMonth.getDeviceId();
                int ifIndex = portTrafficMonth.getIfIndex();
                mapKey = devId + "_" + ifIndex;
                InterfaceDetailData interfaceDetailData = data.get(mapKey);
                if (interfaceDetailData == null) {
                    continue;
                }
                // 处理数据中断的情况
                oldTimeStamp = key2TimeStamp.get(mapKey);
                boolean isExceed = SupplementaryDataUtils.buildMonitorOutDto(oldTimeStamp, createTime.getTime(),
                        SupplementaryDataUtils.MONTH_29800000, 0D, 0D);
                if (contens.contains(TRAFFIC)) {
                    if (portTrafficMonth.getReceivedSpeedAvg() != null && portTrafficMonth.getTransmittedSpeedAvg() != null) {
                        interfaceDetailData.getTraffic().put(createTime, new InterfaceSflowData(
                                portTrafficMonth.getReceivedSpeedAvg(), portTrafficMonth.getTransmittedSpeedAvg()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getTraffic().put(new Date(oldTimeStamp + SupplementaryDataUtils.MONTH_29800000),new InterfaceSflowData());
                    }
                }
                if (contens.contains(PACKETS)) {
                    if (portTrafficMonth.getIfInPpsAvg() != null && portTrafficMonth.getIfOutPpsAvg() != null) {
                        interfaceDetailData.getPackets().put(createTime, new InterfaceSflowData(
                                portTrafficMonth.getIfInPpsAvg(), portTrafficMonth.getIfOutPpsAvg()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getPackets().put(new Date(oldTimeStamp + SupplementaryDataUtils.MONTH_29800000),new InterfaceSflowData());
                    }
                }
                if (contens.contains(ERRORS)) {
                    if (portTrafficMonth.getIfInErrorsSum() != null && portTrafficMonth.getIfOutErrorsSum() != null) {
                        interfaceDetailData.getErrors().put(createTime, new InterfaceSflowData(
                                portTrafficMonth.getIfInErrorsSum(), portTrafficMonth.getIfOutErrorsSum()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getErrors().put(new Date(oldTimeStamp + SupplementaryDataUtils.MONTH_29800000),new InterfaceSflowData());
                    }
                }
                if (contens.contains(DISCAEDS)) {
                    if (portTrafficMonth.getIfInDiscardsSum() != null && portTrafficMonth.getIfOutDiscardsSum() != null) {
                        interfaceDetailData.getDiscards().put(createTime, new InterfaceSflowData(
                                portTrafficMonth.getIfInDiscardsSum(), portTrafficMonth.getIfOutDiscardsSum()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getDiscards().put(new Date(oldTimeStamp + SupplementaryDataUtils.MONTH_29800000), new InterfaceSflowData());
                    }
                }
                // Keeps the previous timestamp per key for the next month row of the same
                // interface.
                key2TimeStamp.put(mapKey, createTime.getTime());
            }
        } else if ("OneD".equals(timeType)) {
            // OneD is the only timeType that reads quarter aggregates, using QUARTER_87400000 for
            // the check and the marker offset.
            List<PortTrafficQuarter> portTrafficQuarters =
                    this.devicePortTrafficQuarterService.queryPortTraffic(devices, startTime, endTime, "deviceId",
                            "ifIndex", "receivedSpeedAvg", "transmittedSpeedAvg", "ifInPpsAvg", "createTime",
                            "ifOutPpsAvg", "ifOutErrorsSum", "ifOutDiscardsSum", "ifInDiscardsSum", "ifInErrorsSum");
            for (PortTrafficQuarter portTrafficQuarter : portTrafficQuarters) {
                if (portTrafficQuarter == null) {
                    continue;
                }
                Date createTime = portTrafficQuarter.getCreateTime();
                if (createTime == null) {
                    continue;
                }
                String devId = portTrafficQuarter.getDeviceId();
                int ifIndex = portTrafficQuarter.getIfIndex();
                mapKey = devId + "_" + ifIndex;
                InterfaceDetailData interfaceDetailData = data.get(mapKey);
                if (interfaceDetailData == null) {
                    continue;
                }
                // 处理数据中断的情况
                oldTimeStamp = key2TimeStamp.get(mapKey);
                boolean isExceed = SupplementaryDataUtils.buildMonitorOutDto(oldTimeStamp, createTime.getTime(),
                        SupplementaryDataUtils.QUARTER_87400000, 0D, 0D);
                if (contens.contains(TRAFFIC)) {
                    if (portTrafficQuarter.getReceivedSpeedAvg() != null && portTrafficQuarter.getTransmittedSpeedAvg() != null) {
                        interfaceDetailData.getTraffic().put(createTime, new InterfaceSflowData(
                                portTrafficQuarter.getReceivedSpeedAvg(), portTrafficQuarter.getTransmittedSpeedAvg()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getTraffic().put(new Date(oldTimeStamp + SupplementaryDataUtils.QUARTER_87400000), new InterfaceSflowData());
                    }
                }
                if (contens.contains(PACKETS)) {
                    if (portTrafficQuarter.getIfInPpsAvg() != null && portTrafficQuarter.getIfOutPpsAvg() != null) {
                        interfaceDetailData.getPackets().put(createTime, new InterfaceSflowData(
                                portTrafficQuarter.getIfInPpsAvg(), portTrafficQuarter.getIfOutPpsAvg()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getPackets().put(new Date(oldTimeStamp + SupplementaryDataUtils.QUARTER_87400000), new InterfaceSflowData());
                    }
                }
                if (contens.contains(ERRORS)) {
                    if (portTrafficQuarter.getIfInErrorsSum() != null && portTrafficQuarter.getIfOutErrorsSum() != null) {
                        interfaceDetailData.getErrors().put(createTime, new InterfaceSflowData(
                                portTrafficQuarter.getIfInErrorsSum(), portTrafficQuarter.getIfOutErrorsSum()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getErrors().put(new Date(oldTimeStamp + SupplementaryDataUtils.QUARTER_87400000),new InterfaceSflowData());
                    }
                }
                if (contens.contains(DISCAEDS)) {
                    if (portTrafficQuarter.getIfInDiscardsSum() != null && portTrafficQuarter.getIfOutDiscardsSum() != null) {
                        interfaceDetailData.getDiscards().put(createTime, new InterfaceSflowData(
                                portTrafficQuarter.getIfInDiscardsSum(), portTrafficQuarter.getIfOutDiscardsSum()));
                    }
                    if (isExceed) {
                        interfaceDetailData.getDiscards().put(new Date(oldTimeStamp + SupplementaryDataUtils.QUARTER_87400000), new InterfaceSflowData());
                    }
                }
                // Keeps the previous timestamp per key for the next quarter row of the same
                // interface.
                key2TimeStamp.put(mapKey, createTime.getTime());
            }
        } else {
            // Raw samples carry speeds, pps and error/discard diffs rather than averages and sums,
            // and this branch adds no gap markers.
            List<PortTrafficHourPro> portTrafficHourPros =
                    this.portTrafficHourProDBService.queryPortTraffic(devices, startTime, endTime, "deviceId",
                            "ifIndex", "receivedSpeed", "transmittedSpeed", "ifInPps", "ifOutPps",
                            "createTime", "ifInErrorsDiff", "ifOutErrorsDiff", "ifOutDiscardsDiff", "ifInDiscardsDiff");
            // Null rows and rows without a createTime are skipped, and the key lookup below drops
            // samples from unknown interfaces.
            for (PortTrafficHourPro item : portTrafficHourPros) {
                if (item == null || item.getCreateTime() == null) {
                    continue;
                }
                String devId = item.getDeviceId();
                int ifIndex = item.getIfIndex();
                mapKey = devId + "_" + ifIndex;
                InterfaceDetailData interfaceDetailData = data.get(mapKey);
                if (interfaceDetailData == null) {
                    continue;
                }
                // The first accepted sample of each metric seeds a null entry at the report
                // startTime, so the series also has a point at the start of the range, rendered
                // with null rx and tx. A sample whose createTime equals startTime replaces that
                // null, and an interface with no accepted samples gets no seed.
                if (contens.contains(TRAFFIC) && item.getReceivedSpeed() != null &&
                        item.getTransmittedSpeed() != null) {
                    if(!interfaceDetailData.getTraffic().containsKey(startTime)){
                        interfaceDetailData.getTraffic().put(startTime, null);
                    }
                    interfaceDetailData.getTraffic().put(item.getCreateTime(),
                            new InterfaceSflowData(item.getReceivedSpeed(), item.getTransmittedSpeed()));
                }
                // Same seeding for packets, with inbound pps as rx and outbound pps as tx.
                if (contens.contains(PACKETS) && item.getIfInPps() != null && item.getIfOutPps() != null) {
                    if(!interfaceDetailData.getPackets().containsKey(startTime)){
                        interfaceDetailData.getPackets().put(startTime, null);
                    }
                    interfaceDetailData.getPackets().put(item.getCreateTime(),
                            new InterfaceSflowData(item.getIfInPps(), item.getIfOutPps()));
                }
                // Error diffs are seeded and stored the same way, inbound as rx and outbound as
                // tx.
                if (contens.contains(ERRORS) && item.getIfInErrorsDiff() != null &&
                        item.getIfOutErrorsDiff() != null) {
                    if(!interfaceDetailData.getErrors().containsKey(startTime)){
                        interfaceDetailData.getErrors().put(startTime, null);
                    }
                    interfaceDetailData.getErrors().put(item.getCreateTime(), new InterfaceSflowData(item.getIfInErrorsDiff(), item.getIfOutErrorsDiff()));
                }
                // Discard diffs follow the same pattern; the values must be present in both
                // directions before anything is written.
                if (contens.contains(DISCAEDS) && item.getIfInDiscardsDiff() != null &&
                        item.getIfOutDiscardsDiff() != null) {
                    if(!interfaceDetailData.getDiscards().containsKey(startTime)){
                        interfaceDetailData.getDiscards().put(startTime, null);
                    }
                    interfaceDetailData.getDiscards().put(item.getCreateTime(),
                            new InterfaceSflowData(item.getIfInDiscardsDiff(), item.getIfOutDiscardsDiff()));
                }
            }
        }
        // Entries are returned even if no statistic row matched them; their metric maps then stay
        // empty and yield empty data arrays.
        return data;
    }

    /**
     * Turns one interface's metric maps into an array of {contentKey, data} objects, one per
     * selected metric, always in the order traffic, packets, errors, discards whatever the order
     * of contents. Keys in contents other than these four are ignored. Each point carries an id
     * from Utils.getUUID, its time in epoch milliseconds, and rx/tx formatted to two decimals, or
     * both null when the stored value is null or lacks rx or tx.
     */
    private JSONArray getInterfaceSflowData(InterfaceDetailData data, List<String> contents) {
        JSONArray result = new JSONArray();
        // Reused across all four blocks; it only holds the map value currently being rendered.
        InterfaceSflowData interfaceSflowData;
        if (contents.contains(TRAFFIC)) {
            JSONArray trafficArray = new JSONArray();
            for (Map.Entry<Date, InterfaceSflowData> mEntry : data.getTraffic().entrySet()) {
                JSONObject traffic = new JSONObject();
                traffic.put("id", Utils.getUUID());
                traffic.put("time", mEntry.getKey().getTime());
                interfaceSflowData = mEntry.getValue();
                // Both rx and tx must be present. A half-filled value is emitted with both fields
                // null rather than with a single number.
                if(interfaceSflowData != null && interfaceSflowData.getRx() != null && interfaceSflowData.getTx() != null){
                    traffic.put("rx", Utils.formatDouble(interfaceSflowData.getRx(), 2));
                    traffic.put("tx", Utils.formatDouble(interfaceSflowData.getTx(), 2));
                }else{
                    traffic.put("rx", null);
                    traffic.put("tx", null);
                }
                trafficArray.add(traffic);
            }
            // Points are sorted by time descending, newest first. The explicit Function cast gives
            // the lambda a type, so that reversed() can be chained onto comparing. The Long time
            // is read back as a BigDecimal for the comparison.
            if (trafficArray.size() > 1) {
                trafficArray.sort(Comparator.comparing((Function<Object, BigDecimal>) obj ->
                        ((JSONObject) obj).getBigDecimal("time")).reversed());
            }
            JSONObject trafficObject = new JSONObject();
            trafficObject.put("contentKey", TRAFFIC);
            trafficObject.put("data", trafficArray);
            result.add(trafficObject);
        }
        // Same shape as the traffic block, reading the packets map and labelling the series with
        // the packets key.
        if (contents.contains(PACKETS)) {
            JSONArray array = new JSONArray();
            for (Map.Entry<Date, InterfaceSflowData> mEntry : data.getPackets().entrySet()) {
                JSONObject item = new JSONObject();
                item.put("id", Utils.getUUID());
                item.put("time", mEntry.getKey().getTime());
                interfaceSflowData = mEntry.getValue();
                if(interfaceSflowData != null && interfaceSflowData.getRx() != null && interfaceSflowData.getTx() != null){
                    item.put("rx", Utils.formatDouble(interfaceSflowData.getRx(), 2));
                    item.put("tx", Utils.formatDouble(interfaceSflowData.getTx(), 2));
                }else{
                    item.put("rx", null);
                    item.put("tx", null);
                }
                array.add(item);
            }
            // Same newest-first ordering as the traffic series.
            if (array.size() > 1) {
                array.sort(Comparator.comparing((Function<Object, BigDecimal>) obj ->
                        ((JSONObject) obj).getBigDecimal("time")).reversed());
            }
            JSONObject object = new JSONObject();
            object.put("contentKey", PACKETS);
            object.put("data", array);
            result.add(object);
        }
        // Same shape again for the errors map; null or half-filled values become null rx and tx.
        if (contents.contains(ERRORS)) {
            JSONArray array = new JSONArray();
            for (Map.Entry<Date, InterfaceSflowData> mEntry : data.getErrors().entrySet()) {
                JSONObject item = new JSONObject();
                item.put("id", Utils.getUUID());
                item.put("time", mEntry.getKey().getTime());
                interfaceSflowData = mEntry.getValue();
                if(interfaceSflowData != null && interfaceSflowData.getRx() != null && interfaceSflowData.getTx() != null){
                    item.put("rx", Utils.formatDouble(interfaceSflowData.getRx(), 2));
                    item.put("tx", Utils.formatDouble(interfaceSflowData.getTx(), 2));
                }else{
                    item.put("rx", null);
                    item.put("tx", null);
                }
                array.add(item);
            }
            if (array.size() > 1) {
                array.sort(Comparator.comparing((Function<Object, BigDecimal>) obj ->
                        ((JSONObject) obj).getBigDecimal("time")).reversed());
            }
            JSONObject object = new JSONObject();
            object.put("contentKey", ERRORS);
            object.put("data", array);
            result.add(object);
        }
        // Last block, for the discards map, appended after any traffic, packets and errors series.
        if (contents.contains(DISCAEDS)) {
            JSONArray array = new JSONArray();
            for (Map.Entry<Date, InterfaceSflowData> mEntry : data.getDiscards().entrySet()) {
                JSONObject item = new JSONObject();
                item.put("id", Utils.getUUID());
                item.put("time", mEntry.getKey().getTime());
                interfaceSflowData = mEntry.getValue();
                if(interfaceSflowData != null && interfaceSflowData.getRx() != null && interfaceSflowData.getTx() != null){
                    item.put("rx", Utils.formatDouble(interfaceSflowData.getRx(), 2));
                    item.put("tx", Utils.formatDouble(interfaceSflowData.getTx(), 2));
                }else{
                    item.put("rx", null);
                    item.put("tx", null);
                }
                array.add(item);
            }
            // Same newest-first ordering, so every series in the result is sorted the same way.
            if (array.size() > 1) {
                array.sort(Comparator.comparing((Function<Object, BigDecimal>) obj ->
                        ((JSONObject) obj).getBigDecimal("time")).reversed());
            }
            JSONObject object = new JSONObject();
            object.put("contentKey", DISCAEDS);
            object.put("data", array);
            result.add(object);
        }
        // Empty when contents names none of the four keys.
        return result;
    }
}
