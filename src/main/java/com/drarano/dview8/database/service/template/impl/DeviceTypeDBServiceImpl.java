/*
 * Guards device-type storage calls on top of DeviceTypePersistence, in the same pattern as the
 * module service. Null or empty input gets a fixed fallback; otherwise the method delegates once
 * and returns the persistence result. Paged selection supplies a default size, page and sort
 * order, and lookups by category id return null for empty input. Some methods pass their arguments
 * through with no check: count, the ordered listing and the raw Query calls.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.DeviceType;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.DeviceTypePersistence;
import com.drarano.dview8.database.service.template.DeviceTypeDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * service层
 * 
 */
@Service
public class DeviceTypeDBServiceImpl implements DeviceTypeDBService {

    /**
     * Injected by Spring; every method depends on it and no other state is kept.
     */
    @Autowired
    private DeviceTypePersistence deviceTypePersistence;

    @Override
    public DeviceType insert(DeviceType deviceType) {
        if (deviceType == null) {
            // A null type is returned as is (null) with no storage call.
            return deviceType;
        }
        return deviceTypePersistence.insert(deviceType);
    }

    @Override
    public List<DeviceType> batchInsert(List<DeviceType> deviceTypes) {
        if (Utils.isEmpty(deviceTypes)) {
            // An empty list is handed back as the same reference.
            return deviceTypes;
        }
        return deviceTypePersistence.batchInsert(deviceTypes);
    }

    @Override
    public DeviceType selectById(String id, String... fields) {
        // An empty id returns null; fields are forwarded unchecked.
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceTypePersistence.selectById(id, fields);
    }

    @Override
    public DeviceType deleteById(String id) {
        // An empty id returns null, the same value as no match.
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceTypePersistence.deleteById(id);
    }

    @Override
    public int deleteByIds(List<String> ids) {
        if (Utils.isEmpty(ids)) {
            // Here 0 means nothing was attempted.
            return 0;
        }
        return deviceTypePersistence.deleteAll(ids);
    }

    @Override
    public DeviceType updateById(DeviceType deviceType) {
        if (deviceType == null) {
            return null;
        }
        // The key is the type's own id, passed separately; a type without an id reaches
        // persistence with a null key.
        return deviceTypePersistence.updateById(deviceType.getId(), deviceType);
    }

    @Override
    public int batchUpdate(List<Map<String, Object>> list) {
        // Maps are forwarded unchanged, with no key checks.
        if (Utils.isEmpty(list)) {
            return 0;
        }
        return deviceTypePersistence.batchMapUpdateById(list);
    }

    @Override
    public List<DeviceType> selectByIds(List<String> ids) {
        if (Utils.isEmpty(ids)) {
            // An empty id list returns null rather than an empty list.
            return null;
        }
        return deviceTypePersistence.selectAllByIds(ids);
    }

    @Override
    public DeviceType selectByName(String name) {
        if (Utils.isEmpty(name)) {
            return null;
        }
        return deviceTypePersistence.selectByName(name);
    }

    @Override
    public List<DeviceType> selectByPage(Integer pageNo, Integer pageSize, Map<String, String> sorts,
            DeviceType deviceType) {
        // Example: pageSize -5, pageNo null and empty sorts become 10, 1 and a new map holding
        // updateTime DESC. A non-empty caller map is used as given.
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
        return deviceTypePersistence.selectByPage(pageNo, pageSize, sorts, deviceType);
    }

    @Override
    public long count(DeviceType deviceType) {
        // No null guard: unlike the module service, a null filter is passed to persistence instead
        // of returning 0.
        return deviceTypePersistence.count(deviceType);
    }

    @Override
    public List<DeviceType> selectAll() {
        return deviceTypePersistence.selectAll();
    }

    @Override
    public List<DeviceType> queryByDeviceCategoryId(String deviceCategoryId) {
        // A non-empty category id goes to persistence; otherwise the method returns null.
        if (!Utils.isEmpty(deviceCategoryId)) {
            return deviceTypePersistence.selectByDeviceCategoryId(deviceCategoryId);
        }
        return null;
    }

    @Override
    public List<DeviceType> queryAllOrderByName(boolean isAsc) {
        // The flag goes straight to persistence, which decides how it is applied.
        return deviceTypePersistence.selectAllOrderByName(isAsc);
    }

    @Override
    public List<DeviceType> queryByDeviceCategoryIds(List<String> deviceCategoryIds) {
        // An empty id list returns null, not an empty list.
        if (!Utils.isEmpty(deviceCategoryIds)) {
            return deviceTypePersistence.selectByDeviceCategoryIds(deviceCategoryIds);
        }
        return null;
    }

    @Override
    public void removeMigrationData() {
        // Unconditional delegation; which records are removed is decided in persistence.
        deviceTypePersistence.removeMigrationData();
    }

    @Override
    public List<DeviceType> query(Query query) {
        // A raw Spring Data MongoDB Query built by the caller passes through unchecked; delete
        // below returns persistence's int result.
        return deviceTypePersistence.query(query);
    }

    @Override
    public int delete(Query query) {
        return deviceTypePersistence.delete(query);
    }

}
