/*
 * Builds a per-device wireless report as a JSON array, combining device details with traffic,
 * packet and error time series for a requested time range. The public report method loads the
 * device records, then calls makeData, which runs one or more of three collectors depending on the
 * requested content keys. Each collector uses the time type to choose a data granularity and its
 * store, turns every stored row into a report record, and groups the records by device id.
 * makeData converts each device's list to a JSONArray sorted newest first and tags it with its
 * content key. report then attaches those tagged arrays to the device fields. Collectors keep
 * their maps in local variables, so calls do not share mutable state.
 */
package com.drarano.dview8.database.service.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesHour;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesMonth;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesQuarter;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesWeek;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsHour;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsMonth;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsQuarter;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsWeek;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsDay;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsHour;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsMonth;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsQuarter;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsWeek;
import com.drarano.dview8.common.model.report.WirelessErrorData;
import com.drarano.dview8.common.model.report.WirelessPacketData;
import com.drarano.dview8.common.model.report.WirelessSflowData;
import com.drarano.dview8.common.utils.SupplementaryDataUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesQuarterPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsDayPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsQuarterPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsWeekPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsDayPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsHourPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsQuarterPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsWeekPersistence;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesDayDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesHourDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesMonthDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesWeekDBService;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring-managed singleton. Its only fields are the injected data services and constant keys, so
 * concurrent report calls do not interfere through instance state.
 */
@Component
public class WirelessTrafficReport {
    /**
     * These three keys are both matched against the caller's content list in makeData and written
     * as the "contentKey" of each result block, so renaming one changes the request and response
     * formats together.
     */
    private static final String TRAFFIC = "traffic";
    private static final String PACKETS = "packets";
    private static final String ERRORS = "errors";

    /**
     * Supplies the device records whose descriptive fields open each report entry.
     */
    @Autowired
    private DeviceDBService deviceDBService;

    /**
     * Read only by the traffic collector's fallback branch, which applies to any time type not
     * matched earlier, including null. It queries the raw rxSpeed/txSpeed columns instead of the
     * averaged ones.
     */
    @Autowired
    private WLANUtiliBytesHourDBService wlanUtiliBytesHourDBService;

    @Autowired
    private WLANUtiliBytesDayDBService wlanUtiliBytesDayDBService;

    @Autowired
    private WLANUtiliBytesWeekDBService wlanUtiliBytesWeekDBService;

    @Autowired
    private WLANUtiliBytesMonthDBService wlanUtiliBytesMonthDBService;

    /**
     * Traffic store for the "OneD" time type. Day, week and month traffic go through the DB
     * services above it.
     */
    @Autowired
    private WLANUtiliBytesQuarterPersistence wlanUtiliBytesQuarterPersistence;

    /**
     * Error store for the fallback branch of getWirelessErrorDatas. Like the other hour stores, it
     * is queried with the raw rxSpeed/txSpeed field names.
     */
    @Autowired
    private WirelessErrorPacketsHourPersistence wirelessErrorPacketsHourDBService;

    @Autowired
    private WirelessErrorPacketsDayPersistence wirelessErrorPacketsDayDBService;

    @Autowired
    private WirelessErrorPacketsWeekPersistence wirelessErrorPacketsWeekDBService;

    @Autowired
    private WirelessErrorPacketsMonthPersistence wirelessErrorPacketsMonthDBService;

    @Autowired
    private WirelessErrorPacketsQuarterPersistence wirelessErrorPacketsQuarterPersistence;

    /**
     * Packet store for the fallback branch of getWirelessPacketDatas. The four fields after it
     * cover the day, week, month and "OneD" packet granularities.
     */
    @Autowired
    private WLANUtiliPacketsHourPersistence wlanUtiliPacketsHourDBService;

    @Autowired
    private WLANUtiliPacketsDayPersistence wlanUtiliPacketsDayDBService;

    @Autowired
    private WLANUtiliPacketsWeekPersistence wlanUtiliPacketsWeekDBService;

    @Autowired
    private WLANUtiliPacketsMonthPersistence wlantiliPacketsMonthDBService;

    @Autowired
    private WLANUtiliPacketsQuarterPersistence wlantiliPacketsQuarterPersistence;

    /**
     * Returns one JSON object per device found, with the device's descriptive fields and a
     * "content" array of tagged series. When either list is null or empty, it returns an empty
     * array without querying anything.
     */
    public JSONArray report(List<String> deviceIds, Date startTime, Date endTime, String timeType, List<String> contens) {
        JSONArray reportDatas = new JSONArray();

        // Both lists must be non-empty. With no content keys makeData would produce nothing, and
        // with no device ids there is nothing to look up.
        if(Utils.isEmpty(contens)||Utils.isEmpty(deviceIds)){
            return reportDatas;
        }
        // These names are passed to the device query. The loop below reads ipAddr, networkName,
        // siteName, deviceType, sysName, moduleType, id and macAddr from each returned device.
        String[] fieldsStrings = {"ipAddr", "networkName", "siteName", "deviceType", "sysName", "id", "status", "moduleType", "ipAlias", "macAddr"};
        List<Device> devices = deviceDBService.queryIn(deviceIds, fieldsStrings);
        devices = Utils.makeDevices(devices);
        // Built once for the whole id list, so each data store is queried once per content type
        // rather than once per device. The map is keyed by the device id carried on each data row.
        HashMap<String, JSONArray> makeData = makeData(deviceIds, timeType, startTime, endTime, contens);
        for (Device device : devices) {
            // A null entry in the device list is skipped instead of failing the whole report.
            if (null == device) continue;
            JSONObject reportData = new JSONObject();
            // If a device had no rows for any requested content, makeData has no entry for it, and
            // "content" is stored as null rather than as an empty array.
            reportData.put("content", makeData.get(device.getId()));
            reportData.put("deviceIP", device.getIpAddr());
            reportData.put("deviceType", device.getDeviceType());
            reportData.put("network", device.getNetworkName());
            reportData.put("site", device.getSiteName());
            reportData.put("systemName", device.getSysName());
            reportData.put("moduleType", device.getModuleType());
            reportData.put("deviceId", device.getId());
            reportData.put("macAddr", device.getMacAddr());
            reportDatas.add(reportData);
        }
        return reportDatas;
    }

    /**
     * Merges the requested series into one map from device id to an array of blocks, each block
     * shaped as {contentKey, data}. The blocks are always added in traffic, packets, errors order,
     * whatever order the keys have in contents. Example: contents ["errors","traffic"] for a
     * device with rows of both kinds gives [{traffic...},{errors...}].
     */
    private HashMap<String, JSONArray> makeData(List<String> deviceIds, String timeType, Date startTime, Date endTime, List<String> contents) {
        HashMap<String, JSONArray> dataMap = new HashMap<>();
        // The traffic block is added first. A device with an empty or null list is skipped, so it
        // gets no traffic block at all.
        if (contents.contains(TRAFFIC)) {
            HashMap<String, List<Object>> wirelessSflowDatas = getWirelessSflowDatas(deviceIds, timeType, startTime, endTime);
            for (Map.Entry<String, List<Object>> entry : wirelessSflowDatas.entrySet()) {
                if(Utils.isEmpty(entry.getValue())){
                    continue;
                }
                JSONObject wirelessSflowObject = new JSONObject();
                // The record list is serialised with fastjson and parsed back into a JSONArray
                // with OrderedField, so each element becomes a JSONObject whose keys keep their
                // serialised order. This is what lets the comparator below read createTime with
                // getBigDecimal.
                JSONArray wirelessSflowArray = JSONArray.parseObject(JSON.toJSONString(entry.getValue()).getBytes(), JSONArray.class, Feature.OrderedField);
                if(wirelessSflowArray != null && wirelessSflowArray.size() > 1){
                    // Sorts newest first by the numeric createTime. Example: times 1000, 3000,
                    // 2000 come out as 3000, 2000, 1000. Arrays with zero or one element are left
                    // untouched.
                    wirelessSflowArray.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("createTime")).reversed());
                }
                wirelessSflowObject.put("contentKey", TRAFFIC);
                wirelessSflowObject.put("data", wirelessSflowArray);
                // The first block for a device creates its array. Later blocks from the packets
                // and errors sections append to the same array.
                if(dataMap.get(entry.getKey()) == null){
                    JSONArray datas = new JSONArray();
                    datas.add(wirelessSflowObject);
                    dataMap.put(entry.getKey(),datas);
                }else{
                    dataMap.get(entry.getKey()).add(wirelessSflowObject);
                }
            }
        }
        // Same conversion and sort as the traffic section, tagged PACKETS. It runs after traffic,
        // so its block follows any traffic block for the same device.
        if (contents.contains(PACKETS)) {
            HashMap<String, List<Object>> wirelessPacketDatas  = getWirelessPacketDatas(deviceIds, timeType, startTime, endTime);
            for (Map.Entry<String, List<Object>> entry : wirelessPacketDatas.entrySet()) {
                if(Utils.isEmpty(entry.getValue())){
                    continue;
                }
                JSONObject wirelessSflowObject = new JSONObject();
                JSONArray wirelessSflowArray = JSONArray.parseObject(JSON.toJSONString(entry.getValue()).getBytes(), JSONArray.class, Feature.OrderedField);
                if(wirelessSflowArray != null && wirelessSflowArray.size() > 1){
                    wirelessSflowArray.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("createTime")).reversed());
                }
                wirelessSflowObject.put("contentKey", PACKETS);
                wirelessSflowObject.put("data", wirelessSflowArray);
                if(dataMap.get(entry.getKey()) == null){
                    JSONArray datas = new JSONArray();
                    datas.add(wirelessSflowObject);
                    dataMap.put(entry.getKey(),datas);
                }else{
                    dataMap.get(entry.getKey()).add(wirelessSflowObject);
                }
            }
        }
        // Same conversion and sort again, tagged ERRORS. This block is always the last in a
        // device's array when present.
        if (contents.contains(ERRORS)) {
            HashMap<String, List<Object>> wirelessErrorDatas = getWirelessErrorDatas(deviceIds, timeType, startTime, endTime);
            for (Map.Entry<String, List<Object>> entry : wirelessErrorDatas.entrySet()) {
                if(Utils.isEmpty(entry.getValue())){
                    continue;
                }
                JSONObject wirelessSflowObject = new JSONObject();
                JSONArray wirelessSflowArray = JSONArray.parseObject(JSON.toJSONString(entry.getValue()).getBytes(), JSONArray.class, Feature.OrderedField);
                if(wirelessSflowArray != null && wirelessSflowArray.size() > 1){
                    wirelessSflowArray.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("createTime")).reversed());
                }
                wirelessSflowObject.put("contentKey", ERRORS);
                wirelessSflowObject.put("data", wirelessSflowArray);
                if(dataMap.get(entry.getKey()) == null){
                    JSONArray datas = new JSONArray();
                    datas.add(wirelessSflowObject);
                    dataMap.put(entry.getKey(),datas);
                }else{
                    dataMap.get(entry.getKey()).add(wirelessSflowObject);
                }
            }
        }
        // Keys are only device ids that had at least one non-empty series. Ids with no data are
        // absent, not mapped to empty arrays.
        return dataMap;
    }

    /**
     * Reads rx/tx speed rows for the range and builds one WirelessSflowData per row, grouped by
     * device id. The time type selects the store: "M15"/"Daily" uses day rows, "TwoH"/"Weekly"
     * week rows, "EightH"/"Monthly" month rows, and "OneD" quarter rows. Anything else, including
     * null, uses hour rows.
     */
    private HashMap<String, List<Object>> getWirelessSflowDatas(List<String> deviceIds, String timeType, Date startTime, Date endTime) {

        HashMap<String,List<Object>> dataMap = new HashMap<>();
        if(Utils.isEmpty(deviceIds)){
            return dataMap;
        }
        // Declared once outside the loops but reset at the top of every iteration. Without the
        // reset, a row with a null speed would reuse the previous row's value instead of reporting
        // "0".
        double txSpeed = 0;
        double rsSpeed = 0;
        // Holds the most recent record already emitted for each device. It is passed to the
        // supplementary-data helper together with the current row's timestamp.
        Map<String, WirelessSflowData> devId2OldData = Maps.newHashMap();

        // String.equals is called on the literals, so a null timeType never throws here. It simply
        // falls through to the final hour branch.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            // The trailing names select the columns the store query fills: the averaged rx/tx
            // speeds, the creation time, and the device id used for grouping.
            List<WLANUtiliBytesDay> wlanUtiliBytesDays = wlanUtiliBytesDayDBService.queryWLANUtili(deviceIds, startTime, endTime, "rxSpeedAvg", "txSpeedAvg", "createTime", "deviceId");

            for (WLANUtiliBytesDay item : wlanUtiliBytesDays) {
                txSpeed = 0;
                rsSpeed = 0;
                // Null rows and rows without a creation time are dropped before any record is
                // created. The timestamp is needed for both the record and the helper call.
                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessSflowData wirelessSflowData = new WirelessSflowData();
                // Each record gets a fresh UUID as its id, so two rows with identical values
                // remain distinct records.
                wirelessSflowData.setId(Utils.getUUID());
                if (item.getRxSpeedAvg() != null) {
                    rsSpeed = item.getRxSpeedAvg();
                }

                if (item.getTxSpeedAvg() != null) {
                    txSpeed = item.getTxSpeedAvg();
                }
                // A non-zero speed is multiplied by 8 and stored as the text of a double. Example:
                // txSpeedAvg 125.0 gives "1000.0". A null or zero value is written as the plain
                // string "0", not "0.0".
                if (txSpeed == 0) {
                    wirelessSflowData.setTxSpeed("0");
                } else {
                    wirelessSflowData.setTxSpeed(String.valueOf(txSpeed * 8));
                }
                if (rsSpeed == 0) {
                    wirelessSflowData.setRxSpeed("0");
                } else {
                    wirelessSflowData.setRxSpeed(String.valueOf(rsSpeed * 8));
                }

                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                // Groups records by the row's device id, keeping the store's row order within each
                // device. makeData re-sorts them by time afterwards.
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }
                // Called after the current record has been appended, while devId2OldData still
                // holds this device's previous record. The helper therefore receives both the
                // prior record and the new timestamp, along with the same dataMap it may add to.
                SupplementaryDataUtils.buildWirelessSflowSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.DAY_2100000);

                // Updated only after the helper call. Reversing the two steps would hand the
                // helper the current record as its "old" one.
                devId2OldData.put(devId,wirelessSflowData);
            }

        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // Weekly granularity follows the same per-row steps as the daily branch. It reads week
            // rows and passes the WEEK constant to the helper.
            List<WLANUtiliBytesWeek> wlanUtiliBytesWeeks = wlanUtiliBytesWeekDBService.queryWLANUtili(deviceIds, startTime, endTime, "rxSpeedAvg", "txSpeedAvg", "createTime", "deviceId");
            for (WLANUtiliBytesWeek item : wlanUtiliBytesWeeks) {
                txSpeed = 0;
                rsSpeed = 0;
                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessSflowData wirelessSflowData = new WirelessSflowData();
                wirelessSflowData.setId(Utils.getUUID());
                if (item.getRxSpeedAvg() != null) {
                    rsSpeed = item.getRxSpeedAvg();
                }
                if (item.getTxSpeedAvg() != null) {
                    txSpeed = item.getTxSpeedAvg();
                }
                if (txSpeed == 0) {
                    wirelessSflowData.setTxSpeed("0");
                } else {
                    wirelessSflowData.setTxSpeed(String.valueOf(txSpeed * 8));
                }
                if (rsSpeed == 0) {
                    wirelessSflowData.setRxSpeed("0");
                } else {
                    wirelessSflowData.setRxSpeed(String.valueOf(rsSpeed * 8));
                }

                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }
                // Same ordering rule as the daily branch: helper first, then record the current
                // row as this device's latest.
                SupplementaryDataUtils.buildWirelessSflowSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.WEEK_7300000);

                devId2OldData.put(devId,wirelessSflowData);
            }

        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // Monthly granularity ("EightH" or "Monthly"), built exactly like the day and week
            // branches from month rows.
            List<WLANUtiliBytesMonth> wlanUtiliBytMonths = wlanUtiliBytesMonthDBService.queryWLANUtili(deviceIds, startTime, endTime, "rxSpeedAvg", "txSpeedAvg", "createTime", "deviceId");
            for (WLANUtiliBytesMonth item : wlanUtiliBytMonths) {
                txSpeed = 0;
                rsSpeed = 0;
                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessSflowData wirelessSflowData = new WirelessSflowData();
                wirelessSflowData.setId(Utils.getUUID());
                if (item.getRxSpeedAvg() != null) {
                    rsSpeed = item.getRxSpeedAvg();
                }
                if (item.getTxSpeedAvg() != null) {
                    txSpeed = item.getTxSpeedAvg();
                }
                if (txSpeed == 0) {
                    wirelessSflowData.setTxSpeed("0");
                } else {
                    wirelessSflowData.setTxSpeed(String.valueOf(txSpeed * 8));
                }
                if (rsSpeed == 0) {
                    wirelessSflowData.setRxSpeed("0");
                } else {
                    wirelessSflowData.setRxSpeed(String.valueOf(rsSpeed * 8));
                }

                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }
                // The monthly branch passes the MONTH constant. The rest of the call matches the
                // other granular branches.
                SupplementaryDataUtils.buildWirelessSflowSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.MONTH_28900000);

                devId2OldData.put(devId,wirelessSflowData);
            }

        } else if ("OneD".equals(timeType)) {
            // "OneD" reads quarter rows, although the day-named constants cover other time types.
            // The mapping is set by these string checks alone.
            List<WLANUtiliBytesQuarter> wlanUtiliBytesQuarters = wlanUtiliBytesQuarterPersistence.queryWLANUtili(deviceIds, startTime, endTime, "rxSpeedAvg", "txSpeedAvg", "createTime", "deviceId");
            for (WLANUtiliBytesQuarter item : wlanUtiliBytesQuarters) {
                txSpeed = 0;
                rsSpeed = 0;

                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessSflowData wirelessSflowData = new WirelessSflowData();
                wirelessSflowData.setId(Utils.getUUID());
                if (item.getRxSpeedAvg() != null) {
                    rsSpeed = item.getRxSpeedAvg();
                }
                if (item.getTxSpeedAvg() != null) {
                    txSpeed = item.getTxSpeedAvg();
                }
                if (txSpeed == 0) {
                    wirelessSflowData.setTxSpeed("0");
                } else {
                    wirelessSflowData.setTxSpeed(String.valueOf(txSpeed * 8));
                }
                if (rsSpeed == 0) {
                    wirelessSflowData.setRxSpeed("0");
                } else {
                    wirelessSflowData.setRxSpeed(String.valueOf(rsSpeed * 8));
                }
                // The same speed conversion as the other branches: a null or zero speed becomes
                // "0", and any other value is multiplied by 8.
                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(item.getDeviceId(), wirelessSflowDatas);
                } else {
                    dataMap.get(item.getDeviceId()).add(wirelessSflowData);
                }
                // The QUARTER constant is passed here. The devId2OldData update after it keeps the
                // same helper-then-record order.
                SupplementaryDataUtils.buildWirelessSflowSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.QUARTER_86500000);

                devId2OldData.put(devId,wirelessSflowData);
            }

        } else {
            // Fallback branch for any unmatched time type. It reads the raw rxSpeed/txSpeed
            // columns from hour rows and makes no supplementary-data call.
            List<WLANUtiliBytesHour> wlanUtiliBytesHours = wlanUtiliBytesHourDBService.queryWLANUtili(deviceIds, startTime, endTime, "rxSpeed", "txSpeed", "createTime", "deviceId");
            for (WLANUtiliBytesHour item : wlanUtiliBytesHours) {
                txSpeed = 0;
                rsSpeed = 0;

                // Rows without a creation time are skipped. Unlike the granular branches, a row is
                // not checked for null before getCreateTime is called on it.
                if(item.getCreateTime()==null) continue;
                WirelessSflowData wirelessSflowData = new WirelessSflowData();
                wirelessSflowData.setId(Utils.getUUID());
                if (item.getRxSpeed() != null) {
                    rsSpeed = item.getRxSpeed();
                }
                if (item.getTxSpeed() != null) {
                    txSpeed = item.getTxSpeed();
                }
                if (txSpeed == 0) {
                    wirelessSflowData.setTxSpeed("0");
                } else {
                    wirelessSflowData.setTxSpeed(String.valueOf(txSpeed * 8));
                }
                if (rsSpeed == 0) {
                    wirelessSflowData.setRxSpeed("0");
                } else {
                    wirelessSflowData.setRxSpeed(String.valueOf(rsSpeed * 8));
                }

                wirelessSflowData.setCreateTime(item.getCreateTime().getTime());
                // The first row seen for a device also adds a placeholder with null speeds stamped
                // at startTime, so each device's hourly series has a point at the start of the
                // range. Example: startTime 10:00 and first row 10:05 give [row@10:05,
                // placeholder@10:00], which makeData sorts by time.
                if (dataMap.get(item.getDeviceId()) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    // The variable is reassigned to the placeholder only after the real record is
                    // already in the list, so the real record is unaffected. This placeholder gets
                    // no UUID.
                    wirelessSflowData = new WirelessSflowData();
                    wirelessSflowData.setTxSpeed(null);
                    wirelessSflowData.setRxSpeed(null);
                    wirelessSflowData.setCreateTime(startTime.getTime());
                    wirelessSflowDatas.add(wirelessSflowData);

                    dataMap.put(item.getDeviceId(), wirelessSflowDatas);
                } else {
                    dataMap.get(item.getDeviceId()).add(wirelessSflowData);
                }
            }

        }

        return dataMap;
    }


    /**
     * Builds WirelessErrorData records from error-count rows, grouped by device id. It uses the
     * same time-type mapping and the same supplementary-data steps as the traffic collector, but
     * it does not multiply the values.
     */
    private HashMap<String, List<Object>> getWirelessErrorDatas(List<String> deviceIds, String timeType, Date startTime, Date endTime) {
        HashMap<String, List<Object>> dataMap = new HashMap<>();
        if(Utils.isEmpty(deviceIds)){
            return dataMap;
        }
        // Holds the previous error record per device for buildWirelessErrorSupData. It is updated
        // after each helper call so the helper sees the earlier record.
        Map<String, WirelessErrorData> devId2OldData = Maps.newHashMap();

        // Null or unknown time types fall through to the hour-row branch at the end.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            // The error stores are queried with the same averaged column names as the traffic
            // stores.
            List<WirelessErrorPacketsDay> wirelessErrorPacketsDays = wirelessErrorPacketsDayDBService.selectErrorPacketsByDeviceIdsAndTime(deviceIds, startTime, endTime,"rxSpeedAvg","txSpeedAvg", "createTime", "deviceId");

            for (WirelessErrorPacketsDay item : wirelessErrorPacketsDays) {

                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessErrorData wirelessSflowData = new WirelessErrorData();
                wirelessSflowData.setId(Utils.getUUID());
                // A value is stored as its own string form, with no scaling. A null value becomes
                // "0".
                wirelessSflowData.setTxError(item.getTxSpeedAvg() == null ? "0" : String.valueOf(item.getTxSpeedAvg()));
                // A numerically zero value is overwritten with "0", so a zero that would print as
                // "0.0" still appears as "0". Non-zero values keep their original text.
                if (item.getTxSpeedAvg() != null && item.getTxSpeedAvg().doubleValue() == 0.0) {
                    wirelessSflowData.setTxError("0");
                }
                wirelessSflowData.setRxError(item.getRxSpeedAvg() == null ? "0" : String.valueOf(item.getRxSpeedAvg()));
                if (item.getRxSpeedAvg() != null && item.getRxSpeedAvg().doubleValue() == 0) {
                    wirelessSflowData.setRxError("0");
                }
                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }
                // Receives the device's previous record from devId2OldData and the current
                // timestamp, together with the map the current record was just added to.
                SupplementaryDataUtils.buildWirelessErrorSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.DAY_2100000);

                devId2OldData.put(devId,wirelessSflowData);

            }

        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // Weekly error rows ("TwoH"/"Weekly"), converted with the same null and zero rules as
            // the daily branch.
            List<WirelessErrorPacketsWeek> wirelessErrorPacketsWeeks = wirelessErrorPacketsWeekDBService.selectErrorPacketsByDeviceIdsAndTime(deviceIds, startTime, endTime,"rxSpeedAvg","txSpeedAvg", "createTime", "deviceId");
            for (WirelessErrorPacketsWeek item : wirelessErrorPacketsWeeks) {

                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessErrorData wirelessSflowData = new WirelessErrorData();
                wirelessSflowData.setId(Utils.getUUID());
                wirelessSflowData.setTxError(item.getTxSpeedAvg() == null ? "0" : String.valueOf(item.getTxSpeedAvg()));
                if (item.getTxSpeedAvg() != null && item.getTxSpeedAvg().doubleValue() == 0.0) {
                    wirelessSflowData.setTxError("0");
                }
                wirelessSflowData.setRxError(item.getRxSpeedAvg() == null ? "0" : String.valueOf(item.getRxSpeedAvg()));
                if (item.getRxSpeedAvg() != null && item.getRxSpeedAvg().doubleValue() == 0) {
                    wirelessSflowData.setRxError("0");
                }
                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }
                // The WEEK constant is passed to the error helper, matching the traffic
                // collector's weekly branch.
                SupplementaryDataUtils.buildWirelessErrorSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.WEEK_7300000);

                devId2OldData.put(devId,wirelessSflowData);
            }

        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // Monthly error rows ("EightH"/"Monthly"). Each record is grouped by the row's device
            // id before the helper call.
            List<WirelessErrorPacketsMonth> wirelessErrorPacketsMonths = wirelessErrorPacketsMonthDBService.selectErrorPacketsByDeviceIdsAndTime(deviceIds, startTime, endTime,"rxSpeedAvg","txSpeedAvg", "createTime", "deviceId");
            for (WirelessErrorPacketsMonth item : wirelessErrorPacketsMonths) {

                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessErrorData wirelessSflowData = new WirelessErrorData();
                wirelessSflowData.setId(Utils.getUUID());
                wirelessSflowData.setTxError(item.getTxSpeedAvg() == null ? "0" : String.valueOf(item.getTxSpeedAvg()));
                if (item.getTxSpeedAvg() != null && item.getTxSpeedAvg().doubleValue() == 0.0) {
                    wirelessSflowData.setTxError("0");
                }
                wirelessSflowData.setRxError(item.getRxSpeedAvg() == null ? "0" : String.valueOf(item.getRxSpeedAvg()));
                if (item.getRxSpeedAvg() != null && item.getRxSpeedAvg().doubleValue() == 0) {
                    wirelessSflowData.setRxError("0");
                }
                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }

                // The helper runs before devId2OldData is overwritten, as in every granular
                // branch.
                SupplementaryDataUtils.buildWirelessErrorSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.MONTH_28900000);
                devId2OldData.put(devId,wirelessSflowData);
            }

        } else if ("OneD".equals(timeType)) {
            // "OneD" maps to the quarter error store, matching the traffic and packet collectors.
            List<WirelessErrorPacketsQuarter> wirelessErrorPacketsQuarters = wirelessErrorPacketsQuarterPersistence.selectErrorPacketsByDeviceIdsAndTime(deviceIds, startTime, endTime,"rxSpeedAvg","txSpeedAvg", "createTime", "deviceId");
            for (WirelessErrorPacketsQuarter item : wirelessErrorPacketsQuarters) {
                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessErrorData wirelessSflowData = new WirelessErrorData();
                wirelessSflowData.setId(Utils.getUUID());
                // Here the value's toString result goes through String.valueOf, which yields the
                // same text. The zero check that follows still turns a numeric zero into "0".
                wirelessSflowData.setTxError(item.getTxSpeedAvg() == null ? "0" : String.valueOf(item.getTxSpeedAvg().toString()));
                if (item.getTxSpeedAvg() != null && item.getTxSpeedAvg().doubleValue() == 0.0) {
                    wirelessSflowData.setTxError("0");
                }
                wirelessSflowData.setRxError(item.getRxSpeedAvg() == null ? "0" : String.valueOf(item.getRxSpeedAvg().toString()));
                if (item.getRxSpeedAvg() != null && item.getRxSpeedAvg().doubleValue() == 0.0) {
                    wirelessSflowData.setRxError("0");
                }

                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }
                // The QUARTER constant is used here, as in the other two collectors' "OneD"
                // branches.
                SupplementaryDataUtils.buildWirelessErrorSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.QUARTER_86500000);

                devId2OldData.put(devId,wirelessSflowData);
            }

        } else {
            // Fallback hour branch. It reads raw rxSpeed/txSpeed and skips the supplementary
            // helper, adding only a start-of-range placeholder per device.
            List<WirelessErrorPacketsHour> wirelessErrorPacketsHours = wirelessErrorPacketsHourDBService.selectErrorPacketsByDeviceIdsAndTime(deviceIds, startTime, endTime,"rxSpeed","txSpeed", "createTime", "deviceId");
            for (WirelessErrorPacketsHour item : wirelessErrorPacketsHours) {

                if(item.getCreateTime()==null) continue;
                WirelessErrorData wirelessSflowData  = new WirelessErrorData();
                wirelessSflowData.setId(Utils.getUUID());
                wirelessSflowData.setTxError(item.getTxSpeed() == null ? "0" : String.valueOf(item.getTxSpeed()));
                if (item.getTxSpeed() != null && item.getTxSpeed().doubleValue() == 0.0) {
                    wirelessSflowData.setTxError("0");
                }
                wirelessSflowData.setRxError(item.getRxSpeed() == null ? "0" : String.valueOf(item.getRxSpeed()));
                if (item.getRxSpeed() != null && item.getRxSpeed().doubleValue() == 0) {
                    wirelessSflowData.setRxError("0");
                }
                wirelessSflowData.setCreateTime(item.getCreateTime().getTime());
                if (dataMap.get(item.getDeviceId()) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    // Placeholder for the device's first hourly row. Unlike the traffic
                    // placeholder, it gets its own UUID, and its error fields are null rather than
                    // "0".
                    wirelessSflowData = new WirelessErrorData();
                    wirelessSflowData.setId(Utils.getUUID());
                    wirelessSflowData.setTxError(null);
                    wirelessSflowData.setRxError(null);
                    // The placeholder is stamped with the requested startTime, not with any row
                    // time, so after sorting it takes its position by that timestamp.
                    wirelessSflowData.setCreateTime(startTime.getTime());
                    wirelessSflowDatas.add(wirelessSflowData);

                    dataMap.put(item.getDeviceId(), wirelessSflowDatas);
                } else {
                    dataMap.get(item.getDeviceId()).add(wirelessSflowData);
                }
            }

        }

        return dataMap;
    }


    /**
     * Builds WirelessPacketData records from packet-count rows, with the same time-type mapping,
     * grouping and supplementary-data order as the error collector. Values are stored unscaled.
     */
    private HashMap<String, List<Object>> getWirelessPacketDatas(List<String> deviceIds, String timeType, Date startTime, Date endTime) {
        HashMap<String, List<Object>> dataMap = new HashMap<>();
        if(Utils.isEmpty(deviceIds)){
            return dataMap;
        }
        // Previous packet record per device, read by buildWirelessPacketSupData before being
        // replaced by the current record.
        Map<String, WirelessPacketData> devId2OldData = Maps.newHashMap();

        // The same literals as the other collectors, so a given time type reads the same
        // granularity for traffic, packets and errors.
        if ("M15".equals(timeType) || "Daily".equals(timeType)) {
            List<WLANUtiliPacketsDay> wlanUtiliPacketsDays = wlanUtiliPacketsDayDBService.selectPacketsByDeviceIdsAndTime(deviceIds, startTime, endTime,"rxSpeedAvg","txSpeedAvg", "createTime", "deviceId");
            for (WLANUtiliPacketsDay item : wlanUtiliPacketsDays) {

                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessPacketData wirelessSflowData = new WirelessPacketData();
                wirelessSflowData.setId(Utils.getUUID());
                // Null becomes "0". Otherwise the value's string form is kept, and a numeric zero
                // is normalised to "0" on the next line.
                wirelessSflowData.setTxPackets(item.getTxSpeedAvg() == null ? "0" : String.valueOf(item.getTxSpeedAvg()));
                if (item.getTxSpeedAvg() != null && item.getTxSpeedAvg().doubleValue() == 0.0) {
                    wirelessSflowData.setTxPackets("0");
                }
                wirelessSflowData.setRxPackets(item.getRxSpeedAvg() == null ? "0" : String.valueOf(item.getRxSpeedAvg()));
                if (item.getRxSpeedAvg() != null && item.getRxSpeedAvg().doubleValue() == 0) {
                    wirelessSflowData.setRxPackets("0");
                }
                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }
                // The packet helper gets the DAY constant. This is the only step besides record
                // creation that can touch dataMap for this device.
                SupplementaryDataUtils.buildWirelessPacketSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.DAY_2100000);

                devId2OldData.put(devId,wirelessSflowData);
            }

        } else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {
            // Weekly packet rows, handled like the daily branch with the WEEK constant.
            List<WLANUtiliPacketsWeek> wlanUtiliPacketsWeeks = wlanUtiliPacketsWeekDBService.selectPacketsByDeviceIdsAndTime(deviceIds, startTime, endTime,"rxSpeedAvg","txSpeedAvg", "createTime", "deviceId");
            for (WLANUtiliPacketsWeek item : wlanUtiliPacketsWeeks) {

                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessPacketData wirelessSflowData = new WirelessPacketData();
                wirelessSflowData.setId(Utils.getUUID());
                wirelessSflowData.setTxPackets(item.getTxSpeedAvg() == null ? "0" : String.valueOf(item.getTxSpeedAvg()));
                if (item.getTxSpeedAvg() != null && item.getTxSpeedAvg().doubleValue() == 0.0) {
                    wirelessSflowData.setTxPackets("0");
                }
                wirelessSflowData.setRxPackets(item.getRxSpeedAvg() == null ? "0" : String.valueOf(item.getRxSpeedAvg()));
                if (item.getRxSpeedAvg() != null && item.getRxSpeedAvg().doubleValue() == 0) {
                    wirelessSflowData.setRxPackets("0");
                }
                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }
                SupplementaryDataUtils.buildWirelessPacketSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.WEEK_7300000);

                devId2OldData.put(devId,wirelessSflowData);
            }

        } else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
            // Monthly packet rows, read through the field declared as
            // wlantiliPacketsMonthDBService.
            List<WLANUtiliPacketsMonth> wlanUtiliPacketsMonths = wlantiliPacketsMonthDBService.selectPacketsByDeviceIdsAndTime(deviceIds, startTime, endTime,"rxSpeedAvg","txSpeedAvg", "createTime", "deviceId");
            for (WLANUtiliPacketsMonth item : wlanUtiliPacketsMonths) {

                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessPacketData wirelessSflowData = new WirelessPacketData();
                wirelessSflowData.setId(Utils.getUUID());
                wirelessSflowData.setTxPackets(item.getTxSpeedAvg() == null ? "0" : String.valueOf(item.getTxSpeedAvg()));
                if (item.getTxSpeedAvg() != null && item.getTxSpeedAvg().doubleValue() == 0.0) {
                    wirelessSflowData.setTxPackets("0");
                }
                wirelessSflowData.setRxPackets(item.getRxSpeedAvg() == null ? "0" : String.valueOf(item.getRxSpeedAvg()));
                if (item.getRxSpeedAvg() != null && item.getRxSpeedAvg().doubleValue() == 0) {
                    wirelessSflowData.setRxPackets("0");
                }
                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                // The lookup uses item.getDeviceId(), the same value as devId, so grouping matches
                // the other branches.
                if (dataMap.get(item.getDeviceId()) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }
                SupplementaryDataUtils.buildWirelessPacketSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.MONTH_28900000);

                devId2OldData.put(devId,wirelessSflowData);
            }

        } else if ("OneD".equals(timeType)) {
            // "OneD" quarter packet rows, read through wlantiliPacketsQuarterPersistence.
            List<WLANUtiliPacketsQuarter> wlanUtiliPacketsQuarters = wlantiliPacketsQuarterPersistence.selectPacketsByDeviceIdsAndTime(deviceIds, startTime, endTime,"rxSpeedAvg","txSpeedAvg", "createTime", "deviceId");
            for (WLANUtiliPacketsQuarter item : wlanUtiliPacketsQuarters) {

                if(item==null) continue;
                Date createDate = item.getCreateTime();
                if(createDate==null) continue;
                Long createTimeStamp = createDate.getTime();

                WirelessPacketData wirelessSflowData = new WirelessPacketData();
                wirelessSflowData.setId(Utils.getUUID());
                wirelessSflowData.setTxPackets(item.getTxSpeedAvg() == null ? "0" : String.valueOf(item.getTxSpeedAvg()));
                if (item.getTxSpeedAvg() != null && item.getTxSpeedAvg().doubleValue() == 0.0) {
                    wirelessSflowData.setTxPackets("0");
                }
                wirelessSflowData.setRxPackets(item.getRxSpeedAvg() == null ? "0" : String.valueOf(item.getRxSpeedAvg()));
                if (item.getRxSpeedAvg() != null && item.getRxSpeedAvg().doubleValue() == 0) {
                    wirelessSflowData.setRxPackets("0");
                }
                wirelessSflowData.setCreateTime(createTimeStamp);
                String devId = item.getDeviceId();
                if (dataMap.get(devId) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    dataMap.put(devId, wirelessSflowDatas);
                } else {
                    dataMap.get(devId).add(wirelessSflowData);
                }
                // The QUARTER constant is passed, with devId2OldData updated only after the call.
                SupplementaryDataUtils.buildWirelessPacketSupData(devId2OldData, devId, createTimeStamp, dataMap, SupplementaryDataUtils.QUARTER_86500000);

                devId2OldData.put(devId,wirelessSflowData);
            }

        } else {
            // Fallback hour branch for packets, reading raw rxSpeed/txSpeed. It mirrors the error
            // collector's hour handling.
            List<WLANUtiliPacketsHour> wlanUtiliPacketsHours = wlanUtiliPacketsHourDBService.selectPacketsByDeviceIdsAndTime(deviceIds, startTime, endTime,"rxSpeed","txSpeed", "createTime", "deviceId");
            for (WLANUtiliPacketsHour item : wlanUtiliPacketsHours) {

                if(item.getCreateTime()==null) continue;
                WirelessPacketData wirelessSflowData = new WirelessPacketData();
                wirelessSflowData.setId(Utils.getUUID());
                wirelessSflowData.setTxPackets(item.getTxSpeed() == null ? "0" : String.valueOf(item.getTxSpeed()));
                if (item.getTxSpeed() != null && item.getTxSpeed().doubleValue() == 0.0) {
                    wirelessSflowData.setTxPackets("0");
                }
                wirelessSflowData.setRxPackets(item.getRxSpeed() == null ? "0" : String.valueOf(item.getRxSpeed()));
                if (item.getRxSpeed() != null && item.getRxSpeed().doubleValue() == 0) {
                    wirelessSflowData.setRxPackets("0");
                }
                wirelessSflowData.setCreateTime(item.getCreateTime().getTime());
                if (dataMap.get(item.getDeviceId()) == null) {
                    List<Object> wirelessSflowDatas = new ArrayList<>();
                    wirelessSflowDatas.add(wirelessSflowData);
                    // Created only once per device, on its first hourly row. It has null packet
                    // counts and a UUID, and is timestamped at startTime.
                    wirelessSflowData = new WirelessPacketData();
                    wirelessSflowData.setId(Utils.getUUID());
                    wirelessSflowData.setTxPackets(null);
                    wirelessSflowData.setRxPackets(null);
                    wirelessSflowData.setCreateTime(startTime.getTime());
                    wirelessSflowDatas.add(wirelessSflowData);

                    dataMap.put(item.getDeviceId(), wirelessSflowDatas);
                } else {
                    dataMap.get(item.getDeviceId()).add(wirelessSflowData);
                }
            }

        }

        // Devices with no packet rows in the range are absent from the map, so makeData adds no
        // packets block for them.
        return dataMap;
    }
}
