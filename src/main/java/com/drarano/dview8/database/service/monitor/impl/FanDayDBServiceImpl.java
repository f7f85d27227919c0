/*
 * Wraps FanDayPersistence for day-granularity fan records. It offers per-device time-range
 * queries, a query grouped by device and unit, a multi-device query with chosen fields, a top-N
 * query, removal and a full drop. Apart from the empty-list guard on removal, arguments go to the
 * persistence layer unchanged.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.FanDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.FanDayPersistence;
import com.drarano.dview8.database.service.monitor.FanDayDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 风扇  数据库操作 实现层
 *
 */

@Service
public class FanDayDBServiceImpl implements FanDayDBService {

    @Autowired
    private FanDayPersistence fanDayPersistence;

    @Override
    public List<FanDay> queryFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return fanDayPersistence.selectFanByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public List<FanDay> queryFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return fanDayPersistence.selectFanGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    /**
     * Returns 0 for a null or empty list without issuing a delete; otherwise it returns the count
     * reported by the persistence layer.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }
        return fanDayPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        fanDayPersistence.dropData();
    }

    /**
     * This overload takes several device ids and passes the varargs field names on as an array;
     * calling it with no fields sends an empty array.
     */
    @Override
    public List<FanDay> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime, Date endTime, String... fields) {
        return fanDayPersistence.queryFanByDeviceIdAndTime(deviceId, startTime, endTime, fields);
    }

    @Override
    public List<FanDay> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return fanDayPersistence.queryMonitorTopN(deviceIds, startTime, endTime, topN);
    }
}
