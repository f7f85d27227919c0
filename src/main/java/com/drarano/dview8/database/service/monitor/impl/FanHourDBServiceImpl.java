/*
 * Wraps FanHourPersistence for hour-granularity fan records, and it is the only fan tier here with
 * inserts, a newest-record lookup and a migration cleanup. The single-id queries and the top-N
 * query return null for a null or empty id or list before touching the database, so callers must
 * handle null as well as an empty result. Removal returns 0 in the same case.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.FanHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.FanHourPersistence;
import com.drarano.dview8.database.service.monitor.FanHourDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 风扇  数据库操作 实现层
 *
 */

@Service
public class FanHourDBServiceImpl implements FanHourDBService {

    @Autowired
    private FanHourPersistence fanHourPersistence;

    /**
     * A null record is returned as null without an insert; otherwise the method returns what the
     * persistence insert returns.
     */
    @Override
    public FanHour add(FanHour fanHour) {
        if (fanHour == null) {
            return fanHour;
        }
        return fanHourPersistence.insert(fanHour);
    }

    /**
     * A null or empty list is handed back as given, so the caller gets null for null and the same
     * empty list for empty.
     */
    @Override
    public List<FanHour> adds(List<FanHour> fanHours) {
        if (Utils.isEmpty(fanHours)) {
            return fanHours;
        }
        return fanHourPersistence.batchInsert(fanHours);
    }

    @Override
    public List<FanHour> queryFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return fanHourPersistence.selectFanByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public List<FanHour> queryFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return fanHourPersistence.selectFanGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }


    @Override
    public FanHour queryNewestFanByDeviceId(String deviceId) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return fanHourPersistence.selectNewestFanByDeviceId(deviceId);
    }

    /**
     * Takes no topN, unlike the day, week, month and quarter fan services, so the size of the
     * result is set inside selectMonitorTopN.
     */
    @Override
    public List<FanHour> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime) {
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        return fanHourPersistence.selectMonitorTopN(deviceIds, startTime, endTime);
    }

    @Override
    public List<FanHour> queryLastFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return fanHourPersistence.selectLastFanGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }
        return fanHourPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * Delegates with no arguments and no guard; which rows are removed is decided in the
     * persistence layer.
     */
    @Override
    public void removeMigrationData() {
        fanHourPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        fanHourPersistence.dropData();
    }

    /**
     * Unlike the single-id queries, this overload has no empty guard, so an empty or null id list
     * is passed on.
     */
    @Override
    public List<FanHour> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime, Date endTime, String... fields) {
        return fanHourPersistence.queryFanByDeviceIdAndTime(deviceId, startTime, endTime, fields);
    }
}
