/*
 * Passes PoE power queries on the quarter-granularity table straight through to
 * DevicePoEPowerQuarterPersistence and adds no checks of its own, so empty or null arguments reach
 * the persistence layer unchanged. The four top-N methods share one signature (device ids, time
 * range, limit) and return rows as maps whose keys come from the persistence queries.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerQuarter;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerQuarterPersistence;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerQuarterDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 设备PoE功率  数据库操作 实现层
 *
 */

@Service
public class DevicePoEPowerQuarterBServiceImpl implements DevicePoEPowerQuarterDBService {

    /**
     * This is the only collaborator, and every method delegates to it with the same arguments.
     */
    @Autowired
    private DevicePoEPowerQuarterPersistence devicePoEPowerQuarterPersistence;

    @Override
    public List<DevicePoEPowerQuarter> queryPowerByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return devicePoEPowerQuarterPersistence.queryPowerByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * Returns the count reported by the persistence delete; unlike the fan services in this
     * package there is no empty-list guard, so an empty or null list is passed on.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        return devicePoEPowerQuarterPersistence.removeByDeviceIds(deviceIds);
    }

    /**
     * Clears the table through the persistence layer with no device or time filter.
     */
    @Override
    public void dropData() {
        devicePoEPowerQuarterPersistence.dropData();
    }

    /**
     * topN is a boxed Integer and is not checked, so a null limit reaches the query as it is.
     */
    @Override
    public List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return devicePoEPowerQuarterPersistence.countPoeByPdDeviceTopN(deviceIds, startTime, endTime, topN);
    }

    @Override
    public List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return devicePoEPowerQuarterPersistence.countPoeByCurrentTopN(deviceIds, startTime, endTime, topN);
    }

    @Override
    public List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return devicePoEPowerQuarterPersistence.countPortPoeByPowerTopN(deviceIds, startTime, endTime, topN);
    }

    @Override
    public List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return devicePoEPowerQuarterPersistence.countPoeByPowerTopN(deviceIds, startTime, endTime, topN);
    }
}
