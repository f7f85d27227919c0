/*
 * Serves the CPU utilization quarter table by passing each call to CPUUtiliQuarterPersistence. It
 * has no merge step of its own. The month service's merge writes quarter rows through that
 * persistence directly, not through this class.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CPUUtiliQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.CPUUtiliQuarterPersistence;
import com.drarano.dview8.database.service.monitor.CPUUtiliQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CPUUtilizationQuarterDBServiceImpl implements CPUUtiliQuarterDBService {
    @Autowired
    private CPUUtiliQuarterPersistence cpuUtilizationQuarterPersistence;

    /**
     * 根据设备ID和时间段获取设备的CPU利用率数据
     */
    @Override
    public List<CPUUtiliQuarter> queryCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return cpuUtilizationQuarterPersistence.selectCpuByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * 根据设备ID和时间段获取设备的CPU利用率去最大值
     */
    @Override
    public List<CPUUtiliQuarter> queryCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return cpuUtilizationQuarterPersistence.selectCpuGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty id list returns 0 without issuing a delete.
        if (Utils.isEmpty(deviceIds)) return 0;
        return cpuUtilizationQuarterPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        cpuUtilizationQuarterPersistence.removeMigrationData();
    }

    @Override
    public void adds(List<CPUUtiliQuarter> cpuUtiliQuarters) {
        // Unlike removeByDeviceIds, the list goes to the persistence layer with no emptiness guard
        // here.
        cpuUtilizationQuarterPersistence.adds(cpuUtiliQuarters);
    }

    @Override
    public void dropData() {
        cpuUtilizationQuarterPersistence.dropData();
    }

    @Override
    public List<CPUUtiliQuarter> queryMonitor(List<String> deviceIds, Date start, Date end, String... fields) {
        // The fields varargs are forwarded unchanged, including when none are given.
        return cpuUtilizationQuarterPersistence.queryMonitor(deviceIds, start, end, fields);
    }

    @Override
    public List<CPUUtiliQuarter> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        // topN is forwarded as a boxed Integer with no null or range check in this class.
        return cpuUtilizationQuarterPersistence.queryMonitorTopN(deviceIds, startTime, endTime, topN);
    }
}
