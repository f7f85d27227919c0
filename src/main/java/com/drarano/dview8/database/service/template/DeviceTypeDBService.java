package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.DeviceType;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

/**
 * Declares create, read, update and delete for device types: insert and batch insert, and lookups
 * by id with optional fields, ids, name or device category ids. It also has a paged selection
 * counted with the same example object, a name-ordered listing, updates by object or by maps, and
 * deletes by id, ids or raw Query, plus migration cleanup.
 */
public interface DeviceTypeDBService {

    DeviceType insert(DeviceType deviceType);

    List<DeviceType> batchInsert(List<DeviceType> deviceTypes);

    /**
     * Calling with only an id passes an empty fields array.
     */
    DeviceType selectById(String id, String... fields);

    DeviceType deleteById(String id);

    int deleteByIds(List<String> ids);

    DeviceType updateById(DeviceType deviceType);

    int batchUpdate(List<Map<String, Object>> updateList);

    List<DeviceType> selectByIds(List<String> ids);

    List<DeviceType> selectAll();

    DeviceType selectByName(String typeName);

    List<DeviceType> selectByPage(Integer page, Integer pageSize, Map<String, String> selectParams, DeviceType deviceType);

    long count(DeviceType deviceType);

    List<DeviceType> queryByDeviceCategoryId(String id);

    List<DeviceType> queryAllOrderByName(boolean ascending);

    List<DeviceType> queryByDeviceCategoryIds(List<String> categoryIds);

    void removeMigrationData();

    List<DeviceType> query(Query query);

    int delete(Query query);
}
