/*
 * Declares DeviceGroup operations: lookups by filters or ids, creating one or many groups,
 * updating a group by id, removing devices or a whole group, and clearing data. Most methods
 * declare throws Exception, so callers must catch or rethrow it.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.DeviceGroup;

import java.util.List;
import java.util.Map;

public interface DeviceGroupDBService {
    List<DeviceGroup> queryDeviceGroups(List<String> ids, List<String> deviceIds, Map<String, String> paramMap, List<String> includeMembers) throws Exception;

    /**
     * Unlike queryDeviceGroupById below, declares no checked exception, so it can be called
     * without a try block.
     */
    DeviceGroup findDeviceGroup(String id);

    DeviceGroup queryDeviceGroupById(String id) throws Exception;

    void createDeviceGroup(DeviceGroup deviceGroup) throws Exception;

    void createDeviceGroups(List<DeviceGroup> deviceGroups) throws Exception;

    void updateDeviceGroup(String id, String name, String remark, List<String> devices) throws Exception;

    void removeDevice(String name, List<String> devices) throws Exception;

    void removeDevice(List<String> devices) throws Exception;

    void removeDeviceGroupById(String id) throws Exception;

    List<String> queryDeviceIdsById(String groupId) throws Exception;

    void removeMigrationData();

	void dropData();

	List<DeviceGroup> queryDeviceGroupByIds(List<String> deviceGroupIds, String... includeMembers);
}
