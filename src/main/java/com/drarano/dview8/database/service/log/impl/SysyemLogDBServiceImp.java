/*
 * Writes and reads system log records through SystemLogPersistence. The paged query fills in
 * default page size, page number and sort order before delegating. The count takes the same
 * filters but no paging or sorting. insertSystemLog builds a whole record from a few status
 * values, while createSystemLog and createSystemLogs stamp less or nothing.
 */
package com.drarano.dview8.database.service.log.impl;

import com.drarano.dview8.common.model.log.SystemLog;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.log.SystemLogPersistence;
import com.drarano.dview8.database.service.log.SystemLogDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 系统日志的相关操作实现类
 * 
 */
@Service
public class SysyemLogDBServiceImp implements SystemLogDBService {
	@Autowired
	private SystemLogPersistence systemLogPersistence;

	@Override
	public void createSystemLog(SystemLog systemLog) throws Exception {
		// Sets the id and create time only, and overwrites any id already present. Update time and
		// the timestamps are left as the caller set them.
		systemLog.setId(UUID.randomUUID().toString());
		systemLog.setCreateTime(new Date());
		systemLogPersistence.insertSystemLog(systemLog);
	}

	@Override
	public List<SystemLog> querySystemLogs(Date startTime, Date endTime, String logType, String serverType,
			List<String> networkIds, String serverIp, Integer pageNo, Integer pageSize, Map<String, String> sorts)
			throws Exception {
		Integer pageSizeTemp = pageSize;
		Integer pageNoTemp = pageNo;
		if (pageSizeTemp == null || pageSizeTemp.intValue() < 0) {
			pageSizeTemp = 10;
		}
		if (pageNoTemp == null || pageNoTemp.intValue() < 0) {
			pageNoTemp = 1;
		}
		// A new insertion-ordered map replaces an empty one, so results default to newest
		// updateTime first. An empty map the caller passed in is not modified.
		if (Utils.isEmpty(sorts)) {
			sorts = new LinkedMap();
			sorts.put("updateTime", "DESC");
		}
		return systemLogPersistence.selectSystemLog(startTime, endTime, logType, serverType, networkIds, serverIp,
				pageNoTemp, pageSizeTemp, sorts);
	}

	@Override
	public Long countSystemLogsByPage(Date startTime, Date endTime, String logType, String serverType,
			List<String> networkIds, String serverIp) throws Exception {
		return systemLogPersistence.countSystemLogsByPage(startTime, endTime, logType, serverType, networkIds,
				serverIp);
	}

	@Override
	public List<SystemLog> querySystemLogs(Date startTime, Date endTime) throws Exception {

		return systemLogPersistence.selectSystemLog(startTime, endTime);
	}

	@Override
	public void createSystemLogs(List<SystemLog> systemLogs) throws Exception {
		// The list goes to persistence as given, with no id or time filled in, unlike
		// createSystemLog.
		systemLogPersistence.insertSystemLogs(systemLogs);
	}

	@Override
	public void retainSyetemLogs(int num) throws Exception {
		systemLogPersistence.retainSyetemLogs(num);
	}
	
	@Override
	public void updateSystemLogs(List<SystemLog> systemLogs){
        systemLogPersistence.updateSystemLogs(systemLogs);
    }
    
    @Override
    public void insertSystemLog(String type,String status,String serverIp, String logType) throws Exception{
	    	SystemLog systemLog = new SystemLog();
	    	systemLog.setId(Utils.getUUID());
	    	systemLog.setServerIp(serverIp);
	    	// Every record created here gets the same fixed network id, so lookups and removals by
	    	// network id reach all of them together.
	    	systemLog.setNetworkId("00000000-0000-0000-0000-000000000001");
	    	systemLog.setServerStatus(status);
	    	systemLog.setServerType(type);
	    	systemLog.setLogType(logType);
	    	// For example, type "server" and status "stopped" give the detail "The server is
	    	// stopped.".
	    	systemLog.setDetail("The "+type+" is "+status+".");
	    	// Each field calls new Date() separately, so the four times can differ by a few
	    	// milliseconds.
	    	systemLog.setCreateTime(new Date());
	    	systemLog.setCreateTimestamp(new Date().getTime());
	    	systemLog.setUpdateTime(new Date());
	    	systemLog.setUpdateTimestamp(new Date().getTime());
	    	systemLogPersistence.insertSystemLog(systemLog);
    }

	@Override
	public long deleteAll() {
		return systemLogPersistence.deleteAll();
	}

	@Override
	public void removeSystemLogByNetworkId(String id) throws Exception {
		systemLogPersistence.removeSystemLogByNetworkId(id);
	}

	@Override
	public void removeSystemLogsByNetworkIds(List<String> ids) throws Exception {
		systemLogPersistence.removeSystemLogsByNetworkIds(ids);
	}

	@Override
	public void removeMigrationData() {
		systemLogPersistence.removeMigrationData();
	}
}
