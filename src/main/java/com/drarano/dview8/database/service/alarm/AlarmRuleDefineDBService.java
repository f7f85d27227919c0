/*
 * Declares the storage contract for AlarmRuleDefine records. It covers single and batch writes,
 * lookups by id or category id, a paged listing with a count over the same search map, and bulk
 * deletes by category ids or names.
 */
package com.drarano.dview8.database.service.alarm;

import com.drarano.dview8.common.model.alarm.AlarmRuleDefine;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;

public interface AlarmRuleDefineDBService {

	void add(AlarmRuleDefine def);

	void batchAdd(List<AlarmRuleDefine> alarmDefines);

	AlarmRuleDefine queryById(String id);

	List<AlarmRuleDefine> queryAll(String... orderBy);

	void deleteByCategoryIds(List<String> categoryIds);

	void deleteAll(List<String> alarmNames);

	void modify(AlarmRuleDefine alarmRuleDefine);

	void batchModify(List<AlarmRuleDefine> alarmRuleDefine);

	AlarmRuleDefine queryByCategoryId(String categoryId);

	boolean isSupportAlarm(String categoryId);

	List<AlarmRuleDefine> queryByCategoryIds(List<String> categoryIds, String... orderBy);

	/**
	 * orderBy is a commons-collections LinkedMap, which keeps insertion order, so the sort keys
	 * stay in the order they were added. Pass the same searchMap to cout so the page and the total
	 * agree.
	 */
	List<AlarmRuleDefine> listPage(Integer page, Integer pagesize, LinkedMap<String, String> orderBy, Map<String, Object> searchMap);

	long cout(Map<String, Object> searchMap);

	/**
	 * Returns a long, unlike the void removeMigrationData in the sibling interfaces.
	 */
	long removeMigrationData();

}
