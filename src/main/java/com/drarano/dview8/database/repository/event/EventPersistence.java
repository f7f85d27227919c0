package com.drarano.dview8.database.repository.event;

import com.drarano.dview8.common.model.event.Event;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Storage for events. Where a paged select has a count partner, give both the same filters so the
 * page total agrees with the rows returned.
 */
@Repository
public interface EventPersistence {

	public Event selectById(String id);

	/**
	 * Returns an Event rather than void, so callers can use the stored object after the insert.
	 */
	public Event insert(Event event);

	/**
	 * 分页查询设备事件
	 * 
	 * @param deviceIds
	 * @param beginTime
	 * @param endTime
	 * @param page
	 * @param pageSize
	 * @param order
	 * @return
	 */
	public List<Event> selectByPage(String level, List<String> deviceIds, List<String> templateIds, Date beginTime, Date endTime, Integer page,
			Integer pageSize, Map<String, String> order);

	/**
	 * 查询跟踪历史事件总数
	 * 
	 * @param deviceId
	 * @param deviceIds
	 * @param templateIds
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public Long selectHistoryEventCount(String deviceId, List<String> deviceIds, List<String> templateIds,
			Date beginTime, Date endTime);

	/**
	 * 通过设备id统计未归档跟踪事件
	 * 
	 * @param deviceId
	 * @return
	 */
	public List<Map<String, Object>> countTemplateByDeviceId(String deviceId);

	/**
	 * 获取总数统计
	 * 
	 * @param deviceId
	 * @return
	 */
	public Long countEventByStartTime(String deviceId, Date startTime, String level);

	/**
	 * 通过事件等级条件查询
	 * 
	 * @param deviceId
	 * @return
	 */
	public List<Event> queryEventByConditon(String deviceId, Date beginTime, Date endTime, String level);
	
	
	/**
	 * 通过设备、模版和时间条件查询
	 * 
	 * @param deviceIds
	 * @return
	 */
	public List<Event> queryEventBy(List<String> deviceIds, List<String> templateIds, Date beginTime, Date endTime);


	/**
	 * 统计告警总数,用作告警分页
	 * 
	 * @param level
	 * @return
	 */
	public Long countHistoryEventcByLevel(String deviceId, String level,
										  List<String> templateIds);


	/**
	 * 根据模版实例id统计跟踪事件总数
	 * 
	 * @param deviceId
	 * @param templateInstanceid
	 * @return
	 */
	public Long countHistoryEventcByTemplateInstanceId(String deviceId, String templateInstanceid);

	/**
	 * 通过告警id分页查询事件集合
	 * 
	 * @param alarmId
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public List<Event> selectPageByAlarmId(String alarmId, Integer page, Integer pageSize, Map<String, String> order);

	/**
	 * 通过告警id查询事件集合
	 * 
	 * @param alarmId 告警id
	 * @return
	 */
	public List<Event> selectByAlarmId(String alarmId);

	/**
	 * 通过告警id删除事件
	 * 
	 * @param alarmId
	 */
	public void removeByAlarmId(String alarmId);

	/**
	 * 通过id删除事件
	 * 
	 * @param id
	 */
	public void removeById(String id);

	/**
	 * 更新事件
	 * 
	 * @param alarm
	 */
	public void updateEvent(Event alarm);

	/**
	 * 查询告警下未归档的事件总数
	 * 
	 * @param alarmId 告警id
	 * @return
	 */
	public Long countByAlarmId(String alarmId);

	/**
	 * 查询未处理的事件
	 * 
	 * @param limit
	 * @return
	 */
	public List<Event> queryUnhandleEvents(Integer limit);

	/**
	 * 分页查询事件
	 * 
	 * @param type
	 * @param deviceName
	 * @param deviceIp
	 * @param pageNo
	 * @param pageSize
	 * @param order
	 * @return
	 */
	public List<Event> selectEventByPage(String type, String deviceName, String deviceIp, String siteId,
										 String networkId, String eventType, String severityScope, String deviceCategory,
										 String deviceId, Boolean isAlarm, Date beginTime, Date endTime,
										 Integer pageNo, Integer pageSize, Map<String, String> order, List<String> templateIdsGroup);

	/**
	 * 查询事件总数
	 *
	 * @param type
	 * @param deviceName
	 * @param deviceIp
	 * @return
	 */
	public Long countEventByPage(String type, String deviceName, String deviceIp, String siteId,
								   String networkId, String eventType, String severityScope, String deviceCategory,
								   String deviceId, Boolean isAlarm, Date beginTime, Date endTime, List<String> templateIdsGroup);

	/**
	 * 查询未归档事件
	 *
	 * @param deviceId
	 * @param level
	 * @param detailedType
	 * @param dateTime
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	List<Event> selectNoAlarmByDevice(String deviceId,
									  String level, String detailedType, String message, Date dateTime,
									  Integer pageNo, Integer pageSize, List<Integer> types);

	/**
	 * 查询未归档事件总数
	 *
	 * @param deviceId
	 * @param level
	 * @param detailedType
	 * @param dateTime
	 * @return
	 */
	public Long countNoAlarmByDevice(String deviceId, String level,
									 String detailedType, String message, Date dateTime);

	/**
	 * 通过告警id和用户id更新历史事件的处理人
	 *
	 * @param alarmId
	 * @param userId
	 */
	void updateByAlarmIdAndUserId(String alarmId, String userId);

	/**
	 * 通过设备id和用户id更新历史事件的处理人
	 *
	 * @param deviceIds
	 * @param userId
	 */
	void updateByDeviceIdsAndUserId(List<String> deviceIds, String userId);

	/**
	 * 通过告警ids查询事件
	 *
	 * @param alarmIds
	 * @return
	 */
	List<Event> selectByAlarmIds(List<String> alarmIds);
	
	/**
	 * Returns an int from the store. The list is keyed by each event's id.
	 */
	public int batchUpdateById(List<Event> events);
	
	/**
	 * 批量新增
	 * 
	 * @param events
	 * @return
	 */
	public List<Event> batchInsert(List<Event> events);
	
	/**
	 * Takes event ids, not Event objects. The returned int comes from the store.
	 */
	public int deleteAll(List<String> eventIds);
	
	/**
	 * The limit bounds how many events are read in one call, as in queryUnhandleEvents.
	 */
	public List<Event> selectUnhandleAndUnAlarmEvents(Integer limit);
}
