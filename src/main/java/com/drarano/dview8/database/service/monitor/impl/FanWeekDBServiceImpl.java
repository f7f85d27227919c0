/*
 * Wraps FanWeekPersistence for week-granularity fan records, exposing the same operations as the
 * other fan tiers plus a week-named top-N query. Removal is guarded against empty input, and the
 * remaining methods delegate unchanged.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.FanWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.FanWeekPersistence;
import com.drarano.dview8.database.service.monitor.FanWeekDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 风扇  数据库操作 实现层
 *
 */

@Service
public class FanWeekDBServiceImpl implements FanWeekDBService {

    @Autowired
    private FanWeekPersistence fanWeekPersistence;

    @Override
    public List<FanWeek> queryFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return fanWeekPersistence.selectFanByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public List<FanWeek> queryFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return fanWeekPersistence.selectFanGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    /**
     * A null or empty list yields 0 without a delete; otherwise the method returns the persistence
     * layer's count.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }
        return fanWeekPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        fanWeekPersistence.dropData();
    }

    /**
     * The field names arrive as varargs and are forwarded as an array, and an empty array is sent
     * when none are given.
     */
    @Override
    public List<FanWeek> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime, Date endTime, String... fields) {
        return fanWeekPersistence.queryFanByDeviceIdAndTime(deviceId, startTime, endTime, fields);
    }

    /**
     * topN is a boxed Integer handed on unchecked.
     */
    @Override
    public List<FanWeek> queryWeekMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return fanWeekPersistence.queryWeekMonitorTopN(deviceIds, startTime, endTime, topN);
    }
}
