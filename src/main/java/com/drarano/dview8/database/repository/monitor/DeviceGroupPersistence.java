/*
 * Declares the storage operations for DeviceGroup records. These cover lookups by single id, by id
 * lists and by filter maps, single and batch creation, update, removal of a whole group or of some
 * device ids from one, and clearing all data. The implementing class decides how each operation is
 * carried out.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.DeviceGroup;

import java.util.List;
import java.util.Map;

public  interface DeviceGroupPersistence{

    List<DeviceGroup> queryDeviceGroups(List<String> groupids, List<String> groupnames, Map<String, String> filterCondtions, List<String> fieldNames);

	/**
	 * 方法描述 根据id查询设备组
	 * 
	 * @param id
	 *            id
	 * @return 设备组
	 */
	DeviceGroup selectDeviceGroupById(String id);

	void createDeviceGroup(DeviceGroup deviceGroup);

    void updateDeviceGroup(DeviceGroup deviceGroup);

    void removeDeviceGroupById(String deviceGroupId);

    void removeDevice(String deviceGroupId, List<String> deviceIds);

    List<String> queryDeviceIdsById(String deviceGroupId);

    DeviceGroup findDeviceGroup(String deviceGroupId);

    void removeMigrationData();

    void createDeviceGroups(List<DeviceGroup> toAddDeviceGroups);

    void dropData();

    /**
     * Because fields is varargs, callers may pass only the id list.
     */
    List<DeviceGroup> queryDeviceGroupByIds(List<String> ids,String... fields);
}
