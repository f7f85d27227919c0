/*
 * Builds top-N traffic reports for wired ports. The caller passes a map from device id to
 * requested port indexes. report loads the devices, then calls txRxTopN, which totals received and
 * transmitted octets per port from the statistics table chosen by the time type. Each nonzero port
 * total becomes a row built by makeTopNItemData. Traffic rows and interface rows are joined on the
 * string "deviceId_ifIndex", and each direction's rows are sorted largest first.
 */
package com.drarano.dview8.database.service.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;
import com.drarano.dview8.common.model.monitor.PortTrafficMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;
import com.drarano.dview8.common.model.report.TopNItemData;
import com.drarano.dview8.common.model.report.TopNMakeData;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.device.InterfaceDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficDayDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficHourProDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficMonthDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficQuarterDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficWeekDBService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WiredTopNReport {

	/**
	 * Content keys for received and transmitted traffic. They are also the keys of the map
	 * txRxTopN returns and the contentKey values in the report objects.
	 */
	private static final String RX = "rx";
	private static final String TX = "tx";

	@Autowired
	private DeviceDBService deviceDBService;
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
	@Autowired
	private InterfaceDBService interfaceDBService;
	
	/**
	 * Returns an empty array if contents or the map is empty, or if no device is found. Otherwise
	 * element 0 is {"devices": [...]}, and each "rx" or "tx" in contents adds its report object in
	 * that order. Other content values are ignored, and a repeated key adds the same object again.
	 */
	public JSONArray report(Map<String, List<String>> intefaceMap, List<String> contents, Date startTime, Date endTime, String timeType) {
		JSONArray reportDatas = new JSONArray();
		if(!Utils.isEmpty(contents) && !Utils.isEmpty(intefaceMap)){
			List<String> deviceIds = new ArrayList<String>(intefaceMap.keySet());
			// Loads only the fields makeTopNItemData reads, plus id for the lookup map below.
			List<Device> devices = deviceDBService.queryIn(deviceIds, "ipAddr","id","sysName","macAddr"
					,"siteName","networkName");
			if(Utils.isEmpty(devices)){
				return reportDatas;
			}
			devices = Utils.makeDevices(devices);
			// Devices are indexed by id so txRxTopN can skip ports whose device was not found.
			Map<String, Device> deviceMap = new HashMap<String, Device>();
			for (Device device : devices) {
				deviceMap.put(device.getId(), device);
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("devices", devices);
			reportDatas.add(jsonObject);
			Map<String, JSONObject> rxTxMap = null;
			// Traffic is queried only when rx or tx is requested. rxTxMap stays null otherwise,
			// and the loop below reads it only for those same keys.
			if(contents.contains(RX) || contents.contains(TX)){
				rxTxMap = txRxTopN(deviceMap, intefaceMap, startTime, endTime, timeType, contents);
			}
			for (String content : contents) {
				if(RX.equals(content)){
					reportDatas.add(rxTxMap.get(RX));
				}else if(TX.equals(content)){
					reportDatas.add(rxTxMap.get(TX));
				}
			}
		}
		return reportDatas;
	}

	/**
	 * Returns a map holding both an "rx" and a "tx" object, each shaped as {contentKey, data,
	 * count}. Both are built even if only one direction was requested; the query just selects
	 * fewer octet columns.
	 */
	private Map<String, JSONObject> txRxTopN(Map<String, Device> devices, Map<String, List<String>> intefaceMap, Date startTime,
			Date endTime, String timeType, List<String> contents) {
		Map<String, JSONObject> res = new HashMap<String, JSONObject>();
		// deviceId and ifIndex are always selected because they form the join key. Octet columns
		// are added only for requested directions. REAL reads the per-sample Diff columns, and
		// every other time type reads Sum columns.
		List<String> fieldList = new ArrayList<String>();
		fieldList.add("deviceId");
		fieldList.add("ifIndex");
		// Reaching this return yields an empty map. report never gets here, since it calls this
		// method only when rx or tx is present.
		if(!contents.contains(RX) && !contents.contains(TX)){
			return res;
		}
		if (contents.contains(RX)) {
			if (timeType.equals("REAL")) {
				fieldList.add("ifInOctetsDiff");
			} else {
				fieldList.add("ifInOctetsSum");
			}
		}
		if (contents.contains(TX)) {
			if (timeType.equals("REAL")) {
				fieldList.add("ifOutOctetsDiff");
			} else {
				fieldList.add("ifOutOctetsSum");
			}
		}
		String[] fields = fieldList.toArray(new String[fieldList.size()]);

		JSONObject txObject = new JSONObject();
		JSONObject rxObject = new JSONObject();
		TopNMakeData topNItemData = null;
		// Running totals per port, keyed by "deviceId_ifIndex"; for example, device "d1" port 3
		// becomes "d1_3". topNItemData above is a scratch reference reused by every loop.
		HashMap<String, TopNMakeData> rxData = new HashMap<String, TopNMakeData>();
		HashMap<String, TopNMakeData> txData = new HashMap<String, TopNMakeData>();

		String devId;
		int ifIndex;
		String mapKey;
		// Sum the traffic per device port, read from the statistics table that matches the time type
		if ("M15".equals(timeType) || "Daily".equals(timeType)) {

			// M15 and Daily read the day statistics table.
			List<PortTrafficDay> portTrafficDays = portTrafficDayDBService.queryPortTraffic(intefaceMap, startTime,
					endTime, fields);
			for (PortTrafficDay item : portTrafficDays) {
				// Rows without a device id are skipped because they cannot form a key.
				if (item == null || item.getDeviceId() == null) {
					continue;
				}
				devId = item.getDeviceId();
				ifIndex = item.getIfIndex();
				mapKey = devId + "_" + ifIndex;

				// Each non-null sum is added to the port's running total. For example, two day
				// rows for "d1_3" with 100 and 250 received octets give 350. Null values add
				// nothing, so a port with no data gets no entry and produces no row.
				if (item.getIfOutOctetsSum() != null) {
					if (txData.get(mapKey) == null) {
						topNItemData = new TopNMakeData();
					} else {
						topNItemData = txData.get(mapKey);
					}
					topNItemData.setValue(topNItemData.getValue() + item.getIfOutOctetsSum());
					txData.put(mapKey, topNItemData);
				}
				if (item.getIfInOctetsSum() != null) {
					if (rxData.get(mapKey) == null) {
						topNItemData = new TopNMakeData();
					} else {
						topNItemData = rxData.get(mapKey);
					}
					topNItemData.setValue(topNItemData.getValue() + item.getIfInOctetsSum());
					rxData.put(mapKey, topNItemData);
				}
			}
		} else if ("TwoH".equals(timeType) || "Weekly".equals(timeType)) {

			// TwoH and Weekly read the week table and accumulate the same way.
			List<PortTrafficWeek> portTrafficWeeks = portTrafficWeekDBService.queryPortTraffic(intefaceMap, startTime,
					endTime, fields);
			for (PortTrafficWeek item : portTrafficWeeks) {
				if (item == null || item.getDeviceId() == null) {
					continue;
				}
				devId = item.getDeviceId();
				ifIndex = item.getIfIndex();
				mapKey = devId + "_" + ifIndex;

				if (item.getIfOutOctetsSum() != null) {
					if (txData.get(mapKey) == null) {
						topNItemData = new TopNMakeData();
					} else {
						topNItemData = txData.get(mapKey);
					}
					topNItemData.setValue(topNItemData.getValue() + item.getIfOutOctetsSum());
					txData.put(mapKey, topNItemData);
				}
				if (item.getIfInOctetsSum() != null) {
					if (rxData.get(mapKey) == null) {
						topNItemData = new TopNMakeData();
					} else {
						topNItemData = rxData.get(mapKey);
					}
					topNItemData.setValue(topNItemData.getValue() + item.getIfInOctetsSum());
					rxData.put(mapKey, topNItemData);
				}
			}
		} else if ("EightH".equals(timeType) || "Monthly".equals(timeType)) {
			// EightH and Monthly read the month table.
			List<PortTrafficMonth> portTrafficMonths = portTrafficMonthDBService.queryPortTraffic(intefaceMap,
					startTime, endTime, fields);
			for (PortTrafficMonth item : portTrafficMonths) {
				if (item == null || item.getDeviceId() == null) {
					continue;
				}
				devId = item.getDeviceId();
				ifIndex = item.getIfIndex();
				mapKey = devId + "_" + ifIndex;

				if (item.getIfOutOctetsSum() != null) {
					if (txData.get(mapKey) == null) {
						topNItemData = new TopNMakeData();
					} else {
						topNItemData = txData.get(mapKey);
					}
					topNItemData.setValue(topNItemData.getValue() + item.getIfOutOctetsSum());
					txData.put(mapKey, topNItemData);
				}
				if (item.getIfInOctetsSum() != null) {
					if (rxData.get(mapKey) == null) {
						topNItemData = new TopNMakeData();
					} else {
						topNItemData = rxData.get(mapKey);
					}
					topNItemData.setValue(topNItemData.getValue() + item.getIfInOctetsSum());
					rxData.put(mapKey, topNItemData);
				}
			}
		} else if ("OneD".equals(timeType)) {
			// OneD reads the quarter table.
			List<PortTrafficQuarter> portTrafficQuarters = portTrafficQuarterDBService.queryPortTraffic(intefaceMap,
					startTime, endTime, fields);
			for (PortTrafficQuarter item : portTrafficQuarters) {
				if (item == null || item.getDeviceId() == null) {
					continue;
				}
				devId = item.getDeviceId();
				ifIndex = item.getIfIndex();
				mapKey = devId + "_" + ifIndex;

				if (item.getIfOutOctetsSum() != null) {
					if (txData.get(mapKey) == null) {
						topNItemData = new TopNMakeData();
					} else {
						topNItemData = txData.get(mapKey);
					}
					topNItemData.setValue(topNItemData.getValue() + item.getIfOutOctetsSum());
					txData.put(mapKey, topNItemData);
				}
				if (item.getIfInOctetsSum() != null) {
					if (rxData.get(mapKey) == null) {
						topNItemData = new TopNMakeData();
					} else {
						topNItemData = rxData.get(mapKey);
					}
					topNItemData.setValue(topNItemData.getValue() + item.getIfInOctetsSum());
					rxData.put(mapKey, topNItemData);
				}
			}
		} else {
			// Every other time type, REAL included, reads the hour table. It sums the Diff
			// columns, matching the fields selected for REAL.
			List<PortTrafficHourPro> portTrafficHourPros = portTrafficHourProDBService.queryPortTraffic(intefaceMap, startTime,
					endTime, fields);
			for (PortTrafficHourPro item : portTrafficHourPros) {
				if (item == null || item.getDeviceId() == null) {
					continue;
				}
				devId = item.getDeviceId();
				ifIndex = item.getIfIndex();
				mapKey = devId + "_" + ifIndex;

				if (item.getIfOutOctetsDiff() != null) {
					if (txData.get(mapKey) == null) {
						topNItemData = new TopNMakeData();
					} else {
						topNItemData = txData.get(mapKey);
					}
					topNItemData.setValue(topNItemData.getValue() + item.getIfOutOctetsDiff());
					txData.put(mapKey, topNItemData);
				}
				if (item.getIfInOctetsDiff() != null) {
					if (rxData.get(mapKey) == null) {
						topNItemData = new TopNMakeData();
					} else {
						topNItemData = rxData.get(mapKey);
					}
					topNItemData.setValue(topNItemData.getValue() + item.getIfInOctetsDiff());
					rxData.put(mapKey, topNItemData);
				}
			}
		}

		// Ports are reported only if they appear in this interface list. Totals whose key has no
		// matching interface are dropped, and the interface supplies the port name.
		List<Interface> interfaces = interfaceDBService.queryIntfsByDevIds(intefaceMap, "portIndex","deviceId","name");

		TopNMakeData rxMakeData;
		TopNMakeData txMakeData;
		Device device;
		List<Object> rxObjects = new ArrayList<>();
		List<Object> txObjects = new ArrayList<>();
		for (Interface item : interfaces) {
			if (item == null || item.getDeviceId() == null) {
				continue;
			}
			devId = item.getDeviceId();
			ifIndex = item.getPortIndex();
			rxMakeData = rxData.get(devId + "_" + ifIndex);
			txMakeData = txData.get(devId + "_" + ifIndex);
			// Ports whose device was not returned to report are skipped.
			device = devices.get(devId);
			if (device == null) {
				continue;
			}
			if (rxMakeData != null) {
				// The total is rounded to two decimals before the zero test, so a port whose total
				// rounds to 0.00 is left out.
				double vauel = Utils.formatDouble(rxMakeData.getValue(), 2);
				if (vauel != 0) {
					rxObjects.add(makeTopNItemData(device, ifIndex, item, vauel));
				}
			}

			if (txMakeData != null) {
				double vauel = Utils.formatDouble(txMakeData.getValue(), 2);
				if (vauel != 0) {
					txObjects.add(makeTopNItemData(device, ifIndex, item, vauel));
				}
			}
		}

		// Round-trips the row beans through JSON with OrderedField, turning each row into a
		// JSONObject with its keys in serialized order. The comparator below can then read "value"
		// as a BigDecimal.
		JSONArray rxDatas = JSONArray.parseObject(JSON.toJSONString(rxObjects).getBytes(), JSONArray.class,
				Feature.OrderedField);

		if (rxDatas != null && rxDatas.size() > 1) {
			// Sorts largest value first. Lists of zero or one row are left as they are, and ties
			// keep interface-list order because List.sort is stable.
			rxDatas.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("value")).reversed());
		}

		// count is the total number of requested port indexes across all devices; for example,
		// {d1:[1,2], d2:[5]} gives 3. It is not the number of rows in data, since ports with zero
		// or missing traffic are dropped. Each device's index list must be non-null here.
		Integer count = 0;
		Set<String> deviceIds = intefaceMap.keySet();
		for (String deviceId : deviceIds) {
			List<String> indexes = intefaceMap.get(deviceId);
			count += indexes.size();
		}

		rxObject.put("contentKey", RX);
		rxObject.put("data", rxDatas);
		// count is stored as a string, and the tx object shares the same value.
		rxObject.put("count", count + "");
		res.put(RX, rxObject);

		// The tx list is built and sorted exactly like the rx list.
		JSONArray txDatas = JSONArray.parseObject(JSON.toJSONString(txObjects).getBytes(), JSONArray.class,
				Feature.OrderedField);
		if (txDatas != null && txDatas.size() > 1) {
			txDatas.sort(Comparator.comparing(obj -> ((JSONObject) obj).getBigDecimal("value")).reversed());
		}
		txObject.put("contentKey", TX);
		txObject.put("data", txDatas);
		txObject.put("count", count + "");
		res.put(TX, txObject);
		return res;
	}

	/**
	 * Builds one report row from the device's identity fields and the port's index and name, using
	 * "N/A" when the name is null. The value is rounded to two decimals again, which leaves an
	 * already rounded value unchanged.
	 */
	private TopNItemData makeTopNItemData(Device device, int ifIndex, Interface port, double vaule) {
		TopNItemData itemOutDto = new TopNItemData();
		itemOutDto.setDeviceName(device.getSysName());
		itemOutDto.setDeviceIP(device.getIpAddr());
		itemOutDto.setMacAddr(device.getMacAddr());
		itemOutDto.setNetwork(device.getNetworkName());
		itemOutDto.setSite(device.getSiteName());
		itemOutDto.setDeviceId(device.getId());
		itemOutDto.setIfIndex(port.getPortIndex());
		itemOutDto.setIfName(port.getName() == null ? "N/A" : port.getName());
		itemOutDto.setValue(Utils.formatDouble(vaule, 2));
		return itemOutDto;
	}
	
}
