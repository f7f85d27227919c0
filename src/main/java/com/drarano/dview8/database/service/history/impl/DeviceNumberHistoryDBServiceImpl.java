/*
 * Stores per-network device-count snapshots and exposes queries and deletes over them through the
 * persistence layer. addDeviceNumberHistoryToAllNetwork takes two device-service calls for each
 * network: one gives breakdown maps by run type, the other gives state counts. It builds one
 * snapshot per network from these, then writes all of them in one batch through
 * addDeviceNumberHistorys, which skips an empty list. The remaining methods delegate directly, and
 * some first check for empty arguments.
 */
package com.drarano.dview8.database.service.history.impl;

import com.drarano.dview8.common.model.device.DeviceCount;
import com.drarano.dview8.common.model.history.DeviceNumberHistory;
import com.drarano.dview8.common.model.network.Network;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.history.DeviceNumberHistoryPersistence;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.history.DeviceNumberHistoryDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceNumberHistoryDBServiceImpl implements DeviceNumberHistoryDBService{

	@Autowired
	private DeviceNumberHistoryPersistence deviceNumberHistoryPersistence;
	@Autowired
	private DeviceDBService deviceDBService;
	
	@Override
	public void addDeviceNumberHistory(DeviceNumberHistory deviceNumberHistory) {
		if(deviceNumberHistory!=null){
			deviceNumberHistoryPersistence.addDeviceNumberHistory(deviceNumberHistory);
		}
	}

	@Override
	public void addDeviceNumberHistorys(List<DeviceNumberHistory> deviceNumberHistoryList) {
		if(!Utils.isEmpty(deviceNumberHistoryList)){
			deviceNumberHistoryPersistence.addDeviceNumberHistorys(deviceNumberHistoryList);
		}
	}
	
	@Override
	public void addDeviceNumberHistoryToAllNetwork(List<Network> networks){
		// A single Date is created before the loop and used for both timestamps of every snapshot,
		// so one run's records all carry the same time.
		Date date = new Date();
		String networkId = null;
		List<DeviceNumberHistory> deviceNumberHistoryList = new ArrayList<>();
		DeviceNumberHistory deviceNumberHistory = null;
		Map<String, Map<String,Long>> mapMap = null;
		Map<String,Long> discoveredMap = null;
		Map<String,Long> managedMap = null;
		Map<String,Long> ignoredMap = null;
		Map<String,Long> conflictedMap = null;
		Long managedDeviceCount = null;
		Long discoveryDeviceCount = null;
		Long ignoreDeviceCount = null;
		Long conflictedCount = null;
		Long total = null;
		// An empty network list builds no snapshots, and the batch call then writes nothing.
		for(Network network:networks){
			networkId = network.getNetworkId();
			mapMap = deviceDBService.countVariousRunType(networkId);
			// A missing breakdown map is replaced with an empty map, so no snapshot stores a null
			// map.
			discoveredMap = mapMap.get("discoveredMap")==null? new HashMap<>() : mapMap.get("discoveredMap");
			managedMap = mapMap.get("managedMap")==null? new HashMap<>() : mapMap.get("managedMap");
			ignoredMap = mapMap.get("ignoredMap")==null? new HashMap<>() : mapMap.get("ignoredMap");
			conflictedMap = mapMap.get("conflictedMap")==null? new HashMap<>() : mapMap.get("conflictedMap");
			DeviceCount deviceCount = deviceDBService.queryCountByNetworkId(networkId);
			managedDeviceCount = deviceCount.getManagedCount();
			discoveryDeviceCount = deviceCount.getDiscoveryCount();
			ignoreDeviceCount = deviceCount.getIgnoredCount();
			conflictedCount = deviceCount.getConflictedCount();
			// Each count is unboxed for this sum, so all four must be non-null. For example, 5
			// managed, 3 discovered, 1 ignored and 0 conflicted give a total of 9.
			total = managedDeviceCount + discoveryDeviceCount + ignoreDeviceCount + conflictedCount;
			
			// The argument order is total, managed, ignored, then discovered, which differs from
			// the order of the locals above. The conflicted count reaches the record only through
			// total and the conflicted map. The type is fixed to "1".
			deviceNumberHistory = new DeviceNumberHistory(UUID.randomUUID().toString(), networkId, total, 
					managedDeviceCount, ignoreDeviceCount, discoveryDeviceCount, "1", managedMap, ignoredMap, discoveredMap, conflictedMap, date, date);
			//添加进集合统一批量添加
			deviceNumberHistoryList.add(deviceNumberHistory);
		}
		// Sends every snapshot in one call, and this call returns early when the list is empty.
		addDeviceNumberHistorys(deviceNumberHistoryList);
	}

	@Override
	public List<Map<String, Object>> queryByNetworkIdsAndTypeGroupByCreateTime(List<String> networkIds,
			String type,String deviceType) {
		// Returns null, not an empty list, only when both the network ids and the device type are
		// empty. Either one alone is enough to run the query.
		if(Utils.isEmpty(networkIds) && Utils.isEmpty(deviceType)){
			return null;
		}
		return deviceNumberHistoryPersistence.selectByNetworkIdsAndTypeGroupByCreateTime(networkIds, type,deviceType);
	}

	@Override
	public List<DeviceNumberHistory> queryDeviceDiscoveryNumberHistoryByNetworkIdAndDate(String networkId, String type, Date startTime, Date endTime) {
		return deviceNumberHistoryPersistence.selectDeviceDiscoveryNumberHistoryByNetworkIdAndDate(networkId, type, startTime, endTime);
	}

	@Override
	public long removeByNetworkIds(List<String> networkIds) {
		// An empty id list returns 0 without reaching persistence.
		if (Utils.isEmpty(networkIds)) {
			return 0;
		}
		return deviceNumberHistoryPersistence.deleteByNetworkIds(networkIds);
	}
	
	@Override
	public void dropData(){
		// Has no guard and goes straight to persistence, so every call reaches the data layer.
		deviceNumberHistoryPersistence.dropData();
	}
}
