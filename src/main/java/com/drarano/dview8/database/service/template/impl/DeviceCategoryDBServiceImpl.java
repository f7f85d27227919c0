/*
 * Checks and fills in arguments for device-category storage calls, then hands each request to the
 * injected DeviceCategoryPersistence, which does the actual reads and writes. Each method runs in
 * one pass: test the input, return early when it is missing, otherwise delegate once and return
 * the persistence result unchanged. The only shared state is that persistence bean, which Spring
 * sets before any method is called. Paged listing and counting turn a DeviceCategory example
 * object into a condition map keyed by stored field names. Listing also supplies a default page
 * size, page number and sort order.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.DeviceCategory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.DeviceCategoryPersistence;
import com.drarano.dview8.database.service.template.DeviceCategoryDBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 设备类型DB层操作实现类
 * 
 */
@Service
public class DeviceCategoryDBServiceImpl implements DeviceCategoryDBService {

    /**
     * Set by Spring injection; every method goes through it, so an instance built by hand leaves
     * it null and fails on first use.
     */
    @Autowired
    private DeviceCategoryPersistence deviceCategoryPersistence;

    @Override
    public DeviceCategory queryDeviceCategoryById(String deviceCategoryId) {
        // Only null is caught here, so an empty string still reaches persistence, while
        // queryByName and queryById below reject it through Utils.isEmpty.
        if (deviceCategoryId == null) {
            return null;
        }
        return deviceCategoryPersistence.queryDeviceCategoryById(deviceCategoryId);
    }

    @Override
    public void createDeviceCategorys(List<DeviceCategory> deviceCategorys) {
        // When Utils.isEmpty reports the list empty, the write is skipped silently; the method
        // returns nothing, so callers cannot tell a skipped call from a performed one.
        if (!Utils.isEmpty(deviceCategorys)) {
            deviceCategoryPersistence.createDeviceCategorys(deviceCategorys);
        }
    }

    @Override
    public void modifyDeviceCategorys(List<DeviceCategory> deviceCategorys) {
        // Same rule as create: an empty list means no storage call.
        if (!Utils.isEmpty(deviceCategorys)) {
            deviceCategoryPersistence.modifyDeviceCategorys(deviceCategorys);
        }
    }

    @Override
    public void removeDeviceCategorys(List<String> deviceCategoryIds) {
        // Same rule as create: an empty id list means no storage call.
        if (!Utils.isEmpty(deviceCategoryIds)) {
            deviceCategoryPersistence.removeDeviceCategorys(deviceCategoryIds);
        }
    }

    /**
     * 查询列表
     *
     * @param deviceCategory
     * @param pageSize
     * @param pageNo
     * @param sorts
     * @return
     */
    @Override
    public List<DeviceCategory> queryDeviceCategorys(DeviceCategory deviceCategory, Integer pageSize, Integer pageNo,
            Map<String, String> sorts) {
        // The condition stays null when no example object is given and is passed on as null.
        // Otherwise only fields that are set become keys, under the stored field names.
        Map<String, Object> condition = null;
        if (deviceCategory != null) {
            condition = new HashMap<>();
            if (deviceCategory.getDeviceCategory() != null) { // 设备类型名称
                condition.put("deviceCategory", deviceCategory.getDeviceCategory());
            }
            // 是否内置
            if (deviceCategory.getIsBuiltIn() != null) {
                condition.put("isBuiltIn", deviceCategory.getIsBuiltIn());
            }
        }
        // Example: pageSize 0 and pageNo -2 become 10 and 1, so the call asks for the first ten
        // records. Positive values pass through unchanged.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (sorts == null || sorts.isEmpty()) {
            // A new LinkedMap is built only when the caller gave none or an empty one, so a
            // caller's map is not modified here. LinkedMap keeps insertion order, which matters if
            // more sort keys are added next to this one.
            sorts = new LinkedMap();
            // 默认按照修改时间降序排列
            sorts.put("updateTime", "DESC");
        }
        return deviceCategoryPersistence.queryDeviceCategorys(condition, pageSize, pageNo, sorts);
    }

    @Override
    public Long queryCount(DeviceCategory deviceCategory) {
        Map<String, Object> condition = null;
        if (deviceCategory != null) {
            condition = new HashMap<>();
            // The name key is put even when its value is null, while isBuiltIn is put only when
            // set. The list query above adds the name only when it is non-null.
            condition.put("deviceCategory", deviceCategory.getDeviceCategory()); // 设备类型名称
            // 是否内置
            if (deviceCategory.getIsBuiltIn() != null) {
                condition.put("isBuiltIn", deviceCategory.getIsBuiltIn());
            }
        }
        return deviceCategoryPersistence.queryCount(condition);
    }

    @Override
    public List<DeviceCategory> queryAll() {
        // No filter or paging: the whole collection comes back as persistence gives it.
        return deviceCategoryPersistence.queryAll();
    }

    @Override
    public List<DeviceCategory> queryAllByDeviceCategory(DeviceCategory deviceCategory) {
        // Both the example object and its name must be present; otherwise the caller gets null
        // rather than an empty list.
        if (deviceCategory == null || deviceCategory.getDeviceCategory() == null) {
            return null;
        }
        return deviceCategoryPersistence.queryAllByDeviceCategory(deviceCategory);
    }

    @Override
    public DeviceCategory queryByName(String name) {
        // An empty name returns null without a lookup.
        if (Utils.isEmpty(name)) {
            return null;
        }
        return deviceCategoryPersistence.selectByName(name);
    }

    @Override
    public List<String> queryNameByIds(List<String> ids) {
        // An empty id list returns null, not an empty list.
        if (Utils.isEmpty(ids)) {
            return null;
        }
        return deviceCategoryPersistence.selectNameByIds(ids);
    }

    @Override
    public List<DeviceCategory> queryByIds(List<String> ids) {
        if (Utils.isEmpty(ids)) {
            return null;
        }
        return deviceCategoryPersistence.selectByIds(ids);
    }

    @Override
    public List<DeviceCategory> queryByNames(List<String> names) {
        // Unlike the id-based lookups, an empty name list yields a new empty list instead of null,
        // so callers can iterate the result directly.
        if (Utils.isEmpty(names)) {
            return new ArrayList<>();
        }
        return deviceCategoryPersistence.selectByNames(names);
    }

    @Override
    public DeviceCategory queryById(String id, List<String> fields) {
        // fields is handed on unchecked; only the id is tested.
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceCategoryPersistence.queryById(id, fields);
    }

    @Override
    public List<DeviceCategory> queryByNames(List<String> names, String... fields) {
        if (Utils.isEmpty(names)) {
            return new ArrayList<>();
        }
        return deviceCategoryPersistence.queryByNames(names, fields);
    }

    @Override
    public void removeMigrationData() {
        // Unconditional delegation; which records count as migration data is decided in
        // persistence.
        deviceCategoryPersistence.removeMigrationData();
    }

    @Override
    public List<DeviceCategory> query(Query query) {
        // A raw Spring Data MongoDB Query built by the caller, with its criteria, sorting and
        // paging, goes through with no checks.
        return deviceCategoryPersistence.query(query);
    }

    @Override
    public int delete(Query query) {
        // Returns the persistence layer's int result unchanged.
        return deviceCategoryPersistence.delete(query);
    }

}
