/*
 * Declares the storage contract for MonitorBatchAlarmSetting records. Entries are added, modified
 * and deleted singly or by id list. Lookups go by id, name, category, device and range schedule. A
 * paged listing returns a PageResultDto filtered by an example object.
 */
package com.drarano.dview8.database.service.alarm;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.MonitorBatchAlarmSetting;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;

public interface MonitorBatchAlarmSettingDBService {

	void add(MonitorBatchAlarmSetting def);

	void batchAdd(List<MonitorBatchAlarmSetting> alarmDefines);

	MonitorBatchAlarmSetting queryById(String id);

	List<MonitorBatchAlarmSetting> queryAll();

	/**
	 * condition is a MonitorBatchAlarmSetting used as the filter, and orderBy is a LinkedMap that
	 * keeps its keys in insertion order.
	 */
	PageResultDto<MonitorBatchAlarmSetting> listPage(Integer page, Integer pagesize, LinkedMap<String, String> orderBy,
			MonitorBatchAlarmSetting condition);

	void deleteById(String id);

	void deleteAll(List<String> ids);

	void modify(MonitorBatchAlarmSetting alarmDefines);

	void batchModify(List<MonitorBatchAlarmSetting> alarmDefinesList);

	/**
	 * Takes an ignoreId alongside the name, which the Port, Syslog and Trap versions of
	 * queryByName do not.
	 */
	MonitorBatchAlarmSetting queryByName(String name, String ignoreId);

	void removeMigrationData();

	void dropData();

	List<MonitorBatchAlarmSetting> queryByCategoryId(String categoryId, String... orderBy);

	List<MonitorBatchAlarmSetting> queryInIds(List<String> ids, String... orderBy);

	/**
	 * Returns a primitive long, not a list, despite the query prefix.
	 */
	long queryByScheduleRangeId(String scheduleRangeId);

	List<MonitorBatchAlarmSetting> queryAllByRangeScheduleId(String rangeScheduleId, String... orderBy);

	/**
	 * Takes a Collection rather than a List, so a Set of category ids can be passed directly.
	 */
	List<MonitorBatchAlarmSetting> queryByCategoryIds(Collection<String> categoryIds, String... orderBy);

	List<MonitorBatchAlarmSetting> queryByDevicesIds(List<String> deviceIds, String... orderBy);

}
