/*
 * Spring service for hourly wireless access point records that puts light guards in front of its
 * persistence layer. Single and batch inserts hand back their input when it is null or empty. A
 * device lookup returns null for an empty id, and deletion by device ids returns 0 for an empty
 * list. Time-range queries and the data wipe go straight through.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsHourPersistence;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsHourDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_AccessPoints_Hour)表服务实现类
 *
 */
@Service
public class WirelessAccessPointsHourDBServiceImpl implements WirelessAccessPointsHourDBService {


    @Autowired
    private WirelessAccessPointsHourPersistence wirelessAccessPointsPersistence;

    @Override
    public WirelessAccessPointsHour add(WirelessAccessPointsHour model) {
        // A null model is returned as is and no insert is attempted, so the caller gets null back,
        // not an exception from this layer.
        if (model == null) {
            return model;
        }

        return this.wirelessAccessPointsPersistence.insert(model);
    }

    @Override
    public List<WirelessAccessPointsHour> adds(List<WirelessAccessPointsHour> models) {
        // The caller's own empty list is returned, not a new one, and batchInsert is skipped.
        if (Utils.isEmpty(models)) {
            return models;
        }
        return this.wirelessAccessPointsPersistence.batchInsert(models);
    }

    @Override
    public List<WirelessAccessPointsHour> queryByDeviceId(String deviceId) {
        // An empty id yields null rather than an empty list, so callers must null-check the result
        // before iterating.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return this.wirelessAccessPointsPersistence.selectByDeviceId(deviceId);
    }


    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty device list returns 0 deleted rows without calling persistence.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wirelessAccessPointsPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<WirelessAccessPointsHour> queryAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // The device id and both dates go through unchecked, so handling of null or reversed
        // bounds rests with the persistence query.
        return this.wirelessAccessPointsPersistence.selectAccessPointsByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public void dropData() {
        this.wirelessAccessPointsPersistence.dropData();
    }

}
