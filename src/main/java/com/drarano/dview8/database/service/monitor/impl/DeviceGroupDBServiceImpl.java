/*
 * Spring service for device groups in front of DeviceGroupPersistence. It adds timestamps and ids
 * on create and update, forces an updateTime sort on queries, and guards some calls against empty
 * input. removeDevice(List) chains two persistence calls: it first finds the groups that hold the
 * given devices, then strips those devices from each group found. Times are stored as epoch
 * milliseconds read from new Date().
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.monitor.DeviceGroup;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.DeviceGroupPersistence;
import com.drarano.dview8.database.service.monitor.DeviceGroupDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceGroupDBServiceImpl implements DeviceGroupDBService {

    @Autowired
    private DeviceGroupPersistence deviceGroupPersistence;

    @Override
    public List<DeviceGroup> queryDeviceGroups(List<String> userIds, List<String> deviceIds, Map<String, String> sorts, List<String> fields) throws Exception {
        // Results are always sorted by updateTime descending. With no sorts given, a fresh
        // LinkedMap keeps that as the only, insertion-ordered entry. Otherwise the key is written
        // into the caller's own map, overriding any updateTime direction they chose, so that map
        // must be mutable.
        if (Utils.isEmpty(sorts)) {
            sorts = new LinkedMap();
            sorts.put("updateTime", "DESC");
        } else {
            sorts.put("updateTime", "DESC");
        }
        return deviceGroupPersistence.queryDeviceGroups(userIds, deviceIds, sorts, fields);
    }

    @Override
    public void createDeviceGroup(DeviceGroup deviceGroup) throws Exception {
        // Creation and update times come from two separate clock reads and can differ by a
        // millisecond; any id already on the group is replaced by Utils.getUUID().
        deviceGroup.setCreateTime(new Date().getTime());
        deviceGroup.setId(Utils.getUUID());
        deviceGroup.setUpdateTime(new Date().getTime());
        deviceGroupPersistence.createDeviceGroup(deviceGroup);
    }

    @Override
    public void updateDeviceGroup(String id, String name, String des, List<String> deviceIds) throws Exception {
        // A fresh object carries only the id, name, description, device ids and a new updateTime;
        // other fields such as createTime stay unset, and the persistence layer decides how they
        // are treated.
        DeviceGroup deviceGroup = new DeviceGroup();
        deviceGroup.setUpdateTime(new Date().getTime());
        deviceGroup.setDeviceIds(deviceIds);
        deviceGroup.setId(id);
        deviceGroup.setName(name);
        deviceGroup.setDescription(des);
        deviceGroupPersistence.updateDeviceGroup(deviceGroup);
    }

    @Override
    public void removeDeviceGroupById(String id) throws Exception {
        deviceGroupPersistence.removeDeviceGroupById(id);
    }

    @Override
    public DeviceGroup queryDeviceGroupById(String id)
            throws Exception {
        return deviceGroupPersistence.selectDeviceGroupById(id);
    }

    @Override
    public void removeDevice(String id, List<String> deviceIds) throws Exception {
        deviceGroupPersistence.removeDevice(id, deviceIds);
    }

    @Override
    public List<String> queryDeviceIdsById(String id) throws Exception {
        // An empty id yields null rather than an empty list.
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceGroupPersistence.queryDeviceIdsById(id);
    }

    @Override
    public DeviceGroup findDeviceGroup(String name) {
        if (Utils.isEmpty(name)) {
            return null;
        }

        return deviceGroupPersistence.findDeviceGroup(name);
    }

    @Override
    public void removeDevice(List<String> deviceIds) throws Exception {
        // Only id and deviceIds are requested, which is all the per-group removal needs; the
        // persistence query is called directly, so no updateTime sort is forced here.
        List<String> fileds = new ArrayList<String>();
        fileds.add("id");
        fileds.add("deviceIds");
        List<DeviceGroup> deviceGroups = deviceGroupPersistence.queryDeviceGroups(null, deviceIds, null, fileds);
        // Makes one persistence call per matching group, each removing the full device id list;
        // for example, devices d1 and d2 found in groups g1 and g3 cause two calls.
        for (DeviceGroup deviceGroup : deviceGroups) {
            deviceGroupPersistence.removeDevice(deviceGroup.getId(), deviceIds);
        }
    }

    @Override
    public void createDeviceGroups(List<DeviceGroup> deviceGroups) throws Exception {
        deviceGroupPersistence.createDeviceGroups(deviceGroups);
    }

    @Override
    public void removeMigrationData() {
        deviceGroupPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        deviceGroupPersistence.dropData();
    }

    @Override
    public List<DeviceGroup> queryDeviceGroupByIds(List<String> groupIds, String... fields) {
        // An empty group id list returns a new empty list rather than null, unlike
        // queryDeviceIdsById.
        if(Utils.isEmpty(groupIds)){
            return Lists.newArrayList();
        }
        return deviceGroupPersistence.queryDeviceGroupByIds(groupIds,fields);
    }
}
