/*
 * Declares create, read, update and delete for device modules: single and batch insert, lookups by
 * id, ids or name, a paged selection with a count that takes the same example object, updates from
 * a full object or a list of maps, and deletes by id or ids.
 */
package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.DeviceModule;

import java.util.List;
import java.util.Map;

public interface DeviceModuleDBService {

    DeviceModule insert(DeviceModule deviceType);

    List<DeviceModule> batchInsert(List<DeviceModule> deviceTypes);

    DeviceModule selectById(String id);

    DeviceModule deleteById(String id);

    int deleteByIds(List<String> ids);

    DeviceModule updateById(DeviceModule deviceType);

    int batchUpdate(List<Map<String, Object>> updateList);

    List<DeviceModule> selectByIds(List<String> ids);

    List<DeviceModule> queryAll();

    DeviceModule selectByName(String typeName);

    List<DeviceModule> selectByPage(Integer page, Integer pageSize, Map<String, String> selectParams, DeviceModule deviceType);

    long count(DeviceModule deviceType);

}
