/*
 * Spring service bean that forwards month-level temperature reads, batch inserts and deletes to
 * the injected TemperatureMonthPersistence and returns its results as they are. The only input
 * check is in removeByDeviceIds. The queries, adds, removeMigrationData and dropData pass their
 * arguments through, null values included.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.TemperatureMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.TemperatureMonthPersistence;
import com.drarano.dview8.database.service.monitor.TemperatureMonthDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TemperatureMonthDBServiceImpl implements TemperatureMonthDBService {

    /**
     * Filled by Spring autowiring; without the container it stays null.
     */
    @Autowired
    private TemperatureMonthPersistence temperatureMonthPersistence;


    @Override
    public List<TemperatureMonth> queryTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return temperatureMonthPersistence.selectTemperatureByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public List<TemperatureMonth> queryTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return temperatureMonthPersistence.selectTemperatureGroupDeviceIdAndUnitId(deviceId,startTime,endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // No delete is sent for an empty id list, and 0 is reported instead of the store's count.
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }

        return temperatureMonthPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void adds(List<TemperatureMonth> temperatureMonths) {
        temperatureMonthPersistence.adds(temperatureMonths);
    }

    @Override
    public void removeMigrationData() {
        temperatureMonthPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        temperatureMonthPersistence.dropData();
    }

    /**
     * fileds is a varargs array of field names handed on as one array. A call with no names passes
     * a zero-length array.
     */
    @Override
    public List<TemperatureMonth> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fileds) {
        return temperatureMonthPersistence.queryTemperatureByDeviceIdAndTime(deviceIds,startTime,endTime,fileds);
    }

    /**
     * topN is an Integer passed on unchanged, so a null value is not caught here, and the device
     * list is likewise unchecked.
     */
    @Override
    public List<TemperatureMonth> queryMonthMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return temperatureMonthPersistence.queryMonthMonitorTopN(deviceIds,startTime,endTime,topN);
    }
}
