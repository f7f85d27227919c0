package com.drarano.dview8.database.service.log;

import com.drarano.dview8.common.model.log.DeviceConfigLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Title DeviceConfigLogDBService.java
 * @Description 
 *	设备配置日志(区别于系统日志模块)
 * 
 * @see com.drarano.dview8.database.service.log.SystemLogDBService
 *
 */
public interface DeviceConfigLogDBService {

	/**
	 * 创建一条日志 
	 * @param deviceConfigLog
	 */
	public void createSystemLog(DeviceConfigLog deviceConfigLog) throws Exception;
	
	/**
	 * 创建多条日志 
	 * 
	 * @param deviceConfigLogs
	 */
	public void createSystemLogs(List<DeviceConfigLog> deviceConfigLogs) throws Exception;
	
	/**
	 * 根据条件查询日志记录列表
	 * 
	 * @param startTime
	 * @param endTime
	 * @param networkId
	 * @param type
	 * @param ip
	 * @param keyword
	 * @param deviceIds
	 * @param userIds
	 * @param pageNum
	 * @param pageSize
	 * @param params
	 * @return
	 */
	public List<DeviceConfigLog> queryDeviceConfigLogs(Date startTime, Date endTime,
			String networkId, String type,String ip, String keyword, List<String> deviceIds,List<String> userIds,
			Integer pageNum, Integer pageSize, Map<String, String> params);
	
	/**
	 * 查询分页符合条件日志总数
	 * 
	 * @param startTime
	 * @param endTime
	 * @param networkId
	 * @param type
	 * @param ip
	 * @param keyword
	 * @param deviceIds
	 * @param userIds
	 * @return
	 */
	public Long countDeviceConfigLogsByPage(Date startTime, Date endTime,String networkId, String type,String ip,
			String keyword, List<String> deviceIds,List<String> userIds);
	
	/**
	 * 根据条件查询日志记录列表
	 * 
	 * @param startTime
	 * @param endTime
	 * @param userIds
	 * @param keyword
	 * @return
	 */
	public List<DeviceConfigLog> queryDeviceConfigLogsBy(Date startTime, Date endTime, List<String> userIds,String keyword);

	/**
	 * 移除指定的天数之前的记录
	 * @param days
	 */
	public void retainDeviceConfigLogs(int days) throws Exception;

	/**
	 * 删除旧版本数据
	 */
	public void removeMigrationData();

	/**
	 * 删除数据
	 */
	public void dropData();

	/**
	 * 根据时间，设备id查询备份数据
	 * @param time
	 * @param networkId
	 * @param deviceId
	 * @return
	 */
	public DeviceConfigLog queryDeviceConfigLogsBy(Date time, String networkId, String deviceId);

	/**
	 * 更新备份数据
	 * @param time
	 * @param networkId
	 * @param deviceId
	 * @param content
	 * @return
	 */
	public long updateDeviceConfigLog(Date time, String networkId, String deviceId, String content);
}
