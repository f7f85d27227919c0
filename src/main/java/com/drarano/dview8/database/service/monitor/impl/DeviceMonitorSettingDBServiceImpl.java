/*
 * Screens arguments for the host monitor settings store and forwards each accepted call to
 * DeviceMonitorSettingPersistence, returning whatever that call returns. When a required id, list
 * or model is null or empty, the method stops before touching storage and hands back a neutral
 * value. That value differs by method: null, 0, the input itself, a new empty list, or nothing for
 * void methods. removeMigrationData and dropData are the exceptions and forward with no check. The
 * class holds no state besides the injected persistence and needs no particular call order.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.DeviceMonitorSetting;
import com.drarano.dview8.common.model.monitor.GeneralMonitorSetting;
import com.drarano.dview8.common.model.monitor.PortMonitorSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.DeviceMonitorSettingPersistence;
import com.drarano.dview8.database.service.monitor.DeviceMonitorSettingDBService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 主机监控配置
 */
@Service
public class DeviceMonitorSettingDBServiceImpl implements DeviceMonitorSettingDBService {

    /**
     * Sole collaborator; every method in this class ends in one call on it.
     */
    @Autowired
    private DeviceMonitorSettingPersistence deviceMonitorSettingPersistence;

    @Override
    public DeviceMonitorSetting add(DeviceMonitorSetting model) {
        // A null model is returned as it is, so the caller gets null and no insert is attempted.
        if (model == null) {
            return model;
        }
        return deviceMonitorSettingPersistence.insert(model);
    }

    @Override
    public List<DeviceMonitorSetting> adds(List<DeviceMonitorSetting> models) {
        // Hands back the caller's own list, null or empty, unchanged rather than a new one, and
        // skips the batch insert.
        if (Utils.isEmpty(models)) {
            return models;
        }
        return deviceMonitorSettingPersistence.batchInsert(models);
    }

    @Override
    public DeviceMonitorSetting removeById(String id) {
        // An empty or null id yields null and no delete is issued.
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceMonitorSettingPersistence.deleteById(id);
    }

    @Override
    public int removeByIds(List<String> ids) {
        // A null or empty id list gives 0 without a storage call.
        if (Utils.isEmpty(ids)) {
            return 0;
        }
        return deviceMonitorSettingPersistence.deleteAll(ids);
    }

    @Override
    public DeviceMonitorSetting removeByDeviceId(String deviceId) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return deviceMonitorSettingPersistence.deleteByDeviceId(deviceId);
    }

    @Override
    public DeviceMonitorSetting queryById(String id) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceMonitorSettingPersistence.selectById(id);
    }

    @Override
    public List<DeviceMonitorSetting> queryByIds(List<String> ids) {
        // Unlike queryByDeviceIds, which returns an empty list, an empty id list here yields null,
        // so callers must null-check the result.
        if (Utils.isEmpty(ids)) {
            return null;
        }
        return deviceMonitorSettingPersistence.selectAllByIds(ids);
    }

    @Override
    public DeviceMonitorSetting queryByDeviceId(String deviceId, String... fields) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return deviceMonitorSettingPersistence.selectByDeviceId(deviceId, fields);
    }

    @Override
    public DeviceMonitorSetting modifyById(String id, DeviceMonitorSetting deviceMonitorSetting) {
        // With no id the passed setting comes back unchanged and nothing is written; the setting
        // object itself is not checked for null.
        if (Utils.isEmpty(id)) {
            return deviceMonitorSetting;
        }
        return deviceMonitorSettingPersistence.updateById(id, deviceMonitorSetting);
    }

    @Override
    public long turnOnOffGeneralMonitor(String deviceId, String categoryId, boolean isOpen) {
        // Both the device and the category are required; if either is missing the result is 0.
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(categoryId)) {
            return 0;
        }
        return deviceMonitorSettingPersistence.turnOnOffGeneralMonitor(deviceId, categoryId,
                isOpen);
    }

    @Override
    public long modfiesById(List<DeviceMonitorSetting> deviceMonitorSettings) {
        if (Utils.isEmpty(deviceMonitorSettings)) {
            return 0;
        }
        return deviceMonitorSettingPersistence.batchUpdateById(deviceMonitorSettings);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return deviceMonitorSettingPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public long turnOnOffPortMonitor(String deviceId, int ifIndex, boolean isOpen) {
        // Interface indexes below 1 are rejected, so 0 or -1 returns 0 without a call; 1 is the
        // smallest index forwarded.
        if (Utils.isEmpty(deviceId) || ifIndex < 1) {
            return 0;
        }
        return deviceMonitorSettingPersistence.turnOnOffPortMonitor(deviceId, ifIndex, isOpen);
    }

    @Override
    public long modifyGeneralMonitorSetting(String deviceId, List<String> deviceIds,
            String categoryId, GeneralMonitorSetting model) {
        // Accepts a single deviceId or a device id list and needs at least one of them plus a
        // category. For example, deviceId null, deviceIds ["a"] and categoryId "c" is forwarded
        // with both device arguments passed through as given. The model is not checked.
        if ((Utils.isEmpty(deviceId) && Utils.isEmpty(deviceIds)) || Utils.isEmpty(categoryId)) {
            return 0;
        }
        return deviceMonitorSettingPersistence.updateGeneralMonitorSetting(deviceId, deviceIds,
                categoryId, model);
    }

    @Override
    public void modifyPortMonitorSettings(String deviceId, List<Integer> ifIndexes,
            PortMonitorSetting model) {
        // The model must carry a non-null isOpen flag; any failed check makes the call return
        // silently, so the caller gets no signal that nothing was updated.
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(ifIndexes) || null == model
                || null == model.getIsOpen()) {
            return;
        }
        deviceMonitorSettingPersistence.updatePortMonitorSettings(deviceId, ifIndexes, model);
    }

    @Override
    public void initPortMonitorSettings(String deviceId,
            List<PortMonitorSetting> portMonitorSettings) {
        // Needs both a device and a non-empty list of port settings; otherwise nothing happens.
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(portMonitorSettings)) {
            return;
        }
        deviceMonitorSettingPersistence.initPortMonitorSettings(deviceId, portMonitorSettings);
    }

    @Override
    public List<DeviceMonitorSetting> queryByDeviceIdsOrIfIndexs(List<String> deviceIds,
            List<Integer> ifIndexs) {
        // Rejected only when both lists are empty, so one list may be null or empty and still
        // reach persistence.
        if (Utils.isEmpty(deviceIds) && Utils.isEmpty(ifIndexs)) {
            return null;
        }
        return deviceMonitorSettingPersistence.queryByDeviceIdsOrIfIndexs(deviceIds, ifIndexs);
    }

    @Override
    public DeviceMonitorSetting queryPortSettingByDevId(String deviceId) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return deviceMonitorSettingPersistence.queryPortSettingByDevId(deviceId);
    }

    @Override
    public List<DeviceMonitorSetting> queryByDeviceIds(List<String> deviceIds, String... fields) {
        // An empty device list gives a fresh mutable list rather than null, unlike queryByIds and
        // queryByDeviceIdsOrIfIndexs.
        if (Utils.isEmpty(deviceIds)) {
            return new ArrayList<>();
        }
        return deviceMonitorSettingPersistence.queryByDeviceIds(deviceIds, fields);
    }

    @Override
    public void removeMigrationData() {
        // No guard: forwards unconditionally.
        deviceMonitorSettingPersistence.removeMigrationData();
    }

    @Override
    public long addGeneralMonitorSetting(String deviceId, GeneralMonitorSetting model) {
        // Besides the device id, the model and the category id inside it must be present;
        // otherwise the result is 0.
        if (Utils.isEmpty(deviceId) || null == model || Utils.isEmpty(model.getCategoryId())) {
            return 0;
        }
        return deviceMonitorSettingPersistence.addGeneralMonitorSetting(deviceId, model);
    }

    @Override
    public long addGeneralMonitorSettings(List<String> deviceIds, GeneralMonitorSetting model) {
        // Same checks as addGeneralMonitorSetting, applied to a device id list.
        if (Utils.isEmpty(deviceIds) || null == model || Utils.isEmpty(model.getCategoryId())) {
            return 0;
        }
        return deviceMonitorSettingPersistence.addGeneralMonitorSettings(deviceIds, model);
    }

    @Override
    public long deleteGeneralMonitorSettings(List<String> deviceIds, String categoryId) {
        // Needs both a non-empty device list and a category; otherwise the result is 0.
        if (Utils.isEmpty(deviceIds) || Utils.isEmpty(categoryId)) {
            return 0;
        }
        return deviceMonitorSettingPersistence.deleteGeneralMonitorSettings(deviceIds, categoryId);
    }

    @Override
    public void dropData() {
        // Forwards unconditionally; there is no argument to check.
        deviceMonitorSettingPersistence.dropData();
    }

    @Override
    public List<String> getDeviceIds(String categoryId, Boolean isOpen, Integer interval) {
        // Only the category is checked; isOpen and interval may be null and are passed on as
        // given. An empty category returns null, not an empty list.
        if (Utils.isEmpty(categoryId)) {
            return null;
        }
        return deviceMonitorSettingPersistence.getDeviceIds(categoryId, isOpen, interval);
    }

}
