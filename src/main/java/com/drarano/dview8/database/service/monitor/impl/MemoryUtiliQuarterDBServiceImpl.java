/*
 * Thin Quarter-level memory utilization service. Every method forwards to
 * memoryUtilizationQuarterPersistence, and removeByDeviceIds is the only one that checks its input
 * first.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.MemoryUtiliQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliQuarterPersistence;
import com.drarano.dview8.database.service.monitor.MemoryUtiliQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Description: 设备内存使用率 Quarter 均值服务类实现类
 */
@Service
public class MemoryUtiliQuarterDBServiceImpl implements MemoryUtiliQuarterDBService {

    @Autowired
    private MemoryUtiliQuarterPersistence memoryUtilizationQuarterPersistence;

    /**
     * 查询列表
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return MemoryUtiliQuarter列表
     */
    @Override
    public List<MemoryUtiliQuarter> queryMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // Device id and times go to the persistence unchecked, here and in the next query, so null
        // or empty ids are left for it to handle.
        return memoryUtilizationQuarterPersistence.selectMemoryByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * 查询列表
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return MemoryUtiliQuarter列表
     */
    @Override
    public List<MemoryUtiliQuarter> queryMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return memoryUtilizationQuarterPersistence.selectMemoryGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }


    /**
     * 根据设备id列表删除内存使用率
     * @param deviceIds 设备id列表
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // A null or empty list returns 0 removed rows without a store call.
        if(Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return memoryUtilizationQuarterPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * 删除历史版本数据
     */
    @Override
    public void removeMigrationData() {
        memoryUtilizationQuarterPersistence.removeMigrationData();
    }

    /**
     * 批量新增数据
     * @param entities 对象列表
     */
    @Override
    public void adds(List<MemoryUtiliQuarter> entities) {
        // No emptiness check; null or empty lists are forwarded as is.
        memoryUtilizationQuarterPersistence.adds(entities);
    }

    @Override
    public void dropData() {
        memoryUtilizationQuarterPersistence.dropData();
    }

    @Override
    public List<MemoryUtiliQuarter> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String ... fields) {
        // Ids, times and field names pass through without validation.
        return memoryUtilizationQuarterPersistence.queryMonitor(deviceIds, startTime, endTime, fields);
    }

    @Override
    public List<MemoryUtiliQuarter> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        // topN is forwarded unchecked, including a null value.
        return memoryUtilizationQuarterPersistence.selectMonitorTopN(deviceIds, startTime, endTime, topN);
    }

}
