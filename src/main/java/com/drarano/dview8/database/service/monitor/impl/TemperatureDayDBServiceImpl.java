/*
 * Spring service bean that hands day-level temperature reads, batch inserts and deletes to the
 * injected TemperatureDayPersistence and returns its results unchanged. Only removeByDeviceIds
 * inspects its input. Every other method forwards its arguments as given, so null ids or times
 * reach the persistence layer. The field is filled by autowiring, so the class works only as a
 * container-managed bean.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.TemperatureDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.TemperatureDayPersistence;
import com.drarano.dview8.database.service.monitor.TemperatureDayDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TemperatureDayDBServiceImpl implements TemperatureDayDBService {

    /**
     * Set by Spring field injection after construction. An instance built with new keeps it null,
     * and any method that reaches the persistence call would then throw NullPointerException.
     */
    @Autowired
    private TemperatureDayPersistence temperatureDayPersistence;

    @Override
    public List<TemperatureDay> queryTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return temperatureDayPersistence.selectTemperatureByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public List<TemperatureDay> queryTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return temperatureDayPersistence.selectTemperatureGroupDeviceIdAndUnitId(deviceId,startTime,endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // When Utils.isEmpty judges the id list empty, 0 deletions are reported without calling
        // the store.
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }

        return temperatureDayPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void adds(List<TemperatureDay> temperatureDays) {
        temperatureDayPersistence.adds(temperatureDays);
    }

    @Override
    public void removeMigrationData() {
        temperatureDayPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        temperatureDayPersistence.dropData();
    }

    /**
     * This overload takes several devices. The varargs fileds names are passed on untouched, and
     * unlike removeByDeviceIds no empty-list check is made.
     */
    @Override
    public List<TemperatureDay> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fileds) {
        return temperatureDayPersistence.queryTemperatureByDeviceIdAndTime(deviceIds,startTime,endTime,fileds);
    }

    @Override
    public List<TemperatureDay> queryDayMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return temperatureDayPersistence.queryDayMonitorTopN(deviceIds,startTime,endTime,topN);
    }
}
