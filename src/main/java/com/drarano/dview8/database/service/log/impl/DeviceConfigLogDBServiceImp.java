/*
 * Stores and queries device configuration log records through DeviceConfigLogPersistence, and
 * narrows queries by device IP address and system name before they reach it. The paged query and
 * the count both pass the caller's device ids through getDeviceID first, so both see the same
 * filtered ids. When no ids remain, the query returns an empty list and the count returns 0
 * without touching persistence. The other methods mostly delegate, except that the single and
 * batch inserts fill id and time differently.
 */
package com.drarano.dview8.database.service.log.impl;

import com.beust.jcommander.internal.Maps;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.log.DeviceConfigLog;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.log.DeviceConfigLogPersistence;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.log.DeviceConfigLogDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 设备配置日志的相关操作实现类
 * 
 */
@Service
public class DeviceConfigLogDBServiceImp implements DeviceConfigLogDBService {
	@Autowired
	private DeviceConfigLogPersistence deviceConfigLogPersistence;
	@Autowired
	private DeviceDBService deviceDBService;

	@Override
	public void createSystemLog(DeviceConfigLog deviceConfigLog) throws Exception {
		// Any id or log time already on the record is overwritten; the batch insert below keeps
		// them instead.
		deviceConfigLog.setId(UUID.randomUUID().toString());
		deviceConfigLog.setLogTime(new Date());
		deviceConfigLogPersistence.insertDeviceConfigLog(deviceConfigLog);
	}

	@Override
	public List<DeviceConfigLog> queryDeviceConfigLogs(Date startTime, Date endTime, String configFunction,
			String configType, String IP, String systemName, List<String> deviceids, List<String> userIds,
			final Integer pageNo, final Integer pageSize, final Map<String, String> sorts) {
		// A null or empty device id list, or one where no device matches the IP or name filter,
		// yields no logs rather than logs for every device.
		deviceids = getDeviceID(deviceids,IP,systemName);
		if(Utils.isEmpty(deviceids)){
			return new ArrayList<DeviceConfigLog>();
		}
		Integer pageSizeTemp = pageSize;
		Integer pageNoTemp = pageNo;
		// Only null or negative values get defaults; zero passes through unchanged. For example,
		// pageSize -1 with pageNo null becomes size 10, page 1.
		if (pageSizeTemp == null || pageSizeTemp.intValue() < 0) {
			pageSizeTemp = 10;
		}
		if (pageNoTemp == null || pageNoTemp.intValue() < 0) {
			pageNoTemp = 1;
		}

		return deviceConfigLogPersistence.selectDeviceConfigLogs(startTime, endTime, configFunction, configType,
				deviceids, userIds, pageNoTemp, pageSizeTemp, sorts);
	}

	@Override
	public Long countDeviceConfigLogsByPage(Date startTime, Date endTime, String configFunction, String configType,
			String IP, String systemName, List<String> deviceids, List<String> userIds) {
		// Same id filtering as queryDeviceConfigLogs, so the total agrees with the pages it
		// returns.
		deviceids = getDeviceID(deviceids,IP,systemName);
		if(Utils.isEmpty(deviceids)){
			return 0L;
		}
		return deviceConfigLogPersistence.countDeviceConfigLogsByPage(startTime, endTime, configFunction, configType,
				deviceids, userIds);
	}
	
	/**
	 * Returns an empty list for no ids, and the caller's list itself when neither filter is set.
	 * Otherwise it returns a new list of the ids whose device passes the filters, in the input
	 * order. Ids with no device record are dropped.
	 */
	private List<String> getDeviceID(List<String> deviceids, String IP, String systemName){
		List<String> rs = new ArrayList<String>();
		if(Utils.isEmpty(deviceids)){
			return rs;
		}
		
		if(Utils.isEmpty(IP) && Utils.isEmpty(systemName)){
			return deviceids;
		}
		
		// Loads every listed device in one call; the map then lets each requested id be resolved
		// without a further lookup.
		List<Device> devices = deviceDBService.queryIn(deviceids,"ipAddr","id","sysName");
	    Map<String,Device> mapToDevices = Maps.newHashMap();
	    for(Device device:devices){
	    	    mapToDevices.put(device.getId(), device);
	    }
	    
	    for(String string:deviceids){
	    	        Device device = mapToDevices.get(string);
	    	        if(null==device){
	    	        	    continue;
	    	        }
	    	        if(!Utils.isEmpty(IP)&&!Utils.isEmpty(systemName)){
	    	        	    if(!Utils.isEmpty(device.getIpAddr())&&!Utils.isEmpty(device.getSysName())){
	    	        	    	    if(device.getSysName().toLowerCase().contains(systemName.toLowerCase())&&
	 	        	    	    		device.getIpAddr().contains(IP)){
	    	        	    	    	    rs.add(device.getId());
	    	        	    	    }
	    	        	    }
	    	        }else{
	    	        	    // Only one filter is set in this branch, so the continue on a missing
	    	        	    // IP cannot skip a name check that was needed.
	    	        	    if(!Utils.isEmpty(IP)){
	    	        		    if(Utils.isEmpty(device.getIpAddr())){
	    	        			    continue;
	    	        		    }
	        		    
	    	        		    if(device.getIpAddr().contains(IP)){
	    	        			    rs.add(device.getId());
	    	        		    }
	    	        	    }
	        	    
	    	        	    if(!Utils.isEmpty(systemName)){
	    	        		    if(Utils.isEmpty(device.getSysName())){
	    	        			    continue;
	    	        		    }
	        		    
	    	        		    if(device.getSysName().toLowerCase().contains(systemName.toLowerCase())){
	        			    rs.add(device.getId());
	        		    }
	        	    }
	        }
	    }
		return rs;
	}

	@Override
	public void createSystemLogs(List<DeviceConfigLog> deviceConfigLogs) throws Exception {
		// Each record is inserted separately, and only a missing id or log time is filled in.
		for (DeviceConfigLog deviceConfigLog : deviceConfigLogs) {
			if (Utils.isEmpty(deviceConfigLog.getId())) {
				deviceConfigLog.setId(UUID.randomUUID().toString());
			}
			if (deviceConfigLog.getLogTime() == null) {
				deviceConfigLog.setLogTime(new Date());
			}
			deviceConfigLogPersistence.insertDeviceConfigLog(deviceConfigLog);
		}

	}

	@Override
	public List<DeviceConfigLog> queryDeviceConfigLogsBy(Date startTime, Date endTime, List<String> deviceids,
			String res) {

		return deviceConfigLogPersistence.selectDeviceConfigLogsBy(startTime, endTime, deviceids, res);
	}

	@Override
	public void retainDeviceConfigLogs(int num) throws Exception {
		deviceConfigLogPersistence.retainDeviceConfigLogs(num);

	}

	@Override
	public void removeMigrationData() {
		deviceConfigLogPersistence.removeMigrationData();
	}

	@Override
	public void dropData() {
		deviceConfigLogPersistence.dropData();
	}

	@Override
	public DeviceConfigLog queryDeviceConfigLogsBy(Date logTime, String deviceId, String taskId) {
		return deviceConfigLogPersistence.queryDeviceConfigLogsBy(logTime, deviceId, taskId);
	}

	@Override
	public long updateDeviceConfigLog(Date logTime, String deviceId, String taskId, String deliverStatus) {
		return deviceConfigLogPersistence.updateDeviceConfigLog(logTime, deviceId, taskId, deliverStatus);
	}

}
