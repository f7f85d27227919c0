/*
 * Serves syslog batch alarm settings from SyslogBatchAlarmSettingPersistence, which Spring injects
 * and which is the class's only state. Each method forwards to one persistence call. Most first
 * reject a null model or input that Utils.isEmpty reports empty, doing nothing for writes and
 * returning null for reads. Paged listing fills in defaults for missing page arguments and sort
 * order before querying.
 */
package com.drarano.dview8.database.service.alarm.impl;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.SyslogBatchAlarmSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.alarm.SyslogBatchAlarmSettingPersistence;
import com.drarano.dview8.database.service.alarm.SyslogBatchAlarmSettingDBService;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SyslogBatchAlarmSettingDBServiceImpl implements SyslogBatchAlarmSettingDBService {
    @Autowired
    private SyslogBatchAlarmSettingPersistence syslogBatchAlarmSettingPersistence;

    @Override
    public void add(SyslogBatchAlarmSetting model) {
        if (model != null) {
            this.syslogBatchAlarmSettingPersistence.insert(model);
        }
    }

    @Override
    public void batchAdd(List<SyslogBatchAlarmSetting> models) {
        if (!Utils.isEmpty(models)) {
            this.syslogBatchAlarmSettingPersistence.batchInsert(models);
        }
    }

    @Override
    public SyslogBatchAlarmSetting queryById(String id) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return this.syslogBatchAlarmSettingPersistence.selectById(id);
    }

    @Override
    public List<SyslogBatchAlarmSetting> queryAll() {
        return this.syslogBatchAlarmSettingPersistence.selectAll();
    }

    @Override
    public PageResultDto<SyslogBatchAlarmSetting> listPage(Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts, SyslogBatchAlarmSetting condition) {
        // Example of the defaults: pageNo null and pageSize 25 become page 1, size 25; a supplied
        // non-empty sorts map is passed on as given.
        if (null == pageNo) {
            pageNo = 1;
        }
        if (null == pageSize) {
            pageSize = 10;
        }
        // A replacement LinkedMap holding updateTime DESC is built only when no sorts are
        // supplied, leaving the caller's map untouched.
        if (Utils.isEmpty(sorts)) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return this.syslogBatchAlarmSettingPersistence.selectPage(pageNo, pageSize, sorts, condition);
    }

    @Override
    public void deleteById(String id) {
        if (!Utils.isEmpty(id)) {
            this.syslogBatchAlarmSettingPersistence.deleteById(id);
        }
    }

    @Override
    public void deleteAll(List<String> ids) {
        if (!Utils.isEmpty(ids)) {
            this.syslogBatchAlarmSettingPersistence.deleteAll(ids);
        }
    }

    @Override
    public void modify(SyslogBatchAlarmSetting model) {
        // Updates need both a model and its id; anything less is ignored without an error.
        if (model != null && !Utils.isEmpty(model.getId())) {
            this.syslogBatchAlarmSettingPersistence.update(model);
        }
    }

    @Override
    public void batchModify(List<SyslogBatchAlarmSetting> models) {
        if (Utils.isEmpty(models)) {
            return;
        }
        this.syslogBatchAlarmSettingPersistence.batchUpdateById(models);
    }

    @Override
    public SyslogBatchAlarmSetting queryByName(String name) {
        // An empty name short-circuits to null before selectByName is called.
        if (Utils.isEmpty(name)) {
            return null;
        }
        return this.syslogBatchAlarmSettingPersistence.selectByName(name);
    }

    @Override
    public void removeMigrationData() {
        // Called without arguments and without checks; the extent of the removal is set by the
        // persistence layer.
        this.syslogBatchAlarmSettingPersistence.removeMigrationData();
    }
    @Override
    public void dropData() {
        this.syslogBatchAlarmSettingPersistence.dropData();
    }

    @Override
    public List<SyslogBatchAlarmSetting> queryInIds(List<String> ids, String... fields) {
        // An empty id list returns null rather than an empty list, so callers iterating the result
        // must check for null.
        if(Utils.isEmpty(ids)){
            return null;
        }
        return this.syslogBatchAlarmSettingPersistence.queryInIds(ids,fields);
    }

    @Override
    public long queryByScheduleRangeId(String scheduleId) {
        // The schedule id is not checked here, and the long result is returned exactly as
        // persistence gives it.
        return this.syslogBatchAlarmSettingPersistence.queryByScheduleRangeId(scheduleId);
    }

    @Override
    public List<SyslogBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleId, String... fields) {
        return this.syslogBatchAlarmSettingPersistence.queryAllByRangeScheduleId(scheduleId,fields);
    }

    @Override
    public List<SyslogBatchAlarmSetting> queryInDeviceIds(List<String> deviceIds,String ...fields) {
        // Unlike queryInIds, the device id list goes to persistence with no emptiness check, so
        // null or empty input is handled there.
        return this.syslogBatchAlarmSettingPersistence.queryInDeviceIds(deviceIds,fields);
    }
}
