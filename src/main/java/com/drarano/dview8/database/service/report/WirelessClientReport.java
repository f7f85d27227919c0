/*
 * Builds a per-device report of authenticated wireless client counts over a time range. report
 * loads each device's descriptive fields and then calls getClientNumberByDate. That method picks a
 * statistics table from timeType, turns each row into a WirelessClientNumber and groups the
 * results by device id. report then copies each device's list into a JSONArray, sorts it newest
 * first and wraps it with the device's identifying fields. Nothing is kept between calls apart
 * from the injected device and persistence services.
 */
package com.drarano.dview8.database.service.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.monitor.WirelessClientDay;
import com.drarano.dview8.common.model.monitor.WirelessClientHour;
import com.drarano.dview8.common.model.monitor.WirelessClientMonth;
import com.drarano.dview8.common.model.monitor.WirelessClientQuarter;
import com.drarano.dview8.common.model.monitor.WirelessClientWeek;
import com.drarano.dview8.common.model.report.WirelessClientNumber;
import com.drarano.dview8.common.utils.SupplementaryDataUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessClientDayPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessClientHourPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessClientMonthPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessClientQuarterPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessClientWeekPersistence;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WirelessClientReport {
	
	@Autowired
    private DeviceDBService deviceDBService;
	@Autowired
	private WirelessClientHourPersistence wirelessClientHourDBService;
	@Autowired
	private WirelessClientDayPersistence wirelessClientDayDBService;
	@Autowired
	private WirelessClientWeekPersistence wirelessClientWeekDBService;
	@Autowired
	private WirelessClientMonthPersistence wirelessClientMonthDBService;
	@Autowired
	private WirelessClientQuarterPersistence wirelessClientQuarterPersistence;
	
	/**
	 * Returns one JSON object per device loaded for deviceIds. When Utils.isEmpty reports the id
	 * list empty, an empty array comes back and nothing is queried. The time series for all
	 * devices is fetched in a single call before the loop, so the per-device work is only a map
	 * lookup and a conversion.
	 */
	public JSONArray report(List<String> deviceIds, Date startTime, Date endTime, String timeType) {
		JSONArray reportDatas = new JSONArray();
		if(Utils.isEmpty(deviceIds)){
    		return reportDatas;
		}
		
		// This projection is passed to queryIn. The getters used in the loop below read ipAddr,
		// deviceType, networkName, siteName, sysName, moduleType, id and macAddr, and every one of
		// them is listed here.
		String [] fieldsStrings = {"ipAddr", "networkName", "siteName", "deviceType", "sysName", "id", "status", "moduleType", "ipAlias", "macAddr"};
		List<Device> devices = deviceDBService.queryIn(deviceIds, fieldsStrings);
		devices = Utils.makeDevices(devices);
		
		// The map is keyed by device id. A device with no rows in the chosen table has no key.
		HashMap<String, List<Object>> datas = getClientNumberByDate(deviceIds, timeType, startTime, endTime);
		
		for(Device device: devices){
			if(null == device){
				continue;
			}
			
			// The list is round-tripped through JSON text so its entries become JSONObjects, which
			// lets the sort below read "time" generically. OrderedField keeps each object's keys
			// in serialized order. A device without a map entry looks up null, so dataArray can be
			// null and is guarded before sorting.
			JSONArray dataArray = (JSONArray)JSONArray.parseObject(JSON.toJSONString(datas.get(device.getId())).getBytes(), JSONArray.class,Feature.OrderedField);
			
			if(dataArray != null && dataArray.size() > 1) {
				// Sorts descending by "time", so the newest point comes first. For example, times
				// 1000, 3000, 2000 become 3000, 2000, 1000. The hour branch's start-time marker is
				// ordered by its time like any other entry.
				dataArray.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("time")).reversed());
		    }
			
			JSONObject reportData = new JSONObject();
			reportData.put("data", dataArray);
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
	 * Returns device id mapped to a list of WirelessClientNumber for the given range. The range
	 * bounds are applied by each persistence query. Every branch requests ssidName, createTime and
	 * deviceId plus a count column. The aggregated tables supply the average, while the hour table
	 * supplies the raw count.
	 */
	private HashMap<String, List<Object>> getClientNumberByDate(List<String> ids, String timeType, Date startTime, Date endTime) {
		HashMap<String, List<Object>> dataMap = new HashMap<>();
		// Holds the last WirelessClientNumber added for each device, so buildWirelessClientSupData
		// can see the previous point of the same device when handling the current row.
		Map<String,WirelessClientNumber> devId2WirelessClientNumber = Maps.newHashMap();
		Date createDate;
		Long createTimeStamp;
		String ssidName;
		String devId;
		
		if("M15".equals(timeType) || "Daily".equals(timeType)) {	//15分钟数据表或者日数据表查询日数据
			List<WirelessClientDay> wList = wirelessClientDayDBService.selectClientDaysByDeviceIdAndTime(ids, startTime, endTime, "ssidName", "authenticatedClientsCountAvg", "createTime", "deviceId");
			for (WirelessClientDay wirelessClient : wList) {
				if(wirelessClient == null) {
					continue;
				}
				createDate = wirelessClient.getCreateTime();
				// Rows without a create time are skipped, because the time stamp is needed both
				// for the entry and for the supplementary-data call.
				if(createDate == null) {
					continue;
				}
				createTimeStamp = createDate.getTime();
				ssidName = wirelessClient.getSsidName();
				WirelessClientNumber wClientNumber = new WirelessClientNumber();
				wClientNumber.setId(Utils.getUUID());
				wClientNumber.setTime(createTimeStamp);
				// Averages are rounded up to a whole count. For example, 3.2 becomes 4 and 3.0
				// stays 3.
				wClientNumber.setAuthenticatedClientCount((long)Math.ceil(wirelessClient.getAuthenticatedClientsCountAvg()));
				wClientNumber.setSsidName(ssidName);
				devId = wirelessClient.getDeviceId();
				// A device's first row starts its list, and later rows append in the order the
				// query returned them.
				if(dataMap.get(devId) == null) {
					List<Object> list = new ArrayList<>();
					list.add(wClientNumber);
					dataMap.put(devId, list);
				}else {
					dataMap.get(devId).add(wClientNumber);
				}
				// This call comes before the previous-entry map is updated on the next line, so
				// the helper still sees this device's prior point, or none for its first row. The
				// last argument is the day-table constant; each aggregated branch passes its own.
				SupplementaryDataUtils.buildWirelessClientSupData(devId2WirelessClientNumber, devId, createTimeStamp, ssidName, dataMap, SupplementaryDataUtils.DAY_2100000);
				devId2WirelessClientNumber.put(devId, wClientNumber);
			}
		} else if("TwoH".equals(timeType) || "Weekly".equals(timeType)) {	//2小时数据或周数据查询周数据
			List<WirelessClientWeek> wList = wirelessClientWeekDBService.selectClientDaysByDeviceIdAndTime(ids, startTime, endTime, "ssidName", "authenticatedClientsCountAvg", "createTime", "deviceId");
			for (WirelessClientWeek wirelessClient : wList) {
				if(wirelessClient == null) {
					continue;
				}
				createDate = wirelessClient.getCreateTime();
				if(createDate == null) {
					continue;
				}
				createTimeStamp = createDate.getTime();
				ssidName = wirelessClient.getSsidName();
				WirelessClientNumber wClientNumber = new WirelessClientNumber();
				wClientNumber.setId(Utils.getUUID());
				wClientNumber.setTime(createTimeStamp);
				wClientNumber.setAuthenticatedClientCount((long)Math.ceil(wirelessClient.getAuthenticatedClientsCountAvg()));
				wClientNumber.setSsidName(ssidName);
				devId = wirelessClient.getDeviceId();
				if(dataMap.get(devId) == null) {
					List<Object> list = new ArrayList<>();
					list.add(wClientNumber);
					dataMap.put(devId, list);
				}else {
					dataMap.get(devId).add(wClientNumber);
				}
				// Same order as the day branch: the helper runs with the previous entry first,
				// then that entry is replaced. This branch passes the week-table constant.
				SupplementaryDataUtils.buildWirelessClientSupData(devId2WirelessClientNumber, devId, createTimeStamp, ssidName, dataMap, SupplementaryDataUtils.WEEK_7300000);
				devId2WirelessClientNumber.put(devId, wClientNumber);
			}
		} else if("EightH".equals(timeType) || "Monthly".equals(timeType)) {	//8小时数据表或者月数据表查询月数据
			List<WirelessClientMonth> wList = wirelessClientMonthDBService.selectClientDaysByDeviceIdAndTime(ids, startTime, endTime, "ssidName", "authenticatedClientsCountAvg", "createTime", "deviceId");
			for (WirelessClientMonth wirelessClient : wList) {
				if(wirelessClient == null) {
					continue;
				}
				createDate = wirelessClient.getCreateTime();
				if(createDate == null) {
					continue;
				}
				createTimeStamp = createDate.getTime();
				ssidName = wirelessClient.getSsidName();
				WirelessClientNumber wClientNumber = new WirelessClientNumber();
				wClientNumber.setId(Utils.getUUID());
				wClientNumber.setTime(createTimeStamp);
				wClientNumber.setAuthenticatedClientCount((long)Math.ceil(wirelessClient.getAuthenticatedClientsCountAvg()));
				wClientNumber.setSsidName(ssidName);
				devId = wirelessClient.getDeviceId();
				if(dataMap.get(devId) == null) {
					List<Object> list = new ArrayList<>();
					list.add(wClientNumber);
					dataMap.put(devId, list);
				}else {
					dataMap.get(devId).add(wClientNumber);
				}
				// Same previous-then-replace order, here with the month-table constant.
				SupplementaryDataUtils.buildWirelessClientSupData(devId2WirelessClientNumber, devId, createTimeStamp, ssidName, dataMap, SupplementaryDataUtils.MONTH_28900000);
				devId2WirelessClientNumber.put(devId, wClientNumber);
			}
		} else if("OneD".equals(timeType)) {	//一天数据查询季度数据表
			// OneD reads the quarter table.
			List<WirelessClientQuarter> wList = wirelessClientQuarterPersistence.selectClientDaysByDeviceIdAndTime(ids, startTime, endTime, "ssidName", "authenticatedClientsCountAvg", "createTime", "deviceId");
			for (WirelessClientQuarter wirelessClient : wList) {
				if(wirelessClient == null) {
					continue;
				}
				createDate = wirelessClient.getCreateTime();
				if(createDate == null) {
					continue;
				}
				createTimeStamp = createDate.getTime();
				ssidName = wirelessClient.getSsidName();
				WirelessClientNumber wClientNumber = new WirelessClientNumber();
				wClientNumber.setId(Utils.getUUID());
				wClientNumber.setTime(createTimeStamp);
				wClientNumber.setAuthenticatedClientCount((long)Math.ceil(wirelessClient.getAuthenticatedClientsCountAvg()));
				wClientNumber.setSsidName(ssidName);
				devId = wirelessClient.getDeviceId();
				if(dataMap.get(devId) == null) {
					List<Object> list = new ArrayList<>();
					list.add(wClientNumber);
					dataMap.put(devId, list);
				}else {
					dataMap.get(devId).add(wClientNumber);
				}
				// Same previous-then-replace order, here with the quarter-table constant.
				SupplementaryDataUtils.buildWirelessClientSupData(devId2WirelessClientNumber, devId, createTimeStamp, ssidName, dataMap, SupplementaryDataUtils.QUARTER_86500000);
				devId2WirelessClientNumber.put(devId, wClientNumber);
			}
		} else {	//其他情况查询小时数据表
			// Any timeType not matched above lands here, including null, since every equals check
			// is made on the literal. This branch reads the raw count column rather than the
			// average, so no rounding is applied.
			List<WirelessClientHour> wList = wirelessClientHourDBService.selectClientDaysByDeviceIdAndTime(ids, startTime, endTime, "ssidName", "authenticatedClientsCount", "createTime", "deviceId");
			for (WirelessClientHour wirelessClient : wList) {
				WirelessClientNumber wClientNumber = new WirelessClientNumber();
				wClientNumber.setId(Utils.getUUID());
				wClientNumber.setTime(wirelessClient.getCreateTime().getTime());
				wClientNumber.setAuthenticatedClientCount(wirelessClient.getAuthenticatedClientsCount());
				wClientNumber.setSsidName(wirelessClient.getSsidName());
				// On a device's first row, a second entry is added with time set to startTime and
				// a null count and SSID. This marks the start of the range in that device's
				// series, and the marker gets no id. Later rows only append, and the supplementary
				// helper is not used in this branch.
				if(dataMap.get(wirelessClient.getDeviceId()) == null) {
					List<Object> list = new ArrayList<>();
					list.add(wClientNumber);
					
					wClientNumber = new WirelessClientNumber();
					wClientNumber.setTime(startTime.getTime());
					wClientNumber.setAuthenticatedClientCount(null);
					wClientNumber.setSsidName(null);
					list.add(wClientNumber);
					
					dataMap.put(wirelessClient.getDeviceId(), list);
				}else {
					dataMap.get(wirelessClient.getDeviceId()).add(wClientNumber);
				}
			}
		}
		return dataMap;
	}
}
