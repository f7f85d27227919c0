/*
 * Spring service that screens arguments for alarm rule definitions and hands each accepted call to
 * AlarmRuleDefinePersistence. Write and delete methods do nothing when Utils.isEmpty rejects their
 * input or the model is null. Single-key queries return null or false instead of reaching the
 * store. listPage fills paging and sort defaults before querying, while queryAll, cout and
 * removeMigrationData pass straight through with no checks.
 */
package com.drarano.dview8.database.service.alarm.impl;

import com.drarano.dview8.common.model.alarm.AlarmRuleDefine;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.alarm.AlarmRuleDefinePersistence;
import com.drarano.dview8.database.service.alarm.AlarmRuleDefineDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmRuleDefineDBServiceImpl implements AlarmRuleDefineDBService {
	/**
	 * Sole collaborator; each method either returns early or makes exactly one call on it.
	 */
	@Autowired
	private AlarmRuleDefinePersistence alarmRulePersistence;

	@Override
	public void add(AlarmRuleDefine model) {
		if (model != null) {
			alarmRulePersistence.insert(model);
		}
	}

	@Override
	public void batchAdd(List<AlarmRuleDefine> models) {
		if (!Utils.isEmpty(models)) {
			alarmRulePersistence.batchInsert(models);
		}
	}

	@Override
	public AlarmRuleDefine queryById(String id) {
		if (Utils.isEmpty(id)) {
			return null;
		}
		return alarmRulePersistence.selectById(id);
	}

	@Override
	public List<AlarmRuleDefine> queryAll(String... fields) {
		// No guard: the fields array is handed over as received, including when no fields are
		// given.
		return alarmRulePersistence.queryFields(fields);
	}

	@Override
	public void deleteByCategoryIds(List<String> categoryIds) {
		if (!Utils.isEmpty(categoryIds)) {
			alarmRulePersistence.deleteByCategoryIds(categoryIds);
		}
	}

	@Override
	public void deleteAll(List<String> ids) {
		if (!Utils.isEmpty(ids)) {
			alarmRulePersistence.deleteAll(ids);
		}
	}

	@Override
	public void modify(AlarmRuleDefine model) {
		if (model == null) {
			return;
		}
		// An id is required before updating; without one the call returns silently and the caller
		// gets no signal.
		if (Utils.isEmpty(model.getId())) {
			return;
		}
		alarmRulePersistence.update(model);
	}

	@Override
	public void batchModify(List<AlarmRuleDefine> models) {
		if (Utils.isEmpty(models)) {
			return;
		}
		alarmRulePersistence.batchUpdateById(models);
	}

	@Override
	public AlarmRuleDefine queryByCategoryId(String categoryId) {
		if (Utils.isEmpty(categoryId)) {
			return null;
		}
		return alarmRulePersistence.selectByCategoryId(categoryId);
	}

	@Override
	public boolean isSupportAlarm(String categoryId) {
		if (Utils.isEmpty(categoryId)) {
			return false;
		}
		return alarmRulePersistence.isSupportAlarm(categoryId);
	}

	@Override
	public List<AlarmRuleDefine> queryByCategoryIds(List<String> categoryIds, String... fields) {
		// Returns null rather than an empty list when the id list is rejected, so callers must
		// check for null.
		if (Utils.isEmpty(categoryIds)) {
			return null;
		}
		return alarmRulePersistence.selectByCategoryIds(categoryIds, fields);
	}

	/**
	 * pageSize为null或不大于0时默认为10, pageNo为null或不大于0时默认为1, 未指定排序时按_id降序
	 */
	@Override
	public List<AlarmRuleDefine> listPage(Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts,
			Map<String, Object> condition) {
		if (pageSize == null || pageSize <= 0) {
			pageSize = 10;
		}
		if (pageNo == null || pageNo <= 0) {
			pageNo = 1;
		}
		// A rejected sorts map is replaced by a new map rather than filled, so a caller's empty
		// map stays empty; for example listPage(0, -5, null, cond) queries page 1 with size 10,
		// sorted by _id descending.
		if (sorts == null || sorts.isEmpty()) {
			sorts = new LinkedMap<String, String>();
			sorts.put("_id", "DESC");
		}
		return alarmRulePersistence.listPage(pageNo, pageSize, sorts, condition);
	}

	@Override
	public long cout(Map<String, Object> condition) {
		// The condition map is not checked and reaches count exactly as given.
		return alarmRulePersistence.count(condition);
	}

	@Override
	public long removeMigrationData() {
		return alarmRulePersistence.removeMigrationData();
	}
}
