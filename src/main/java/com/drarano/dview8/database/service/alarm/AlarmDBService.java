/*
 * Declares the storage contract for Alarm records; it has no implementation of its own. Writes
 * take either one Alarm or a List of them. Lookups are keyed by device, port, rule, template or
 * alarm ids. Filtered list queries take start and limit for paging and are paired with count
 * methods that take the same filters. Aggregates come back as AlarmLevelSum or as maps. A caller
 * fetches one page with a query and the total with the matching count call, passing the same
 * filter values to both.
 */
package com.drarano.dview8.database.service.alarm;

import com.drarano.dview8.common.dto.alarm.AlarmQueryDTO;
import com.drarano.dview8.common.model.alarm.Alarm;
import com.drarano.dview8.common.model.alarm.AlarmLevelSum;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface AlarmDBService {

	void addAlarm(Alarm alarm);

	void addAlarms(List<Alarm> alarms);

	Alarm queryAlarmById(String id);
	
	void modifyAlarm(Alarm alarm);

	void deleteAlarm(String id);

	void deleteAlarms(List<String> ids);

	/**
	 * The level argument is a plain String, while the list queries below take levels as a List of
	 * String.
	 */
	Long queryCountByDeviceIdAndAlramLevel(String deviceId, String AlramLevel);

	Long queryCountByDevicePortIdAndAlramLevel(String deviceId, String portId, String AlramLevel);

	List<Alarm> queryTopNAlarm(String deviceId, int topN);

	AlarmLevelSum countPortAlarmByDevices(List<String> deviceIds);

	/**
	 * Declares a checked Exception, so every caller must catch or rethrow it. It yields a single
	 * Alarm, not a list, for the device and alarm id pair.
	 */
	Alarm queryLatelyByDeviceIdAndAlarmId(String deviceId, String alarmId) throws Exception;

	List<Alarm> queryByLevelAndCreateTime(String level, Date startTime, Date endTime, Integer start, Integer limit);

	List<Alarm> queryHistoricalAlarm(Integer start, Integer limit);

	List<Alarm> queryHistoricalAlarmByDeviceId(String deviceId, Integer start, Integer limit);

	/**
	 * The filter parameters match countAlarmBy below, which adds no start, limit, orderBy or
	 * groupBy. Keep the two parameter lists in step so a page and its total describe the same set.
	 * orderBy is a String to String map, and groupBy is varargs, so a caller may pass none.
	 */
	List<Alarm> queryAlarmBy(List<String> deviceIds, List<String> levels, String alarmType, List<String> categoryIds, Date startTime,
			Date endTime, Long elapse, Integer start, Integer limit, Map<String, String> orderBy,
			List<Integer> acknowledgeStatuses, String... groupBy);

	/**
	 * This overload takes only device ids, alarm ids and a time window. Java picks it by argument
	 * types, so it offers no paging or ordering.
	 */
	List<Alarm> queryAlarmBy(List<String> deviceIds, List<String> alarmIds, Date startTime, Date endTime);

	Long countAlarmBy(List<String> deviceIds, List<String> levels, String alarmType, List<String> categoryIds, Date startTime, Date endTime,
			Long elapse, List<Integer> acknowledgeStatus);

	Alarm queryLatelyByDeviceIdAndTemplateId(String deviceId, String templateId);

	List<Alarm> queryAlarmByAlarmRuleId(String ruleId);

	/**
	 * This overload takes no alive status; the next one adds a String for it.
	 */
	Long countAlarmByLevelAndType(String level, List<String> types);

	Long countAlarmByLevelAndType(String level, List<String> types, String aliveStatus);

	List<Alarm> queryByAlarmRuleIdAndDeviceId(String alarmRuleId, String deviceId);

	List<Alarm> queryByDeviceId(String deviceId);

	Long countAlarmByDevices(List<String> deviceIds, String categoryId);

	List<Alarm> queryAlarmByDevices(List<String> deviceIds, String categoryId, Integer start, Integer limit);

	/**
	 * Called with two lists, this overload applies. A single list followed by any strings binds to
	 * the groupBy overload of the same name further down.
	 */
	List<Alarm> queryByDeviceIds(List<String> deviceIds, List<String> alarmIds, String... orderColumn);

	List<Alarm> queryAlarmByIds(List<String> ids);

	Alarm queryAlarmByDeviceIdAndAlarmRuleId(String deviceId, String ruleId);

	List<Alarm> queryByAlarmRuleIds(List<String> ruleIds);

	Long countByDeviceIds(List<String> deviceIds);

	Long countByNetworkIds(List<String> networkIds);

	List<String> queryDeviceIdsBylevel(List<String> deviceIds, List<String> alarmIds);

	/**
	 * The port index is a String here but an Integer in queryPortAlarms, so callers convert
	 * between the two forms.
	 */
	Alarm queryLatelyPortAlarm(String deviceId, String ifIndex, String alarmId);

	// 查询设备健康状态
	AlarmLevelSum countDeviceAlarmSum(List<String> deviceIds);

	// 查询设备告警列表
	List<Map<String, Object>> countDeviceAlarms(List<String> deviceIds, String groupBy);

	/**
	 * Returns a primitive long, unlike the boxed Long counts elsewhere in this interface, so the
	 * result cannot be null.
	 */
	long removeByDeviceIds(List<String> deviceIds);

	Long countAlarmSumByLinks(List<String> linkIds, List<String> priority, String aliveStatus);

	List<Alarm> queryByDeviceIdAndTemplateId(String deviceId, String templateId, String orderColumn);

	/**
	 * Returns a map from String keys to Long values, while countDeviceIdsByAlarm returns lists of
	 * String under each key.
	 */
	Map<String, Long> countDeviceSumByAlarm(List<String> deviceIds);

	Map<String, List<String>> countDeviceIdsByAlarm(List<String> alarmIds);

	List<Alarm> queryPortAlarms(String deviceId, Integer ifIndex, List<String> categoryIds);

	List<Alarm> queryMonitorAlarms(String deviceId, String alarmId, List<String> categoryIds);

	List<Alarm> queryMonitorAlarms(List<String> deviceIds, String deviceId);

	List<Alarm> queryAlarms(AlarmQueryDTO queryDTO);

	List<String> queryLevelsByDevId(String deviceId);

	/**
	 * Declared with no arguments and a void result, so callers get nothing back to check.
	 */
	void removeMigrationData();

	List<Alarm> queryByDeviceIds(List<String> devIds, String... groupBy);

	void dropData();

	List<Alarm> queryAlarmByDeviceIdAndIndexes(Map<String, List<String>> indexesMap, String templateId, String deviceId);

	/**
	 * The first parameter is a List despite its singular name, so several device ids go in at
	 * once.
	 */
	Long countByDeviceIdAndLevel(List<String> deviceId, String level, String aliveStatus);

	void modifyAlarms(List<Alarm> alarms);

	/**
	 * The order columns are varargs and must come last, after the level list.
	 */
	List<Alarm> queryAlarmByDeviceIdsAndIndexsAndTemplateIds(String deviceId, List<String> ifIndexs,
			List<String> templateId, List<String> levels, String... orderColumn);

	/**
	 * Declares a checked Exception, and the day count is a primitive int.
	 */
	void retainAlarms(int days) throws Exception;

	/**
	 * Takes one device id and a list of Integer acknowledge statuses, whereas countDeviceAlarmSum
	 * takes a list of device ids and no status filter.
	 */
	AlarmLevelSum statisticDeviceAlarmSum(String deviceId, List<Integer> acknowledgeStatuses);


}
