/*
 * Declares the storage contract for AlarmHistory records. It mirrors the alarm service's single
 * and batch writes, id and device lookups, and filtered page-and-count pairs. The filters add an
 * Integer source, and extra lookups are keyed by source alarm id.
 */
package com.drarano.dview8.database.service.alarm;

import com.drarano.dview8.common.model.alarm.AlarmHistory;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface AlarmHistoryDBService {

	void createAlarmHistory(AlarmHistory alarmHistory);

	void removeAlarmHistoryById(String id);

	AlarmHistory queryAlarmHistoryById(String id);

	List<AlarmHistory> queryAlarmHistoryByIds(List<String> ids);

	void removeMatchAlarmHistoryById(List<String> ids);

	void addAlarmHistories(List<AlarmHistory> alarms);

	/**
	 * Takes the same filters as countAlarmHistoryBy plus paging, ordering and groupBy varargs.
	 * Change both methods together so that a page matches its total.
	 */
	List<AlarmHistory> queryAlarmHistoryBy(List<String> deviceIds, List<String> levels, String alarmType, List<String> categoryIds,
			Integer source, Date startTime, Date endTime, Long elapse, Integer start, Integer limit, Map<String, String> orderBy,
			List<Integer> acknowledgeStatuses, String... groupBy);

	Long countAlarmHistoryBy(List<String> deviceIds, List<String> levels, String alarmType, List<String> categoryIds, Integer source,
			Date startTime, Date endTime, Long elapse, List<Integer> statuses);

	List<AlarmHistory> queryAlarmHistoryByTemplate(List<String> templateIds, Integer source);

	Long countAlarmByLevelAndType(String level, List<String> types);

	List<AlarmHistory> queryByDeviceId(String deviceId);

	List<AlarmHistory> queryAlarmBy(List<String> deviceIds, List<String> levels, Date startTime, Date endTime);

	/**
	 * Returns a primitive long, so the result cannot be null.
	 */
	long removeByDeviceIds(List<String> deviceIds);

	void removeMigrationData();

	void dropData();

	/**
	 * Declares a checked Exception, and the day count is a primitive int.
	 */
	void retainHistoryAlarms(int days) throws Exception;

	/**
	 * Declares a checked Exception that callers must handle. The list variant below declares none
	 * and takes optional sort fields as varargs.
	 */
	AlarmHistory selectAlarmHistoryBySourceAlarmId(String sourceAlarmId) throws Exception;

	List<AlarmHistory> selectAlarmHistorysBySourceAlarmIds(List<String> sourceAlarmIds, String... sortFields);

}
