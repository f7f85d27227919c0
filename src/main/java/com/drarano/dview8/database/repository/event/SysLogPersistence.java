package com.drarano.dview8.database.repository.event;

import com.drarano.dview8.common.model.event.SysLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Syslog event storage. selectSyslogEventByPage takes page before limit, while its Javadoc lists
 * limit first. Both are Integer, so swapping them still compiles. The paged selects and their
 * count partners must get the same filters, including syslogTemplateIds and the time range, or the
 * totals drift from the listed rows. count() and countSyslogs() are separate methods.
 * removeMigrationData and dropData are two separate deletion steps.
 */
public interface SysLogPersistence {

	/**
	 * 根据日志id获取日志详情
	 * 
	 * @param id
	 * @return
	 */
	public SysLog querySysLog(String id);

	/**
	 * 新建日志
	 * 
	 * @param sysLog
	 */
	public void addSysLog(SysLog sysLog);
	
	/**
	 * 批量插入日志
	 * 
	 * @param sysLogs
	 */
	public void addSysLogs(List<SysLog> sysLogs);

	/**
	 * 获取最新的设备下的跟踪日志
	 * 
	 * @param deviceId
	 * @return
	 */
	public SysLog selectLastTrapLog(String deviceId, String templateId);

	/**
	 * 分页查询
	 * 
	 * @param type
	 * @param deviceName
	 * @param deviceIp
	 * @param siteId
	 * @param networkId
	 * @param message
	 * @param isAlarm
	 * @param isHandled
	 * @param start
	 * @param end
	 * @param limit
	 * @param page
	 * @param order
	 * @return
	 */
	public List<SysLog> selectSyslogEventByPage(String type, String deviceName, String deviceIp, String siteId,
			String networkId, String message, Boolean isAlarm, Boolean isHandled, Date start, Date end, Integer page,
			Integer limit, Map<String, String> order, List<String> syslogTemplateIds);

	/**
	 * 查询总数
	 * 
	 * @param type
	 * @param deviceName
	 * @param deviceIp
	 * @param siteId
	 * @param networkId
	 * @param message
	 * @param isAlarm
	 * @param isHandled
	 * @param start
	 * @param end
	 * @return
	 */
	public Long countSyslogEventByPage(String type, String deviceName, String deviceIp, String siteId,
			String networkId, String message, Boolean isAlarm, Boolean isHandled, Date start, Date end, List<String> syslogTemplateIds);

	/**
	 * 查询事件
	 * 
	 * @param alarmId
	 * @param page
	 * @param pageSize
	 * @param order
	 * @return
	 */
	public List<SysLog> selectSyslogEventByAlarmId(String alarmId, Integer page, Integer pageSize,
			Map<String, String> order);

	/**
	 * 查询总数
	 * 
	 * @param alarmId
	 * @return
	 */
	public Long countSyslogEventByAlarmId(String alarmId);

	/**
	 * 查询
	 * 
	 * @param deviceId
	 * @param level
	 * @param detailedType
	 * @param dateTime
	 * @param pageNo
	 * @param pageSize
	 * @param order
	 * @return
	 */
	public List<SysLog> selectNoAlarmByDevice(String deviceId, String level, String detailedType, String message,
			Date dateTime, Integer pageNo, Integer pageSize, Map<String, String> order);

	/**
	 * 查询总数
	 * 
	 * @param deviceId
	 * @param level
	 * @param detailedType
	 * @param message
	 * @param dateTime
	 * @return
	 */
	public Long countNoAlarmByDevice(String deviceId, String level, String detailedType, String message, Date dateTime);

	/**
	 * 通过告警id和处理人id更新
	 * 
	 * @param alarmId
	 * @param userId
	 */
	public void updateByAlarmIdAndUserId(String alarmId, String userId);

	/**
	 * 通过设备id和处理人id更新
	 * 
	 * @param deviceIds
	 * @param userId
	 */
	public void updateByDeviceIdsAndUserId(List<String> deviceIds, String userId);

	/**
	 * 查询
	 * 
	 * @param deviceIds
	 * @param start
	 * @param end
	 * @param include
	 * @return
	 */
	public List<SysLog> querySyslogEvent(List<String> deviceIds, Date start, Date end, String... include);

	/**
	 * 分组查询
	 * 
	 * @param deviceIds
	 * @param start
	 * @param end
	 * @return
	 */
	public Map<String, Long> countSyslogEvent(List<String> deviceIds, Date start, Date end);

	/**
	 * 通过设备id批量删除日志
	 * 
	 * @param deviceIds
	 */
	public long deleteByDeviceIds(List<String> deviceIds);

	/**
	 * 分页查询
	 * 
	 * @param deviceIds
	 * @param syslogTemplateIds
	 * @param isAlarm
	 * @param beginTime
	 * @param endTime
	 * @param pageNo
	 * @param pageSize
	 * @param order
	 * @return
	 */
	public List<SysLog> selectPageByDeviceIds(List<String> deviceIds, List<String> syslogTemplateIds, Boolean isAlarm, Date beginTime,
			Date endTime, Integer pageNo, Integer pageSize, Map<String, String> order);

	/**
	 * 设备关联日志总数
	 * 
	 * @param deviceIds
	 * @param syslogTemplateIds
	 * @param isAlarm
	 * @return
	 */
	public long countByDeviceIds(List<String> deviceIds, List<String> syslogTemplateIds, Boolean isAlarm, Date beginTime, Date endTime);
	
	/**
	 * 批量更新日志
	 * 
	 * @param sysLogs
	 */
	public void updateSysLogs(List<SysLog> sysLogs);
	
	/**
	 * 删除一批日志
	 * 
	 * @param limit
	 */
	public void deleteSysLogs(Integer limit);
	
	/**
	 * 统计数量
	 * 
	 * @return
	 */
	public long count();
	
	/**
	 * 统计数量
	 * 
	 * @return
	 */
	public long countSyslogs();
	
	/**
	 * 删除日志迁移数据
	 */
	public void removeMigrationData();
	
	/**
	 * 删除原日志表数据
	 */
	public void dropData();

}
