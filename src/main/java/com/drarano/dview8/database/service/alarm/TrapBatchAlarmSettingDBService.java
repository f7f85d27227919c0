/*
 * Declares the storage contract for TrapBatchAlarmSetting records. It covers single and batch
 * writes, deletes by id or id list, lookups by id, name, device ids and range schedule, an unpaged
 * condition query, and a paged listing wrapped in PageResultDto.
 */
package com.drarano.dview8.database.service.alarm;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.TrapBatchAlarmSetting;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;

public interface TrapBatchAlarmSettingDBService {

	void add(TrapBatchAlarmSetting def);

	void batchAdd(List<TrapBatchAlarmSetting> alarmDefines);

	TrapBatchAlarmSetting queryById(String id);

	List<TrapBatchAlarmSetting> queryAll();

	/**
	 * queryCondition is a TrapBatchAlarmSetting used as the filter object, and orderBy keeps
	 * insertion order as a LinkedMap.
	 */
	PageResultDto<TrapBatchAlarmSetting> listPage(Integer page, Integer pagesize, LinkedMap<String, String> orderBy,
			TrapBatchAlarmSetting queryCondition);

	void deleteById(String id);

	void deleteAll(List<String> ids);

	void modify(TrapBatchAlarmSetting alarmDefines);

	void batchModify(List<TrapBatchAlarmSetting> alarmDefinesList);

	TrapBatchAlarmSetting queryByName(String name);

	/**
	 * Returns a plain List with no paging or ordering, unlike listPage, which takes the same kind
	 * of condition object.
	 */
	List<TrapBatchAlarmSetting> queryByCondition(TrapBatchAlarmSetting condition);

	void removeMigrationData();

	void dropData();

	List<TrapBatchAlarmSetting> queryInIds(List<String> ids, String... orderBy);

	/**
	 * Returns a primitive long, not a list, despite the query prefix.
	 */
	long queryByScheduleRangeId(String scheduleRangeId);

	List<TrapBatchAlarmSetting> queryAllByRangeScheduleId(String rangeScheduleId, String... orderBy);

	List<TrapBatchAlarmSetting> queryInDeviceIds(List<String> deviceIds, String... orderBy);

}
