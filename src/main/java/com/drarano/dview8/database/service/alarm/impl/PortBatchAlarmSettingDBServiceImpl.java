/*
 * Wraps PortBatchAlarmSettingPersistence for port batch alarm settings, forwarding each call after
 * at most a null or emptiness check on its input. Guarded writes with nothing to write return
 * silently. Guarded reads with an empty key or id list return null without a store call. The
 * injected persistence bean is the only field, so the service keeps no other state and relies on
 * Spring wiring before use.
 */
package com.drarano.dview8.database.service.alarm.impl;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.PortBatchAlarmSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.alarm.PortBatchAlarmSettingPersistence;
import com.drarano.dview8.database.service.alarm.PortBatchAlarmSettingDBService;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortBatchAlarmSettingDBServiceImpl implements PortBatchAlarmSettingDBService {
    @Autowired
    private PortBatchAlarmSettingPersistence portBatchAlarmSettingPersistence;

    @Override
    public void add(PortBatchAlarmSetting model) {
        if (model != null) {
            this.portBatchAlarmSettingPersistence.insert(model);
        }
    }

    @Override
    public void batchAdd(List<PortBatchAlarmSetting> models) {
        if (!Utils.isEmpty(models)) {
            this.portBatchAlarmSettingPersistence.batchInsert(models);
        }
    }

    @Override
    public PortBatchAlarmSetting queryById(String id) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return this.portBatchAlarmSettingPersistence.selectById(id);
    }

    @Override
    public List<PortBatchAlarmSetting> queryAll() {
        return this.portBatchAlarmSettingPersistence.selectAll();
    }

    @Override
    public PageResultDto<PortBatchAlarmSetting> listPage(Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts, PortBatchAlarmSetting condition) {
        // Page number and size default only when null; a caller passing 0 or a negative value has
        // it forwarded to selectPage unchanged.
        if (null == pageNo) {
            pageNo = 1;
        }
        if (null == pageSize) {
            pageSize = 10;
        }
        // Without sort keys the page is ordered by updateTime descending, using a fresh map so the
        // argument is left as it was.
        if (Utils.isEmpty(sorts)) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return this.portBatchAlarmSettingPersistence.selectPage(pageNo, pageSize, sorts, condition);
    }

    @Override
    public void deleteById(String id) {
        if (!Utils.isEmpty(id)) {
            this.portBatchAlarmSettingPersistence.deleteById(id);
        }
    }

    @Override
    public void deleteAll(List<String> ids) {
        if (!Utils.isEmpty(ids)) {
            this.portBatchAlarmSettingPersistence.deleteAll(ids);
        }
    }

    @Override
    public void modify(PortBatchAlarmSetting model) {
        // Both a model and a non-empty id are required; otherwise the update is skipped without
        // notice.
        if (model != null && !Utils.isEmpty(model.getId())) {
            this.portBatchAlarmSettingPersistence.update(model);
        }
    }

    @Override
    public void batchModify(List<PortBatchAlarmSetting> models) {
        // When Utils.isEmpty reports the list empty, the call ends here and batchUpdateById is not
        // reached.
        if (Utils.isEmpty(models)) {
            return;
        }
        this.portBatchAlarmSettingPersistence.batchUpdateById(models);
    }

    @Override
    public PortBatchAlarmSetting queryByName(String name) {
        // Names are matched without any category argument, and an empty name returns null.
        if (Utils.isEmpty(name)) {
            return null;
        }
        return this.portBatchAlarmSettingPersistence.selectByName(name);
    }

    @Override
    public void removeMigrationData() {
        this.portBatchAlarmSettingPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        this.portBatchAlarmSettingPersistence.dropData();
    }

    @Override
    public long queryByScheduleRangeId(String scheduleId) {
        // scheduleId is forwarded unchecked, and the long returned by persistence passes through
        // untouched.
        return this.portBatchAlarmSettingPersistence.queryByScheduleRangeId(scheduleId);
    }

    @Override
    public List<PortBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleId, String... fields) {
        return this.portBatchAlarmSettingPersistence.queryAllByRangeScheduleId(scheduleId,fields);
    }

    @Override
    public List<PortBatchAlarmSetting> queryInIds(List<String> ids, String... fields) {
        if(Utils.isEmpty(ids)){
            return null;
        }
        return this.portBatchAlarmSettingPersistence.queryInIds(ids,fields);
    }

    @Override
    public List<PortBatchAlarmSetting> queryInDeviceIds(List<String> deviceIds, String... fields) {
        // Device ids are checked like the record ids in queryInIds: an empty list returns null;
        // otherwise the list and the field names go to queryInDeviceIds together.
        if(Utils.isEmpty(deviceIds)){
            return null;
        }
        return this.portBatchAlarmSettingPersistence.queryInDeviceIds(deviceIds,fields);
    }
}
