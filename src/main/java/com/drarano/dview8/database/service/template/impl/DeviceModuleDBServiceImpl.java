/*
 * Guards device-module storage calls on top of DeviceModulePersistence. Each method rejects null
 * or empty input with a fixed fallback result; otherwise it calls the persistence bean once and
 * returns its result. The fallbacks differ by method: single and batch inserts hand back their own
 * input, single lookups and deletes return null, and batch deletes and updates return 0. Paged
 * selection fills in a default page size, page number and sort order before delegating.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.DeviceModule;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.DeviceModulePersistence;
import com.drarano.dview8.database.service.template.DeviceModuleDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * service层
 * 
 */
@Service
public class DeviceModuleDBServiceImpl implements DeviceModuleDBService {

    /**
     * Injected by Spring and used by every method; no other state is kept.
     */
    @Autowired
    private DeviceModulePersistence deviceModulePersistence;

    @Override
    public DeviceModule insert(DeviceModule deviceModule) {
        // A null module is returned as is (null) with no storage call.
        if (deviceModule == null) {
            return deviceModule;
        }
        return deviceModulePersistence.insert(deviceModule);
    }

    @Override
    public List<DeviceModule> batchInsert(List<DeviceModule> deviceModules) {
        // An empty list is handed back as the same reference, not as a new list.
        if (Utils.isEmpty(deviceModules)) {
            return deviceModules;
        }
        return deviceModulePersistence.batchInsert(deviceModules);
    }

    @Override
    public DeviceModule selectById(String id) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceModulePersistence.selectById(id);
    }

    @Override
    public DeviceModule deleteById(String id) {
        // An empty id returns null, the same value a caller sees when nothing matched.
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceModulePersistence.deleteById(id);
    }

    @Override
    public int deleteByIds(List<String> ids) {
        // Here 0 means nothing was attempted; for a real call, persistence's count is passed
        // through.
        if (Utils.isEmpty(ids)) {
            return 0;
        }
        return deviceModulePersistence.deleteAll(ids);
    }

    @Override
    public DeviceModule updateById(DeviceModule deviceModule) {
        // The id is read from the module and passed separately as the update key, so a module
        // without an id reaches persistence with a null key.
        if (deviceModule == null) {
            return null;
        }
        return deviceModulePersistence.updateById(deviceModule.getId(), deviceModule);
    }

    @Override
    public int batchUpdate(List<Map<String, Object>> list) {
        // Maps are passed on unchanged; no key or value checks happen here.
        if (Utils.isEmpty(list)) {
            return 0;
        }
        return deviceModulePersistence.batchMapUpdateById(list);
    }

    @Override
    public List<DeviceModule> selectByIds(List<String> ids) {
        // An empty id list returns null rather than an empty list.
        if (Utils.isEmpty(ids)) {
            return null;
        }
        return deviceModulePersistence.selectAllByIds(ids);
    }

    @Override
    public DeviceModule selectByName(String name) {
        if (Utils.isEmpty(name)) {
            return null;
        }
        return deviceModulePersistence.selectByName(name);
    }

    @Override
    public List<DeviceModule> selectByPage(Integer pageNo, Integer pageSize, Map<String, String> sorts,
            DeviceModule deviceModule) {
        // Defaults: a null or non-positive size becomes 10, a null or non-positive page becomes 1,
        // and missing sorts become updateTime DESC. pageNo comes before pageSize in this signature
        // and in the persistence call, the reverse of the category service.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap();
            // 默认按照修改时间降序排列
            sorts.put("updateTime", "DESC");
        }
        return deviceModulePersistence.selectByPage(pageNo, pageSize, sorts, deviceModule);
    }

    @Override
    public long count(DeviceModule deviceModule) {
        // A null filter counts as zero without a query. DeviceTypeDBServiceImpl.count instead
        // passes null straight through.
        if (deviceModule == null) {
            return 0;
        }
        return deviceModulePersistence.count(deviceModule);
    }

    @Override
    public List<DeviceModule> queryAll() {
        // No filter and no guard: returns every stored module.
        return deviceModulePersistence.selectAll();
    }
}
