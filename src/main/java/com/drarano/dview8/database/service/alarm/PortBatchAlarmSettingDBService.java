/*
 * Declares the storage contract for PortBatchAlarmSetting records. It covers single and batch
 * writes, deletes by id or id list, lookups by id, name, device ids and range schedule, and a
 * paged listing wrapped in PageResultDto.
 */
package com.drarano.dview8.database.service.alarm;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.PortBatchAlarmSetting;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;

public interface PortBatchAlarmSettingDBService {

	void add(PortBatchAlarmSetting def);

	void batchAdd(List<PortBatchAlarmSetting> alarmDefines);

	PortBatchAlarmSetting queryById(String id);

	List<PortBatchAlarmSetting> queryAll();

	/**
	 * queryCondition is a PortBatchAlarmSetting used as the filter object, and orderBy keeps
	 * insertion order as a LinkedMap.
	 */
	PageResultDto<PortBatchAlarmSetting> listPage(Integer page, Integer pagesize, LinkedMap<String, String> orderBy,
			PortBatchAlarmSetting queryCondition);

	void deleteById(String id);

	void deleteAll(List<String> ids);

	void modify(PortBatchAlarmSetting alarmDefines);

	void batchModify(List<PortBatchAlarmSetting> alarmDefinesList);

	/**
	 * Takes only a name, unlike the monitor version, which also takes an id to skip.
	 */
	PortBatchAlarmSetting queryByName(String name);

	void removeMigrationData();

	void dropData();

	/**
	 * Returns a primitive long, not a list, despite the query prefix.
	 */
	long queryByScheduleRangeId(String scheduleRangeId);

	List<PortBatchAlarmSetting> queryAllByRangeScheduleId(String rangeScheduleId, String... orderBy);

	List<PortBatchAlarmSetting> queryInIds(List<String> ids, String... orderBy);

	/**
	 * Takes a List of device ids and optional order columns as trailing varargs.
	 */
	List<PortBatchAlarmSetting> queryInDeviceIds(List<String> deviceIds, String... orderBy);
}
