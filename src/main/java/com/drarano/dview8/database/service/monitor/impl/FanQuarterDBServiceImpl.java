/*
 * Wraps FanQuarterPersistence for quarter-granularity fan records, with per-device and grouped
 * time-range queries, a multi-device query with chosen fields, a quarter top-N query, removal and
 * a full drop. Only removal checks its argument, and every other call hands its inputs straight to
 * the persistence layer.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.FanQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.FanQuarterPersistence;
import com.drarano.dview8.database.service.monitor.FanQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 风扇  数据库操作 实现层
 *
 */

@Service
public class FanQuarterDBServiceImpl implements FanQuarterDBService {

    @Autowired
    private FanQuarterPersistence fanQuarterPersistence;

    @Override
    public List<FanQuarter> queryFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return fanQuarterPersistence.selectFanByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public List<FanQuarter> queryFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return fanQuarterPersistence.selectFanGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    /**
     * Returns 0 for a null or empty list before any delete is issued; otherwise it returns the
     * count reported by the persistence layer.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }
        return fanQuarterPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        fanQuarterPersistence.dropData();
    }

    /**
     * This overload takes a list of ids and varargs field names, which reach the persistence query
     * as an array.
     */
    @Override
    public List<FanQuarter> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime, Date endTime, String... fields) {
        return fanQuarterPersistence.queryFanByDeviceIdAndTime(deviceId, startTime, endTime, fields);
    }

    /**
     * topN is passed through without a null or range check.
     */
    @Override
    public List<FanQuarter> queryQuarterMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return fanQuarterPersistence.queryQuarterMonitorTopN(deviceIds, startTime, endTime, topN);
    }
}
