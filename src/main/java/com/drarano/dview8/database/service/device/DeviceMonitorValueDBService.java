/*
 * Declares batch writes of device monitor values, and reads by device, instance and template, or
 * by category name alone or together with a device id.
 */
package com.drarano.dview8.database.service.device;

import com.drarano.dview8.common.model.monitor.DeviceMonitorValue;

import java.util.List;

public interface DeviceMonitorValueDBService {

    void add0rUpadate(List<DeviceMonitorValue> monitorValues);

    DeviceMonitorValue queryByDeviceIdAndMonitorTemplate(String deviceId, String instanceName, String templateId);

    List<DeviceMonitorValue> queryByMonitorCategoryName(String categoryName);
    
    List<DeviceMonitorValue> queryByDeviceIdAndMonitorCategoryName(String deviceId, String categoryName);    

}
