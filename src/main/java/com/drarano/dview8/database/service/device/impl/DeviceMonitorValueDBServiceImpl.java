/*
 * Saves and reads device monitor values through DeviceMonitorValuePersistence. Before a batch is
 * saved, each incoming value is matched to a stored row by device, monitor template and category.
 * A matched value takes that row's id, so the save that follows can target the existing record.
 * Values with no match keep whatever id they already carry. Reads go straight to persistence, and
 * only the category-name query guards its argument.
 */
package com.drarano.dview8.database.service.device.impl;

import com.drarano.dview8.common.model.monitor.DeviceMonitorValue;
import com.drarano.dview8.database.repository.device.DeviceMonitorValuePersistence;
import com.drarano.dview8.database.service.device.DeviceMonitorValueDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceMonitorValueDBServiceImpl implements DeviceMonitorValueDBService
{

    @Autowired
    private DeviceMonitorValuePersistence deviceMonitorValuePersistence;

    @Override
    public void add0rUpadate(List<DeviceMonitorValue> deviceMonitorValues) {
        
        // Costs one select per element: a batch of 50 values means 50 lookups before the single
        // save. A null list throws NullPointerException here because nothing guards it.
        for (DeviceMonitorValue deviceMonitorValue : deviceMonitorValues) {
            DeviceMonitorValue deviceMonitorValueDB = deviceMonitorValuePersistence
                    .selectByDeviceIdMonitorTemplateIdAndMonitorCategory(deviceMonitorValue);
            if (deviceMonitorValueDB != null) {
                // Writes the stored id into the caller's object. The batch save below depends on
                // these ids being filled in first.
                deviceMonitorValue.setId(deviceMonitorValueDB.getId());
            }
        }
        
        deviceMonitorValuePersistence.add0rUpadate(deviceMonitorValues);
    }

    @Override
    public DeviceMonitorValue queryByDeviceIdAndMonitorTemplate(String deviceId, String monitorTemplateId,
            String monitorCategoryName) {
        return deviceMonitorValuePersistence.selectByDeviceIdAndMonitorTemplate(deviceId, monitorTemplateId,
                monitorCategoryName);
    }

    @Override
    public List<DeviceMonitorValue> queryByMonitorCategoryName(String monitorCategoryName) {
        // Only null is rejected; an empty string still reaches the query.
        if (monitorCategoryName == null) {
            return null;
        }
        return deviceMonitorValuePersistence.selectByMonitorCategoryName(monitorCategoryName);
    }

    @Override
    public List<DeviceMonitorValue> queryByDeviceIdAndMonitorCategoryName(String deviceId, String monitorCategoryName) {
        return deviceMonitorValuePersistence.selectByDeviceIdAndMonitorCategoryName(deviceId, monitorCategoryName);
    }

}
