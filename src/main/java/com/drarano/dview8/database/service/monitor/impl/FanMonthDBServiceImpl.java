/*
 * Wraps FanMonthPersistence for month-granularity fan records, with the same operations as the day
 * tier and a month-named top-N query. Only removal checks its input, and the other methods hand
 * their arguments through unchanged.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.FanMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.FanMonthPersistence;
import com.drarano.dview8.database.service.monitor.FanMonthDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 风扇  数据库操作 实现层
 *
 */

@Service
public class FanMonthDBServiceImpl implements FanMonthDBService {

    @Autowired
    private FanMonthPersistence fanMonthPersistence;

    @Override
    public List<FanMonth> queryFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return fanMonthPersistence.selectFanByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public List<FanMonth> queryFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return fanMonthPersistence.selectFanGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    /**
     * A null or empty list returns 0 and no delete is issued, so callers can pass an empty list
     * without a database round trip.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }
        return fanMonthPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        fanMonthPersistence.dropData();
    }

    /**
     * The varargs field names are passed on as an array, and calling with none sends an empty
     * array.
     */
    @Override
    public List<FanMonth> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime, Date endTime, String... fields) {
        return fanMonthPersistence.queryFanByDeviceIdAndTime(deviceId, startTime, endTime, fields);
    }

    /**
     * topN is a boxed Integer that goes through unchecked, so a null limit reaches the query.
     */
    @Override
    public List<FanMonth> queryMonthMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return fanMonthPersistence.queryMonthMonitorTopN(deviceIds, startTime, endTime, topN);
    }
}
