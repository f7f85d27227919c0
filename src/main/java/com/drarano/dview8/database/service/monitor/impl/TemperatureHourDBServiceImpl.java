/*
 * Spring service bean wrapping TemperatureHourPersistence for hour-level temperature data: single
 * and batch inserts, per-device and multi-device range queries, newest-reading lookups, threshold
 * filtering and deletes. Most methods guard their input and skip the store when it is null or
 * empty, but what they return on that path differs. add and adds hand back the input, most queries
 * return null, queryNewestMonitorByDeviceIds returns a new empty list, and removeByDeviceIds
 * returns 0. Callers of the null-returning queries must check the result. The multi-device
 * queryTemperatureByDeviceIdAndTime overload, removeMigrationData and dropData forward without any
 * check.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.TemperatureHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.TemperatureHourPersistence;
import com.drarano.dview8.database.service.monitor.TemperatureHourDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TemperatureHourDBServiceImpl implements TemperatureHourDBService {

    @Autowired
    private TemperatureHourPersistence temperatureHourPersistence;

    @Override
    public TemperatureHour add(TemperatureHour temperatureHour) {

        // A null record is returned as null rather than inserted. Otherwise the result is whatever
        // insert returns.
        if(temperatureHour==null){
            return temperatureHour;
        }

        return temperatureHourPersistence.insert(temperatureHour);
    }

    @Override
    public List<TemperatureHour> adds(List<TemperatureHour> temperatureHours) {
        // When Utils.isEmpty judges the list empty, the argument is returned as it came and no
        // batch insert is made.
        if(Utils.isEmpty(temperatureHours)){
            return temperatureHours;
        }

        return temperatureHourPersistence.batchInsert(temperatureHours);
    }

    @Override
    public List<TemperatureHour> queryTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        if(Utils.isEmpty(deviceId)){
            return null;
        }
        return temperatureHourPersistence.selectTemperatureByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public List<TemperatureHour> queryTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        if(Utils.isEmpty(deviceId)){
            return null;
        }
        return temperatureHourPersistence.selectTemperatureGroupDeviceIdAndUnitId(deviceId,startTime,endTime);
    }

    @Override
    public TemperatureHour queryNewestTemperatureByDeviceId(String deviceId) {
        if(Utils.isEmpty(deviceId)){
            return null;
        }
        return temperatureHourPersistence.selectNewestTemperatureByDeviceId(deviceId);
    }

    /**
     * No count argument exists here; only the device list and time range are passed to
     * selectMonitorTopN.
     */
    @Override
    public List<TemperatureHour> queryMonitorTopN(List<String> deviceIds,Date startTime,Date endTime){
        if(Utils.isEmpty(deviceIds))
            return null;
        return temperatureHourPersistence.selectMonitorTopN(deviceIds,startTime,endTime);
    }

    @Override
    public List<TemperatureHour> queryMonitor(List<String> deviceIds,Date startTime,Date endTime){
        if(Utils.isEmpty(deviceIds))
            return null;
        return temperatureHourPersistence.selectMonitor(deviceIds,startTime,endTime);
    }

    @Override
    public List<TemperatureHour> queryLastTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        if(Utils.isEmpty(deviceId)){
            return null;
        }

        return temperatureHourPersistence.selectLastTemperatureGroupDeviceIdAndUnitId(deviceId,startTime,endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }

        return temperatureHourPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<String> queryByTemperature(List<String> deviceIds, Integer belowTemperature, Integer aboveTemperature) {
        // The call is rejected when the device list is empty or both bounds are null. One null
        // bound is allowed: belowTemperature 30 with aboveTemperature null passes both values,
        // null included, to selectByTemperature. The result is a list of strings, not records.
        if(Utils.isEmpty(deviceIds) || (belowTemperature==null && aboveTemperature==null)){
            return null;
        }

        return temperatureHourPersistence.selectByTemperature(deviceIds,belowTemperature,aboveTemperature);
    }

    /**
     * This overload of the newest-reading lookup also forwards a Long time and returns a list
     * instead of one record.
     */
    @Override
    public List<TemperatureHour> queryNewestTemperatureByDeviceId(String deviceId, Long time) {
        if(Utils.isEmpty(deviceId)){
            return null;
        }
        return temperatureHourPersistence.selectNewestTemperatureByDeviceId(deviceId,time);
    }

    @Override
    public void removeMigrationData() {
        temperatureHourPersistence.removeMigrationData();
    }

    @Override
    public List<TemperatureHour> queryNewestMonitorByDeviceIds(List<String> deviceIds) {

        // Unlike the other guarded queries, this one returns a new empty ArrayList, so callers can
        // iterate the result without a null check.
        if(Utils.isEmpty(deviceIds)){
            return new ArrayList<>();
        }

        return temperatureHourPersistence.queryNewestMonitorByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        temperatureHourPersistence.dropData();
    }

    @Override
    public List<TemperatureHour> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fileds) {
        return temperatureHourPersistence.queryTemperatureByDeviceIdAndTime(deviceIds,startTime,endTime,fileds);
    }
}
