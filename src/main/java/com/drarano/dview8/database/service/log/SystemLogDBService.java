package com.drarano.dview8.database.service.log;

import com.drarano.dview8.common.model.log.SystemLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Title SystemLogDBService.java
 * @Description
 * 	系统日志记录
 * 
 *
 */
public interface SystemLogDBService {
	
	/**
	 * 创建一条日志 。
	 * @param systemLog
	 * @throws Exception
	 */
	public void createSystemLog(SystemLog systemLog) throws Exception;
	
	/**
	 * 创建多条日志 
	 * 
	 * @param systemLogs
	 * @throws Exception
	 */
	public void createSystemLogs(List<SystemLog> systemLogs) throws Exception;
	
	/**
	 * 查询日志记录列表
	 * 
	 * @param startTime
	 * @param endTime
	 * @param networkId
	 * @param type
	 * @param deviceIds
	 * @param keyword
	 * @param pageNum
	 * @param pageSize
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public List<SystemLog> querySystemLogs(Date startTime, Date endTime,
			String networkId, String type,List<String> deviceIds, String keyword,
			Integer pageNum, Integer pageSize, Map<String, String> params) throws Exception;
	/**
	 * 查询日志记录列表
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	public List<SystemLog> querySystemLogs(Date startTime, Date endTime) throws Exception;

	/**
	 * 分页总记录数
	 * 
	 * @param startTime
	 * @param endTime
	 * @param networkId
	 * @param type
	 * @param deviceIds
	 * @param keyword
	 * @return
	 * @throws Exception
	 */
	public Long countSystemLogsByPage(Date startTime, Date endTime,String networkId, String type,
			List<String> deviceIds, String keyword) throws Exception;
	
	/**
	 * 移除指定的天数之前的记录
	 * 
	 * @param days
	 * @throws Exception
	 */
	public void retainSyetemLogs(int days) throws Exception;

	/**
	 * 更新或新增日志信息
	 * 
	 * @param systemLogs
	 */
	public void updateSystemLogs(List<SystemLog> systemLogs);
	
	/**
	 * 新增系统日志
	 * @param networkId
	 * @param type
	 * @param content
	 * @param userName
	 * @throws Exception
	 */
	public void insertSystemLog(String networkId, String type, String content, String userName) throws Exception;
	
	/**
	 * 移除全部的 systemLogs
	 * @return
	 */
	public long deleteAll();
	
	/**
	 * 移除指定拓扑下的 systemLogs
	 * @param networkId
	 */
	public void removeSystemLogByNetworkId(String networkId) throws Exception;
	
	/**
	 * 移除指定拓扑下的 systemLogs
	 * @param networkIds
	 */
	public void removeSystemLogsByNetworkIds(List<String> networkIds) throws Exception;

	/**
	 * 删除旧版本数据
	 */
	public void removeMigrationData();
}
