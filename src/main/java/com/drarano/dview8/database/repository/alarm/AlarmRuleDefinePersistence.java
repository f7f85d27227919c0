/*
 * Declares storage for AlarmRuleDefine records: inserts, updates and deletes singly or in batches,
 * lookups by id or category, and a paged listing with a matching count.
 */
package com.drarano.dview8.database.repository.alarm;

import com.drarano.dview8.common.model.alarm.AlarmRuleDefine;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;

/**
 * Interface of AlarmRuleDefinePersistence
 */
//告警规则定义表持久层
public interface AlarmRuleDefinePersistence {

	AlarmRuleDefine insert(AlarmRuleDefine alarmRuleDefine);

	List<AlarmRuleDefine> batchInsert(List<AlarmRuleDefine> list);

	AlarmRuleDefine selectById(String id);

	List<AlarmRuleDefine> queryFields(String... fields);

	AlarmRuleDefine selectByCategoryId(String categoryId);

    long deleteByCategoryIds(List<String> categoryIds);

	boolean isSupportAlarm(String categoryId);

    int deleteAll(List<String> idList);

    AlarmRuleDefine update(AlarmRuleDefine alarmRuleDefine);

    int batchUpdateById(List<AlarmRuleDefine> alarmRuleDefines);

	List<AlarmRuleDefine> selectByCategoryIds(List<String> categoryIds, String... fields);

	/**
	 * LinkedMap keeps insertion order, so sort keys apply in the order they were put. count takes
	 * the same metaMap and gives the total for that page's filter.
	 */
	List<AlarmRuleDefine> listPage(Integer pageNo, Integer pageSize, LinkedMap<String, String> orderMap,Map<String, Object> metaMap);

	long count(Map<String, Object> metaMap);

	long removeMigrationData();
}
