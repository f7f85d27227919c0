/*
 * Spring service bean that relays quarter-level temperature operations to the injected
 * TemperatureQuarterPersistence: per-device and multi-device range reads, a top-N read, batch
 * insert and two kinds of data removal. Each method is a single delegation call. removeByDeviceIds
 * alone checks its input first, so how the other methods handle nulls or empty lists is decided by
 * the persistence layer.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.TemperatureQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.TemperatureQuarterPersistence;
import com.drarano.dview8.database.service.monitor.TemperatureQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TemperatureQuarterDBServiceImpl implements TemperatureQuarterDBService {

    @Autowired
    private TemperatureQuarterPersistence temperatureQuarterPersistence;


    @Override
    public List<TemperatureQuarter> queryTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return temperatureQuarterPersistence.selectTemperatureByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public List<TemperatureQuarter> queryTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return temperatureQuarterPersistence.selectTemperatureGroupDeviceIdAndUnitId(deviceId,startTime,endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // When Utils.isEmpty finds the id list empty, 0 is returned without touching the store;
        // otherwise the store's delete count is returned.
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }

        return temperatureQuarterPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * There is no guard here, unlike the hour service's adds: an empty or null list is passed
     * straight to the persistence layer, and nothing is returned.
     */
    @Override
    public void adds(List<TemperatureQuarter> temperatureQuarters) {
        temperatureQuarterPersistence.adds(temperatureQuarters);
    }

    @Override
    public void removeMigrationData() {
        temperatureQuarterPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        temperatureQuarterPersistence.dropData();
    }

    @Override
    public List<TemperatureQuarter> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fileds) {
        return temperatureQuarterPersistence.queryTemperatureByDeviceIdAndTime(deviceIds,startTime,endTime,fileds);
    }

    @Override
    public List<TemperatureQuarter> queryQuarterMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return temperatureQuarterPersistence.queryQuarterMonitorTopN(deviceIds,startTime,endTime,topN);
    }
}
