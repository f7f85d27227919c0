/*
 * Declares storage operations for DeviceType records. It covers single and batch insert, lookups
 * by id, ids, name and device category ids, updates by id or from field maps, and deletions. It
 * also has a paged search with a probe-based count, a name-ordered listing, and raw Spring Data
 * MongoDB query and delete.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.DeviceType;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface DeviceTypePersistence {
    DeviceType insert(DeviceType deviceType);

    List<DeviceType> batchInsert(List<DeviceType> deviceTypes);

    DeviceType selectById(String id, String... fields);

    DeviceType deleteById(String id);

    int deleteAll(List<String> ids);

    DeviceType updateById(String id, DeviceType deviceType);

    int batchMapUpdateById(List<Map<String, Object>> records);

    List<DeviceType> selectAllByIds(List<String> ids);

    List<DeviceType> selectAll();

    DeviceType selectByName(String name);

    /**
     * Pass the same DeviceType probe to count so the page and its total agree.
     */
    List<DeviceType> selectByPage(Integer page, Integer pageSize, Map<String, String> sort, DeviceType deviceType);

    long count(DeviceType deviceType);

    List<DeviceType> selectByDeviceCategoryId(String deviceCategoryId);

    /**
     * isAsc is a primitive boolean, so null cannot be passed.
     */
    List<DeviceType> selectAllOrderByName(boolean isAsc);

    List<DeviceType> selectByDeviceCategoryIds(List<String> deviceCategoryIds);

    void removeMigrationData();

    List<DeviceType> query(Query query);

    int delete(Query query);

}
