/*
 * Declares storage operations for DeviceCategory records. It covers batch create, modify and
 * remove, and lookups by id, ids and names. It also has a map-filtered search with start, limit
 * and sort arguments plus a matching count, field-map updates, migration cleanup, and raw Spring
 * Data MongoDB query and delete calls.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.DeviceCategory;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface DeviceCategoryPersistence {
    public DeviceCategory queryDeviceCategoryById(String id);

    public List<DeviceCategory> queryAllDeviceCategory();

    public void createDeviceCategorys(List<DeviceCategory> deviceCategorys);

    public void modifyDeviceCategorys(List<DeviceCategory> deviceCategorys);

    public void removeDeviceCategorys(List<String> ids);

    /**
     * Pass the same params map to queryCount so the page and its total agree.
     */
    public List<DeviceCategory> queryDeviceCategorys(
            Map<String, Object> params, Integer start, Integer limit, Map<String, String> sorted);

    public Long queryCount(Map<String, Object> params);

    List<DeviceCategory> queryAll();

    /**
     * Keyed by a parentId and given a field map, unlike modifyDeviceCategorys, which takes whole
     * DeviceCategory objects.
     */
    void update(String parentId, Map<String, Object> updateField);

	List<DeviceCategory> queryAllByDeviceCategory(DeviceCategory deviceCategory);

    DeviceCategory selectByName(String name);

	List<String> selectNameByIds(List<String> categoryIds);

    List<DeviceCategory> selectByIds(List<String> asList);

    public List<DeviceCategory> selectByNames(List<String> deviceTypes);

    /**
     * Takes fields as a List<String>, whereas queryByNames below takes them as varargs, so callers
     * must build a list here.
     */
    DeviceCategory queryById(String categoryId, List<String> fields);

    List<DeviceCategory> queryByNames(List<String> categoryIds,String... fields);

    void removeMigrationData();

    List<DeviceCategory> query(Query query);

    int delete(Query query);
}
