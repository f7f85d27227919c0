/*
 * Declares device-level operations: removing topology nodes and links for a list of device ids,
 * setting up monitor and alarm settings for devices about to be managed, filling in device
 * details, and moving devices from managed to unmanaged together with a callSource value.
 */
package com.drarano.dview8.database.service.device;

import com.drarano.dview8.common.model.alarm.DeviceAlarmSetting;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.monitor.DeviceMonitorSetting;
import com.drarano.dview8.common.model.template.MonitorTemplate;

import java.util.List;

public interface DeviceCommonService
{
    void removeTopologyNodeAndLink(List<String> deviceIds);
    
    
    void initDeviceMonitorSettings(List<Device> needManagedDevices) throws Exception;
    
    void initDeviceAlarmSettings(List<Device> needManagedDevices);
    
    /**
     * Both template-based setups take a settings object and the templates to apply to it. The
     * alarm variant also takes a network id.
     */
    void initGeneralMonitorSettings(DeviceMonitorSetting deviceMonitorSetting, List<MonitorTemplate> monitorTemplates);
    
    void initMonitorAlarmSettings(DeviceAlarmSetting deviceAlarmSetting, List<MonitorTemplate> monitorTemplates,
            String networkId);
    
    /**
     * 填充设备信息
     * @param devices
     * @throws Exception
     */
    void enhanceDeviceInfo(List<Device> devices) throws Exception;
    
    void managed2Unmanaged(List<String> deviceIds, List<Device> deviceHists, String callSource) throws Exception;
}
