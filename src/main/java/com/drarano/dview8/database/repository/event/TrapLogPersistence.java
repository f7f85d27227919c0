package com.drarano.dview8.database.repository.event;

import com.drarano.dview8.common.model.event.TrapLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Trap log storage. queryTrapLog and countTrapLog take deviceInstanceIp before deviceInstanceName,
 * while their Javadoc lists name first. Both are String, so a swapped call compiles and filters on
 * the wrong field. Keep each paged select and its count fed the same filters so totals match
 * pages. The overloads of queryTrapLog and countTrapLog that take only device ids and a time range
 * are separate queries.
 */
public interface TrapLogPersistence {

	/**
	 * 根据日志id获取日志详情
	 * 
	 * @param trapLogId
	 * @return
	 */
	public TrapLog selectTrapLogById(String trapLogId);

	/**
	 * 新建日志
	 * 
	 * @param trapLog
	 */
	public void createTrapLog(TrapLog trapLog);
	
	/**
	 * 批量插入日志
	 * 
	 * @param trapLogs
	 */
	public void createTrapLogs(List<TrapLog> trapLogs);

	/**
	 * 获取最新的设备下的跟踪日志
	 * 
	 * @param deviceId
	 * @param templateId
	 * @return
	 */
	public TrapLog selectLastTrapLog(String deviceId, String templateId);

	/**
	 * 分页查询跟踪日志
	 * 
	 * @param deviceId
	 *            设备id
	 * @param deviceInstanceIds
	 *            设备实例id集合
	 * @param deviceInstanceName
	 *            设备实例名字
	 * @param deviceInstanceIp
	 *            设备实例ip
	 * @param start
	 *            开始时间
	 * @param end
	 *            结束时间
	 * @param page
	 *            页码
	 * @param pageSize
	 *            页码大小
	 * @return
	 */
	public List<TrapLog> queryTrapLog(String deviceId, List<String> deviceInstanceIds, String deviceInstanceIp,
			String deviceInstanceName, Boolean isAlarm, String message, Date start, Date end, Integer page,
			Integer pageSize, Map<String, String> order);

	/**
	 * 查询总数
	 * 
	 * @param deviceId
	 *            设备id
	 * @param deviceInstanceIds
	 *            设备实例id集合
	 * @param deviceInstanceName
	 *            设备实例名字
	 * @param deviceInstanceIp
	 *            设备实例ip
	 * @param start
	 *            开始时间
	 * @param end
	 *            结束时间
	 * @return
	 */
	public Long countTrapLog(String deviceId, List<String> deviceInstanceIds, String deviceInstanceIp, String deviceInstanceName, Boolean isAlarm,
			String message, Date start, Date end);

	/**
	 * 查询事件
	 * 
	 * @param alarmId
	 * @param page
	 * @param pageSize
	 * @param order
	 * @return
	 */
	public List<TrapLog> selectTrapLogByAlarmId(String alarmId, Integer page, Integer pageSize,
			Map<String, String> order);

	/**
	 * 查询总数
	 * 
	 * @param alarmId
	 * @return
	 */
	public Long countTrapLogByAlarmId(String alarmId);

	/**
	 * 查询
	 * 
	 * @param deviceId
	 * @param level
	 * @param detailedType
	 * @param message
	 * @param dateTime
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public List<TrapLog> selectNoAlarmByDevice(String deviceId, String level, String detailedType, String message,
			Date dateTime, Integer pageNo, Integer pageSize);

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
	 * 通过跟踪日志id删除
	 * 
	 * @param ids
	 * @return
	 */
	public int deleteAll(List<String> ids);

	/**
	 * 更新
	 * 
	 * @param event
	 * @return
	 */
	public TrapLog updateById(final TrapLog event);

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
	 * @param deviceId
	 * @param start
	 * @param end
	 * @return
	 */
	public List<TrapLog> queryTrapLog(String deviceId, Date start, Date end);

	/**
	 * 分组查询
	 * 
	 * @param deviceIds
	 * @param start
	 * @param end
	 * @return
	 */
	public Map<String, Long> countTrapLog(List<String> deviceIds, Date start, Date end);

	/**
	 * 通过设备id批量删除日志
	 * 
	 * @param deviceIds
	 */
	public long deleteByDeviceIds(List<String> deviceIds);
	
	/**
	 * 批量更新日志
	 * 
	 * @param trapLogs
	 */
	public void updateTrapLogs(List<TrapLog> trapLogs);
	
	/**
	 * 删除一批日志
	 * 
	 * @param limit
	 */
	public void deleteTrapLogs(Integer limit);
	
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
	public long countTrapLogs();
	
	/**
	 * 删除日志迁移数据
	 */
	public void removeMigrationData();
	
	/**
	 * 删除原日志表数据
	 */
	public void dropData();
	
	/**
	 * 根据设备id和创建时间获取日志
	 * 
	 * @param deviceIds
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public List<TrapLog> queryTrapLogs(List<String> deviceIds, Date beginTime, Date endTime);

}
