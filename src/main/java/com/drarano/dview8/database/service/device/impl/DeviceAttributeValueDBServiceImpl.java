/*
 * Spring service that looks up, saves and bulk-deletes device attribute values through the
 * injected DeviceAttributeValuePersistence, with guards on some arguments. A single lookup returns
 * null only when both the device id and the oid are empty. A delete with an empty id list returns
 * 0 without reaching the store. Saving forwards the value unchanged.
 */
package com.drarano.dview8.database.service.device.impl;

import com.drarano.dview8.common.model.monitor.DeviceAttributeValue;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DeviceAttributeValuePersistence;
import com.drarano.dview8.database.service.device.DeviceAttributeValueDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceAttributeValueDBServiceImpl implements DeviceAttributeValueDBService
{

    @Autowired
    private DeviceAttributeValuePersistence deviceAttributeValuePersistence;

    @Override
    public DeviceAttributeValue queryDeviceByDeviceIdAndOid(String deviceId, String oid) {
        // Uses && so that one present key is enough: deviceId "" with a non-empty oid is still
        // sent to the query.
        if (Utils.isEmpty(deviceId) && Utils.isEmpty(oid)) {
            return null;
        }
        return deviceAttributeValuePersistence.queryDeviceByDeviceIdAndOid(deviceId, oid);
    }

    @Override
    public DeviceAttributeValue add0rUpadate(DeviceAttributeValue deviceAttributeValue) {
        // Forwards straight to insert with no lookup first and returns whatever insert returns.
        return deviceAttributeValuePersistence.insert(deviceAttributeValue);
    }

    @Override
    public List<DeviceAttributeValue> queryByDeviceIdAndOids(String deviceId, List<String> oids) {
        return deviceAttributeValuePersistence.selectByDeviceIdAndOids(deviceId, oids);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty or null id list counts as zero rows removed.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return deviceAttributeValuePersistence.removeByDeviceIds(deviceIds);
    }

}
