/*
 * Declares storage for MonitorBatchAlarmSetting batch alarm rules: inserts, updates and deletes
 * singly or in bulk, lookups by id, name, category, schedule range or device ids, and a paged
 * query returning PageResultDto.
 */
package com.drarano.dview8.database.repository.alarm;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.MonitorBatchAlarmSetting;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;

//批量告警策略持久层
public interface MonitorBatchAlarmSettingPersistence {
	 long updateRuleDeviceIds(List<MonitorBatchAlarmSetting> rules);

	<T> List<T> queryBatchAlarmRules(Class<T> clazz,  String... fields);

	MonitorBatchAlarmSetting insert(MonitorBatchAlarmSetting batchRule);

	List<MonitorBatchAlarmSetting> batchInsert(List<MonitorBatchAlarmSetting> batchRules);

	MonitorBatchAlarmSetting selectById(String id);

	List<MonitorBatchAlarmSetting> selectAll();

	/**
	 * orderMap is a LinkedMap, so sort keys keep the order they were inserted in.
	 */
	PageResultDto<MonitorBatchAlarmSetting> selectPage(Integer pageNo, Integer pageSize,
													   LinkedMap<String, String> orderMap,
													   MonitorBatchAlarmSetting batchSetting);

	MonitorBatchAlarmSetting deleteById(String id);

	int deleteAll(List<String> idList);

	MonitorBatchAlarmSetting update(MonitorBatchAlarmSetting batchRule);

	int batchUpdateById(List<MonitorBatchAlarmSetting> batchRules);

	MonitorBatchAlarmSetting selectByName(String name, String id);

	void removeMigrationData();

	void dropData();

	List<MonitorBatchAlarmSetting> queryByCategoryId(String categoryId,String... fields);

	List<MonitorBatchAlarmSetting> queryInIds(List<String> ids,String... fields);

	/**
	 * Returns a long for a schedule range id, while queryAllByRangeScheduleId returns the records
	 * themselves with optional fields.
	 */
	long queryByScheduleRangeId(String scheduledRangeId);

	List<MonitorBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleRangeId, String... fields);

	List<MonitorBatchAlarmSetting> queryByCategoryIds(Collection<String> categoryIds, String... fields);

	List<MonitorBatchAlarmSetting> queryByDevicesId(List<String> devIds, String... fields);
}
