/*
 * Builds a syslog report for the chosen devices over a time window. It returns one JSON object per
 * device, holding that device's logs, a keyword chart and a few device fields. report loads the
 * devices, the log events and all keyword rules, then passes them to getSyslogs. getSyslogs groups
 * the logs by device id and shifts each log's time by the organization time zone. Meanwhile
 * makeChartDate counts keyword-rule matches into a per-device map, which buildChartDate turns into
 * count-sorted arrays in the shared charDatas field. That field is cleared and refilled on every
 * call and read later in the same call, so getSyslogs is synchronized.
 */
package com.drarano.dview8.database.service.report;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.basic.Organization;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.event.SysLog;
import com.drarano.dview8.common.model.mib.SyslogKeyWords;
import com.drarano.dview8.common.model.report.ChartData;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.event.SysLogKeyWordsPersistence;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.event.SysLogDBService;
import com.drarano.dview8.database.service.settings.OrganizationDBService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SyslogReport {

	@Autowired
	private DeviceDBService deviceDBService;

	@Autowired
	private SysLogDBService sysLogDBService;
	@Autowired
	private SysLogKeyWordsPersistence sysLogKeyWordsPersistence;
	@Autowired
	private OrganizationDBService organizationDBService;

	/**
	 * Maps a device id to its sorted chart array. Only buildChartDate writes it, and only
	 * getSyslogs reads it afterwards, inside the same synchronized call.
	 */
	private Map<String, JSONArray> charDatas = new HashMap<>();

	public JSONArray report(List<String> deviceIds, Date startTime, Date endTime) {
		// Both an empty id list and an id list that matches no device end the report early with an
		// empty array, before logs are loaded.
		if(Utils.isEmpty(deviceIds)) return new JSONArray();
		List<Device> devices = deviceDBService.queryIn(deviceIds, "ipAddr", "id", "sysName", "deviceType", "networkName", "siteName", "sysName", "moduleType", "ipAlias", "macAddr");
		if(Utils.isEmpty(devices)) return new JSONArray();
		devices = Utils.makeDevices(devices);
		// Only the fields that getSyslogs and matchKeyWord read are requested: time, device id,
		// message and severity.
		List<SysLog> logs = sysLogDBService.querySyslogEvent(deviceIds, startTime, endTime, "createTime", "deviceId", "message", "severity");
		List<SyslogKeyWords> syslogKeyWords = sysLogKeyWordsPersistence.queryAllKeyWords();
		return getSyslogs(logs, syslogKeyWords, devices);
	}


	/**
	 * Logs missing a device id, time or severity are dropped before both the counting and the
	 * grouping. A device with no logs gets a null "data" value, while its "chartData" falls back
	 * to an empty array.
	 */
	public synchronized JSONArray getSyslogs(List<SysLog> logs, List<SyslogKeyWords> syslogKeyWords, List<Device> devices) {
		JSONArray reportDatas = new JSONArray();
		Map<String,JSONArray> resMap = new HashMap<>();
		Map<String, Map<String, ChartData>> chartDataMap = new HashMap<>();
		int TimeZoneInterval =getSystemTimeZoneInterval();
		for (SysLog sysLog : logs) {
			if(sysLog.getDeviceId() == null || sysLog.getCreateTime() == null || sysLog.getSeverity() == null) continue;
			makeChartDate(syslogKeyWords,sysLog,chartDataMap);
			// This overwrites createTime on the SysLog object itself, so the caller's list holds
			// the converted times afterwards.
			sysLog.setCreateTime(Utils.convertTimeByTimeZone(sysLog.getCreateTime(),TimeZoneInterval));
			String id = sysLog.getDeviceId();
			// Logs keep their query order within each device's array.
			if(resMap.get(id) == null){
				JSONArray jsonArray = new JSONArray();
				jsonArray.add(sysLog);
				resMap.put(id,jsonArray);
			}else{
				resMap.get(id).add(sysLog);
			}
		}
		buildChartDate(chartDataMap);
		// Output follows the order of the devices list. Logs whose device id is not in that list
		// are grouped but never emitted.
		for (Device device : devices) {
			JSONArray dataArray = resMap.get(device.getId());
			JSONObject  sysLogInfoReportData = new JSONObject();
			sysLogInfoReportData.put("data",dataArray);
			JSONArray chartData = charDatas.get(device.getId());
			if(chartData == null) chartData= new JSONArray();
			sysLogInfoReportData.put("chartData",chartData);
			sysLogInfoReportData.put("deviceIP",device.getIpAddr());
			sysLogInfoReportData.put("deviceType",device.getDeviceType());
			sysLogInfoReportData.put("network",device.getNetworkName());
			sysLogInfoReportData.put("site",device.getSiteName());
			sysLogInfoReportData.put("systemName",device.getSysName());
			sysLogInfoReportData.put("moduleType",device.getModuleType());
			sysLogInfoReportData.put("deviceId",device.getId());
			sysLogInfoReportData.put("macAddr",device.getMacAddr());
			reportDatas.add(sysLogInfoReportData);
		}
		return reportDatas;
	}


	/**
	 * Clears charDatas first, so a call with no keyword matches does not leave charts from an
	 * earlier report behind. Each device gets one object per keyword description, holding name,
	 * count, severities and words.
	 */
	private void buildChartDate(Map<String, Map<String, ChartData>> chartDateMap) {
		charDatas.clear();
		if(Utils.isEmpty(chartDateMap)) return;
		for (Map.Entry<String, Map<String, ChartData>> item : chartDateMap.entrySet()) {
			if (item == null || item.getValue() == null) continue;
			Map<String, ChartData> map = item.getValue();
			JSONArray datas = new JSONArray();
			for (Map.Entry<String, ChartData> element : map.entrySet()) {
					JSONObject object = new JSONObject();
					object.put("name",element.getKey());
					object.put("count",element.getValue().getCount());
					String severity = "";
					if(!Utils.isEmpty(element.getValue().getSeveritys()))
						severity = element.getValue().getSeveritys().toString().replace("[","").replace("]","");
					object.put("severity",severity);
					object.put("words",element.getValue().getWords());
					datas.add(object);
			}
			if(datas.size() >1)
				datas.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("count")).reversed());
			charDatas.put(item.getKey(),datas);
		}

	}

	/**
	 * Counts one hit per matching rule, keyed by the rule's description. Rules that share a
	 * description are merged into one entry, which keeps the words of the first rule that created
	 * it. The chart map is created lazily per device and per name.
	 */
	private void makeChartDate(List<SyslogKeyWords> syslogKeyWords, SysLog sysLog, Map<String, Map<String, ChartData>> chartDateMap) {
		if(Utils.isEmpty(syslogKeyWords)) return;
		List<SyslogKeyWords> conCatKeyWords = matchKeyWord(syslogKeyWords,sysLog);
		if(Utils.isEmpty(conCatKeyWords)) return;
		String deviceId = sysLog.getDeviceId();
		for (SyslogKeyWords conCatKeyWord : conCatKeyWords) {
			String name = conCatKeyWord.getDescription();
			String severity = sysLog.getSeverity();
			ChartData chartData = null;
			List<String> severitys = null;
			Map<String, ChartData> map = null;
			if(chartDateMap.get(deviceId) == null){
				map = new HashMap<>();
				chartData = new ChartData();
				chartData.setCount(1);
				severitys = new ArrayList<>();
				if(!Utils.isEmpty(severity))
					severitys.add(severity);
				chartData.setSeveritys(severitys);
				chartData.setWords(conCatKeyWord.getWords());
				map.put(name,chartData);
			}else{
				map = chartDateMap.get(deviceId);
				if(map.get(name) == null){
					chartData = new ChartData();
					chartData.setCount(1);
					severitys = new ArrayList<>();
					if(!Utils.isEmpty(severity))
						severitys.add(severity);
					chartData.setSeveritys(severitys);
					chartData.setWords(conCatKeyWord.getWords());
					map.put(name,chartData);
				}else{
					chartData = map.get(name);
					chartData.setCount(chartData.getCount()+1);
					severitys = chartData.getSeveritys();
					if(!Utils.isEmpty(severity)) {
						// Removing and then re-adding keeps each severity once and moves it to the
						// end. For example, [3, 5] plus a new "3" becomes [5, 3].
						severitys.remove(severity);
						severitys.add(severity);
					}
					chartData.setSeveritys(severitys);
				}
			}
			chartDateMap.put(deviceId,map);
		}

	}

	/**
	 * A rule matches only when every one of its words occurs in the message as a case-sensitive
	 * substring. For example, the words ["link","down"] match "Interface link is down". Rules with
	 * no words never match, and an empty message matches nothing.
	 */
	private List<SyslogKeyWords> matchKeyWord(List<SyslogKeyWords> syslogKeyWords, SysLog sysLog) {

		List<SyslogKeyWords> res = new ArrayList<>();
		String msg = sysLog.getMessage();
		if(Utils.isEmpty(msg)) return res;
		for (SyslogKeyWords logKeyWords : syslogKeyWords) {
			List<String> words = logKeyWords.getWords();
			if(Utils.isEmpty(words)) continue;
			int wordsSize = words.size();
			int matchSize = 0;
			for (String string : words) {
				if(msg.contains(string)){
					matchSize ++;
				}
			}
			if(wordsSize == matchSize) res.add(logKeyWords);
		}

		return res;
	}

	/**
	 * Reads the time zone of the first organization only. The result is 0 when there is no
	 * organization or the string has neither "-" nor "+".
	 */
	private int getSystemTimeZoneInterval() {
		int timeZoneInterval = 0;
		List<Organization> list = organizationDBService.queryAll();
		if(Utils.isEmpty(list)) return timeZoneInterval;
		String timeZone = list.get(0).getTimeZone();
		if(!(timeZone.contains("-") || timeZone.contains("+")))
			return timeZoneInterval;
		// Only strings longer than eight characters are parsed. If characters 4 to 6 are "+08",
		// the result is 8; shorter signed strings still give 0.
		if(timeZone.length() > 8)
			timeZoneInterval = Integer.parseInt(timeZone.substring(4,7));
		return timeZoneInterval;
	}
}
