/*
 * Declares the storage contract for SyslogBatchAlarmSetting records. It covers single and batch
 * writes, deletes by id or id list, lookups by id, name, device ids and range schedule, and a
 * paged listing wrapped in PageResultDto.
 */
package com.drarano.dview8.database.service.alarm;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.SyslogBatchAlarmSetting;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;

public interface SyslogBatchAlarmSettingDBService {

	void add(SyslogBatchAlarmSetting def);

	void batchAdd(List<SyslogBatchAlarmSetting> alarmDefines);

	SyslogBatchAlarmSetting queryById(String id);

	List<SyslogBatchAlarmSetting> queryAll();

	/**
	 * queryCondition is a SyslogBatchAlarmSetting used as the filter object, and orderBy keeps
	 * insertion order as a LinkedMap.
	 */
	PageResultDto<SyslogBatchAlarmSetting> listPage(Integer page, Integer pagesize, LinkedMap<String, String> orderBy,
			SyslogBatchAlarmSetting queryCondition);

	void deleteById(String id);

	void deleteAll(List<String> ids);

	void modify(SyslogBatchAlarmSetting alarmDefines);

	void batchModify(List<SyslogBatchAlarmSetting> alarmDefinesList);

	/**
	 * Takes only a name and returns one setting.
	 */
	SyslogBatchAlarmSetting queryByName(String name);

	void removeMigrationData();

	void dropData();

	/**
	 * moIds is a plain List of String ids, and the order columns follow as varargs.
	 */
	List<SyslogBatchAlarmSetting> queryInIds(List<String> moIds, String... orderBy);

	/**
	 * Returns a primitive long, not a list, despite the query prefix.
	 */
	long queryByScheduleRangeId(String scheduleRangeId);

	List<SyslogBatchAlarmSetting> queryAllByRangeScheduleId(String rangeScheduleId, String... orderBy);

	List<SyslogBatchAlarmSetting> queryInDeviceIds(List<String> deviceIds, String... orderBy);

}
