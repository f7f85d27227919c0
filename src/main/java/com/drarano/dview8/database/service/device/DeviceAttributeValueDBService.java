/*
 * Declares reads of stored device attribute values by device id, with either one OID or a list of
 * OIDs, a single-value save through add0rUpadate, and a bulk removal by device ids that returns a
 * long.
 */
package com.drarano.dview8.database.service.device;

import com.drarano.dview8.common.model.monitor.DeviceAttributeValue;

import java.util.List;

public interface DeviceAttributeValueDBService
{
    DeviceAttributeValue queryDeviceByDeviceIdAndOid(String deviceId, String objectId);
    
    DeviceAttributeValue add0rUpadate(DeviceAttributeValue attibuteValue);

    /**
     * <b>功能描述：</b>根据设备ID、设备属性OID集合查询<br>
     *
     * @param deviceId 设备ID
     * @param oids 设备属性OID集合
     */
    List<DeviceAttributeValue> queryByDeviceIdAndOids(String deviceId, List<String> oids);

    /**
     * <b>功能描述：</b>根据设备ID集合删除<br>
     *
     * @param deviceIds 设备ID集合
     */
    long removeByDeviceIds(List<String> deviceIds);
}
