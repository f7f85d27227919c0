/*
 * Gives the rest of the program access to trap batch alarm settings through
 * TrapBatchAlarmSettingPersistence, which Spring injects as the only field. Every method is a
 * single delegation. Where an input can be null or empty, a check comes first: writes then do
 * nothing and reads return null. Beyond the common operations it offers a query by a condition
 * object, which requires a non-null condition.
 */
package com.drarano.dview8.database.service.alarm.impl;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.TrapBatchAlarmSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.alarm.TrapBatchAlarmSettingPersistence;
import com.drarano.dview8.database.service.alarm.TrapBatchAlarmSettingDBService;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TrapBatchAlarmSettingDBServiceImpl implements TrapBatchAlarmSettingDBService {
    @Autowired
    private TrapBatchAlarmSettingPersistence trapBatchAlarmSettingPersistence;

    @Override
    public void add(TrapBatchAlarmSetting model) {
        if (model != null) {
            this.trapBatchAlarmSettingPersistence.insert(model);
        }
    }

    @Override
    public void batchAdd(List<TrapBatchAlarmSetting> models) {
        if (!Utils.isEmpty(models)) {
            this.trapBatchAlarmSettingPersistence.batchInsert(models);
        }
    }

    @Override
    public TrapBatchAlarmSetting queryById(String id) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return this.trapBatchAlarmSettingPersistence.selectById(id);
    }

    @Override
    public List<TrapBatchAlarmSetting> queryAll() {
        return this.trapBatchAlarmSettingPersistence.selectAll();
    }

    @Override
    public PageResultDto<TrapBatchAlarmSetting> listPage(Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts, TrapBatchAlarmSetting condition) {
        // Missing page arguments become 1 and 10; a pageSize of 0 is not null, so it reaches
        // selectPage unchanged.
        if (null == pageNo) {
            pageNo = 1;
        }
        if (null == pageSize) {
            pageSize = 10;
        }
        // With no sort keys the query is ordered by updateTime descending through a newly built
        // map.
        if (Utils.isEmpty(sorts)) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return this.trapBatchAlarmSettingPersistence.selectPage(pageNo, pageSize, sorts, condition);
    }

    @Override
    public void deleteById(String id) {
        if (!Utils.isEmpty(id)) {
            this.trapBatchAlarmSettingPersistence.deleteById(id);
        }
    }

    @Override
    public void deleteAll(List<String> ids) {
        if (!Utils.isEmpty(ids)) {
            this.trapBatchAlarmSettingPersistence.deleteAll(ids);
        }
    }

    @Override
    public void modify(TrapBatchAlarmSetting model) {
        // update is only called for a model that has an id; a model lacking one is dropped
        // silently.
        if (model != null && !Utils.isEmpty(model.getId())) {
            this.trapBatchAlarmSettingPersistence.update(model);
        }
    }

    @Override
    public void batchModify(List<TrapBatchAlarmSetting> models) {
        if (Utils.isEmpty(models)) {
            return;
        }
        this.trapBatchAlarmSettingPersistence.batchUpdateById(models);
    }

    @Override
    public TrapBatchAlarmSetting queryByName(String name) {
        // An empty name gives null without a lookup.
        if (Utils.isEmpty(name)) {
            return null;
        }
        return this.trapBatchAlarmSettingPersistence.selectByName(name);
    }

    @Override
    public List<TrapBatchAlarmSetting> queryByCondition(TrapBatchAlarmSetting condition) {
        // A null condition returns null before selectByCondition is reached; any non-null
        // condition, even one with every field unset, is passed on.
        if(null == condition){
            return null;
        }
        return this.trapBatchAlarmSettingPersistence.selectByCondition(condition);
    }

    /**
     * Both removal methods below take no arguments and run unconditionally, leaving their scope to
     * the persistence layer.
     */
    @Override
    public void removeMigrationData() {
        this.trapBatchAlarmSettingPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        this.trapBatchAlarmSettingPersistence.dropData();
    }

    @Override
    public List<TrapBatchAlarmSetting> queryInIds(List<String> ids, String... fields) {
        // An empty id list gives null, not an empty list.
        if(Utils.isEmpty(ids)){
            return null;
        }
        return this.trapBatchAlarmSettingPersistence.queryInIds(ids,fields);
    }

    @Override
    public long queryByScheduleRangeId(String scheduleId) {
        // scheduleId is forwarded unchecked, and the long answer is returned unchanged.
        return this.trapBatchAlarmSettingPersistence.queryByScheduleRangeId(scheduleId);
    }

    @Override
    public List<TrapBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleId, String... fields) {
        return this.trapBatchAlarmSettingPersistence.queryAllByRangeScheduleId(scheduleId,fields);
    }

    @Override
    public List<TrapBatchAlarmSetting> queryInDeviceIds(List<String> ids,String ...fields) {
        // No check on the id list here; it goes to queryInDeviceIds together with the requested
        // field names as they were received.
        return this.trapBatchAlarmSettingPersistence.queryInDeviceIds(ids,fields);
    }
}
