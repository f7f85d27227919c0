/*
 * Stores and reads monitor batch alarm settings by passing each call to the injected
 * MonitorBatchAlarmSettingPersistence, adding only argument checks and paging defaults. Write
 * methods given a null model, or input that Utils.isEmpty reports empty, return without touching
 * the store. Guarded lookups return null instead of calling it, so callers must handle null
 * results. No state is kept apart from the persistence bean, which Spring injects into the field;
 * an instance made with new has a null field and fails on first use.
 */
package com.drarano.dview8.database.service.alarm.impl;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.MonitorBatchAlarmSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.alarm.MonitorBatchAlarmSettingPersistence;
import com.drarano.dview8.database.service.alarm.MonitorBatchAlarmSettingDBService;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MonitorBatchAlarmSettingDBServiceImpl implements MonitorBatchAlarmSettingDBService {
    @Autowired
    private MonitorBatchAlarmSettingPersistence monitorBatchAlarmSettingPersistence;

    @Override
    public void add(MonitorBatchAlarmSetting model) {
        if (model != null) {
            this.monitorBatchAlarmSettingPersistence.insert(model);
        }
    }

    @Override
    public void batchAdd(List<MonitorBatchAlarmSetting> models) {
        if (!Utils.isEmpty(models)) {
            this.monitorBatchAlarmSettingPersistence.batchInsert(models);
        }
    }

    @Override
    public MonitorBatchAlarmSetting queryById(String id) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return this.monitorBatchAlarmSettingPersistence.selectById(id);
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryAll() {
        return this.monitorBatchAlarmSettingPersistence.selectAll();
    }

    @Override
    public PageResultDto<MonitorBatchAlarmSetting> listPage(Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts, MonitorBatchAlarmSetting condition) {
        // Null paging arguments take defaults: listPage(null, null, null, c) reaches selectPage as
        // page 1, size 10, sorts {updateTime: DESC}, with c passed as given, even if null.
        if (null == pageNo) {
            pageNo = 1;
        }
        if (null == pageSize) {
            pageSize = 10;
        }
        // An empty sort map is replaced by a new LinkedMap, not filled in, so this method never
        // writes into the caller's map; LinkedMap keeps its keys in insertion order.
        if (Utils.isEmpty(sorts)) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return this.monitorBatchAlarmSettingPersistence.selectPage(pageNo, pageSize, sorts, condition);
    }

    @Override
    public void deleteById(String id) {
        if (!Utils.isEmpty(id)) {
            this.monitorBatchAlarmSettingPersistence.deleteById(id);
        }
    }

    @Override
    public void deleteAll(List<String> ids) {
        if (!Utils.isEmpty(ids)) {
            this.monitorBatchAlarmSettingPersistence.deleteAll(ids);
        }
    }

    @Override
    public void modify(MonitorBatchAlarmSetting model) {
        // A model without an id is dropped silently instead of being passed to update.
        if (model != null && !Utils.isEmpty(model.getId())) {
            this.monitorBatchAlarmSettingPersistence.update(model);
        }
    }

    @Override
    public void batchModify(List<MonitorBatchAlarmSetting> models) {
        if (Utils.isEmpty(models)) {
            return;
        }
        this.monitorBatchAlarmSettingPersistence.batchUpdateById(models);
    }

    @Override
    public MonitorBatchAlarmSetting queryByName(String name, String categoryId) {
        // Only the name is checked; a null or empty categoryId still reaches selectByName.
        if (Utils.isEmpty(name)) {
            return null;
        }
        return this.monitorBatchAlarmSettingPersistence.selectByName(name, categoryId);
    }

    /**
     * Both clean-up calls take no arguments and run unconditionally; what they remove is decided
     * in the persistence layer.
     */
    @Override
    public void removeMigrationData() {
        this.monitorBatchAlarmSettingPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        this.monitorBatchAlarmSettingPersistence.dropData();
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryByCategoryId(String categoryId, String ...fields) {
        if (!Utils.isEmpty(categoryId)) {
            return this.monitorBatchAlarmSettingPersistence.queryByCategoryId(categoryId,fields);
        }
        // An empty categoryId yields null, not an empty list.
        return null;
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryInIds(List<String> batchSettingIds, String... fields) {
        if(Utils.isEmpty(batchSettingIds)){
            return null;
        }
        return this.monitorBatchAlarmSettingPersistence.queryInIds(batchSettingIds,fields);
    }

    /**
     * No guard here: scheduleId, even null, goes straight to persistence, and its long result is
     * returned as is.
     */
    @Override
    public long queryByScheduleRangeId(String scheduleId) {
        return this.monitorBatchAlarmSettingPersistence.queryByScheduleRangeId(scheduleId);
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleId, String... fields) {
        return this.monitorBatchAlarmSettingPersistence.queryAllByRangeScheduleId(scheduleId,fields);
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryByCategoryIds(Collection<String> categoryIds, String... fields) {
        if(Utils.isEmpty(categoryIds)){
            return null;
        }
        return this.monitorBatchAlarmSettingPersistence.queryByCategoryIds(categoryIds,fields);
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryByDevicesIds(List<String> deviceIds, String... fields) {
        if(Utils.isEmpty(deviceIds)){
            return null;
        }
        // The whole id list and the field names go to queryByDevicesId in one call; an empty list
        // returns null before that call is made.
        return this.monitorBatchAlarmSettingPersistence.queryByDevicesId(deviceIds,fields);
    }
}
