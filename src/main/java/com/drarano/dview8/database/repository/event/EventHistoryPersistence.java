package com.drarano.dview8.database.repository.event;

import com.drarano.dview8.common.model.event.EventHistory;

import java.util.Date;
import java.util.List;

/**
 * Stores archived event history. In the MongoDB implementation, page numbers start at 1, and null
 * or empty filters are left out of the query. Message filters match a case-insensitive literal
 * substring. Lists come back newest archiveTime first. A record with alarmId missing, null or ""
 * counts as having no alarm. Each count method takes the same filters as its paged partner, so the
 * totals match the rows that are listed.
 */
public interface EventHistoryPersistence {

	/**
	 * 插入历史事件
	 * 
	 * @param history
	 */
	public void insertEventHistory(EventHistory history);
	
	/**
	 * 批量插入历史事件
	 * 
	 * @param list
	 */
	public void insertMatchEventHistory(List<EventHistory> list);

	/**
	 * 通过id删除
	 * 
	 * @param eventHistoryId
	 */
	public void deleteEventHistoryByid(String eventHistoryId);

	/**
	 * 批量根据id删除
	 * 
	 * @param list
	 */
	public void deleteMatchEventHistory(List<String> list);

	/**
	 * 通过id查询事件对象
	 * 
	 * @param eventHistoryId
	 * @return
	 */
	public EventHistory selectEventHistoryByid(String eventHistoryId);

	/**
	 * 查询跟踪历史事件列表
	 * 
	 * @param deviceIds
	 * @param templateIds
	 * @param message
	 * @param level
	 * @param beginTime
	 * @param endTime
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public List<EventHistory> selectEventHistoryBy(List<String> deviceIds, List<String> templateIds, String message, String level, 
			Date beginTime, Date endTime, Integer page, Integer pageSize);

	/**
	 * 查询告警的历史事件列表
	 * @param alarmId
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public List<EventHistory> selectEventHistoryPageByAlarm(String alarmId,
			Integer page, Integer pageSize);

	/**
	 * 查询告警的历史事件总数
	 * @param alarmId
	 * @return
	 */
	public Long countEventHistoryByAlarm(String alarmId);

	/**
	 * 查询未归档事件
	 * @param deviceId
	 * @param level
	 * @param detailedType
	 * @param dateTime
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public List<EventHistory> selectNoAlarmByDevice(String deviceId,
			String level, String detailedType, String message, Date dateTime, Integer pageNo, Integer pageSize);
	/**
	 * 查询未归档事件总数
	 * @param deviceId
	 * @param level
	 * @param detailedType
	 * @param dateTime
	 * @return
	 */
	public Long countNoAlarmByDevice(String deviceId, String level,
			String detailedType, String message, Date dateTime);
	
	/**
	 * 分页查询历史事件
	 * @param type
	 * @param name
	 * @param ip
	 * @param level
	 * @param startTime
	 * @param endTime
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public List<EventHistory> selectEventHistoryByPage(String type, String name, String ip, String siteId, String networkId, String message,
			String level, String deviceCategory, Boolean isAlarm, Date startTime, Date endTime, Integer pageNo, Integer pageSize);
	
	/**
	 * 根据条件查询历史事件总数
	 * @param type
	 * @param name
	 * @param ip
	 * @param level
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public Long countEventHistoryByPage(String type, String name, String ip, String siteId, String networkId, String message,
			String level, String deviceCategory, Boolean isAlarm, Date startTime, Date endTime);

	/**
	 * 获取历史事件总数
	 * 
	 * @return
	 */
	public Long countEventHistoryByLevel( String level);

}
