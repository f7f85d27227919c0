/*
 * Declares reads of device monitor values by device, monitor template and category, plus one batch
 * write that takes a whole list.
 */
package com.drarano.dview8.database.repository.device;

import com.drarano.dview8.common.model.monitor.DeviceMonitorValue;

import java.util.List;

/**
 * 属性组数据的操作接口
 */
public interface DeviceMonitorValuePersistence {

    /**
     * 根据设备ID，指标模板ID， 指标类型查指标数据
     * @param deviceMonitorValueSearch
     * @return
     */
    public DeviceMonitorValue selectByDeviceIdMonitorTemplateIdAndMonitorCategory(DeviceMonitorValue deviceMonitorValueSearch);

    public void add0rUpadate(List<DeviceMonitorValue> deviceMonitorValues);

    /**
     * Uses the same keys as the search-object lookup above, passed as three separate strings
     * instead of a DeviceMonitorValue.
     */
    DeviceMonitorValue selectByDeviceIdAndMonitorTemplate(String deviceId, String monitorTemplateId, String monitorCatetory);

    public List<DeviceMonitorValue> selectByMonitorCategoryName(String categoryName);
    public List<DeviceMonitorValue> selectByDeviceIdAndMonitorCategoryName(String deviceId,String categoryName);
}
