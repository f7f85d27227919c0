/*
 * Spring service bean that delegates week-level temperature data access to the injected
 * TemperatureWeekPersistence, one call per method, with results returned unchanged.
 * removeByDeviceIds answers an empty id list with 0 before reaching the store. All other arguments
 * are forwarded without checks, so a null deviceId, time bound or topN reaches the persistence
 * layer.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.TemperatureWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.TemperatureWeekPersistence;
import com.drarano.dview8.database.service.monitor.TemperatureWeekDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TemperatureWeekDBServiceImpl implements TemperatureWeekDBService {

    /**
     * Injected by Spring into the field, so the class relies on being created by the container.
     */
    @Autowired
    private TemperatureWeekPersistence temperatureWeekPersistence;

    @Override
    public List<TemperatureWeek> queryTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return temperatureWeekPersistence.selectTemperatureByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public List<TemperatureWeek> queryTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return temperatureWeekPersistence.selectTemperatureGroupDeviceIdAndUnitId(deviceId,startTime,endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // Empty input means nothing to remove, so 0 is returned and no delete call is made.
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }

        return temperatureWeekPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void adds(List<TemperatureWeek> temperatureWeeks) {
        temperatureWeekPersistence.adds(temperatureWeeks);
    }

    @Override
    public void removeMigrationData() {
        temperatureWeekPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        temperatureWeekPersistence.dropData();
    }

    /**
     * This overload takes many devices. The varargs fileds names are forwarded as an array, which
     * is zero-length when none are given.
     */
    @Override
    public List<TemperatureWeek> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fileds) {
        return temperatureWeekPersistence.queryTemperatureByDeviceIdAndTime(deviceIds,startTime,endTime,fileds);
    }

    @Override
    public List<TemperatureWeek> queryWeekMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return temperatureWeekPersistence.queryWeekMonitorTopN(deviceIds,startTime,endTime,topN);
    }
}
