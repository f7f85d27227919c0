/*
 * Declares storage operations for DeviceModule records. It covers single and batch insert, lookups
 * by id, ids or name, update by id, batch update from field maps, and deletion. It also has a
 * paged search whose count takes the same DeviceModule probe.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.DeviceModule;

import java.util.List;
import java.util.Map;

public interface DeviceModulePersistence {
    DeviceModule insert(DeviceModule deviceModule);

    List<DeviceModule> batchInsert(List<DeviceModule> deviceModules);

    DeviceModule selectById(String id);

    DeviceModule deleteById(String id);

    int deleteAll(List<String> ids);

    DeviceModule updateById(String id, DeviceModule deviceModule);

    /**
     * No id parameter is passed, so each map has to carry the identity of the record it updates.
     */
    int batchMapUpdateById(List<Map<String, Object>> records);

    List<DeviceModule> selectAllByIds(List<String> ids);

    List<DeviceModule> selectAll();

    DeviceModule selectByName(String name);

    List<DeviceModule> selectByPage(Integer page, Integer pageSize, Map<String, String> sort, DeviceModule deviceModule);

    long count(DeviceModule deviceModule);
}
