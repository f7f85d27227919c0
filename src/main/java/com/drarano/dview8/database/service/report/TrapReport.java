/*
 * Builds a trap report for the chosen devices over a time window. Each trap log is turned into a
 * TrapInfo, and its OID is translated against the full list of trap OIDs. The TrapInfos are
 * grouped by device id, and each translated OID name is counted per device into the shared
 * chartDataMap. buildCludeChart then turns those counts into a count-sorted chart for each device.
 * report is synchronized because it clears chartDataMap, which getTrapLogsPro fills and
 * buildCludeChart reads in the same call.
 */
package com.drarano.dview8.database.service.report;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.event.TrapLog;
import com.drarano.dview8.common.model.mib.TrapOID;
import com.drarano.dview8.common.model.report.ChartData;
import com.drarano.dview8.common.model.report.TrapInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.event.TrapLogDBService;
import com.drarano.dview8.database.service.mibbrowser.TrapOIDDBService;
import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TrapReport {

	@Autowired
	private DeviceDBService deviceDBService;

	@Autowired
	private TrapLogDBService trapLogDBService;

	@Autowired
	private TrapOIDDBService trapOIDDBService;

	/**
	 * Maps a device id to a second map, from translated trap OID name to a ChartData holding that
	 * name's generic type and count.
	 */
	private Map<String,Map<String,ChartData>> chartDataMap = new HashMap<>();

	public synchronized JSONArray report(List<String> deviceIds,Date startTime, Date endTime) {

		JSONArray reportDatas = new JSONArray();

		List<Device> devices = deviceDBService.queryIn(deviceIds, "ipAddr", "id", "sysName", "deviceType", "networkName", "siteName", "sysName", "moduleType", "ipAlias", "macAddr");
		// When no device is found, the method returns before chartDataMap is cleared.
		if(Utils.isEmpty(devices)) return reportDatas;
		chartDataMap.clear();
		devices = Utils.makeDevices(devices);
		// The LinkedHashMap keeps the device order for the output. Duplicate ids collapse to the
		// last device seen with that id.
		Map<String, Device> map = Maps.newLinkedHashMap();
		for (Device device : devices) {
			map.put(device.getId(), device);
		}
		// This call must run before buildCludeChart below, because it is what fills chartDataMap.
		Map<String, JSONArray> jMap = getTrapLogsPro(deviceIds,startTime,endTime);
		for (Map.Entry<String, Device> item : map.entrySet()) {
			if(item == null) continue;
			// trapLogs is null for a device that has no traps in the window.
			JSONArray trapLogs = jMap.get(item.getKey());
			JSONObject  trapInfoReportData = new JSONObject();
			Device device = item.getValue();
			JSONArray charDatas = buildCludeChart(item.getKey());
			trapInfoReportData.put("chartData",charDatas);
			trapInfoReportData.put("data",trapLogs);
			trapInfoReportData.put("deviceIP",device.getIpAddr());
			trapInfoReportData.put("deviceType",device.getDeviceType());
			trapInfoReportData.put("network",device.getNetworkName());
			trapInfoReportData.put("site",device.getSiteName());
			trapInfoReportData.put("systemName",device.getSysName());
			trapInfoReportData.put("moduleType",device.getModuleType());
			trapInfoReportData.put("deviceId",item.getKey());
			trapInfoReportData.put("macAddr",device.getMacAddr());
			reportDatas.add(trapInfoReportData);
		}

		return reportDatas;
	}

	/**
	 * Returns an empty array for a device with no counted traps. Otherwise it returns one object
	 * per OID name, sorted by count in descending order.
	 */
	private JSONArray buildCludeChart(String deviceId) {
		JSONArray jsonArray = new JSONArray();
		if(!chartDataMap.isEmpty()) {
			Map<String, ChartData> map = chartDataMap.get(deviceId);
			if(map != null){
				for (Map.Entry<String, ChartData> element : map.entrySet()) {
					if (element == null || element.getValue() == null) continue;
					{
						JSONObject object = new JSONObject();
						object.put("name",element.getKey());
						object.put("count",element.getValue().getCount());
						object.put("genericType",element.getValue().getGenericType());
						jsonArray.add(object);
					}
				}
			}

		}
		if(jsonArray.size() >1)
			jsonArray.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("count")).reversed());
		return jsonArray;
	}

	private Map<String, JSONArray> getTrapLogsPro(List<String> deviceIds, Date startTime, Date endTime) {
		Map<String, JSONArray> resMap = new HashMap<>();
		List<TrapLog> logs = trapLogDBService.queryTrapLog(null, deviceIds, null, null, null, null, startTime, endTime, 1, 100000,null);
		// With no logs, the map stays empty and chartDataMap stays as cleared by report.
		if(Utils.isEmpty(logs)) return resMap;
		// The OID list is loaded once and reordered by the service, and the same list is then
		// reused for every log's translation.
		List<TrapOID> allTrapOids =trapOIDDBService.queryTrapOidsByType(null);
		trapOIDDBService.sortTrapOIDByLength(allTrapOids);
		for (TrapLog trap : logs) {
			// Logs without a device id or creation time are skipped. Note that the reported time
			// comes from updateTime.
			if(trap.getDeviceId() == null || trap.getCreateTime() ==null) continue;
			String id = trap.getDeviceId();
			TrapInfo outDto = new TrapInfo();
			// A trap counts as linked to an alarm whenever its alarm id is non-empty.
			if(!Utils.isEmpty(trap.getAlarmId())){
				outDto.setAssociatedAlarm(true);
			}else{
				outDto.setAssociatedAlarm(false);
			}
			outDto.setContent(trap.getContent());
			outDto.setGenericType(trap.getGenericType());
			outDto.setOrg(null);
			outDto.setSnmpVersion(trap.getVersion());
			outDto.setTime(trap.getUpdateTime().getTime());
			outDto.setTrapOid(trap.getTrapOid());
			outDto.setTrapOidName(trap.getTrapOidDescription());

			// Translation runs before counting, so the chart is keyed by the translated OID name.
			trapOIDDBService.translationTrapOid(outDto,null,allTrapOids);
			Map<String,ChartData> map = null;
			ChartData chartData = null;
			// The first trap with a given name on a device creates an entry with count 1 and that
			// trap's generic type. Later ones only raise the count, so three such traps give a
			// count of 3 and keep the first generic type.
			if(chartDataMap.get(id) == null){
				 map = new HashMap<>();
				 chartData  = new ChartData(trap.getGenericType(),1,null,null);
				 map.put(outDto.getTrapOidName(), chartData);
			}else{
				 map = chartDataMap.get(id);
				if(map.get(outDto.getTrapOidName()) == null){
					chartData  = new ChartData(trap.getGenericType(),1,null,null);
					map.put(outDto.getTrapOidName(), chartData);
				}else{
					chartData = map.get(outDto.getTrapOidName());
					chartData.setCount(chartData.getCount() +1);
				}
			}
			chartDataMap.put(id,map);
			if(resMap.get(id) == null){
				JSONArray jsonArray = new JSONArray();
				jsonArray.add(outDto);
				resMap.put(id,jsonArray);
			}else{
				resMap.get(id).add(outDto);
			}
 		}

		return resMap;
	}
}
