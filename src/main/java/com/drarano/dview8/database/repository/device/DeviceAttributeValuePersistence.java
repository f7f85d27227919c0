/*
 * Declares lookups, a single insert and a bulk removal by device ids for device attribute values
 * keyed by device id and oid.
 */
package com.drarano.dview8.database.repository.device;

import com.drarano.dview8.common.model.monitor.DeviceAttributeValue;

import java.util.List;

public interface DeviceAttributeValuePersistence {
    //根据设备id和oid查询设备属性值-- Device 详情
    DeviceAttributeValue queryDeviceByDeviceIdAndOid(String deviceId, String oid);

    DeviceAttributeValue insert(DeviceAttributeValue deviceAttributeValue);

    /**
     * 根据设备id和oid列表查询设备属性值列表
     * @param deviceId
     * @param oids
     * @return
     */
    List<DeviceAttributeValue> selectByDeviceIdAndOids(String deviceId, List<String> oids);
    /**
     * Returns a primitive long, so an implementation must report a number, never null.
     */
    long removeByDeviceIds(List<String> deviceIds);
}
