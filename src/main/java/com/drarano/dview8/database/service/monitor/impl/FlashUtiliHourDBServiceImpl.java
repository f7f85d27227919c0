/*
 * Wraps FlashUtiliHourPersistence for hour-granularity flash utilization records, adding inserts
 * and a newest-record lookup to the queries, removal and drop. Each query returns null for a null
 * or empty id or list before touching the database, so callers must handle null as well as an
 * empty result. Removal returns 0 in the same case, and the inserts return their input unchanged
 * when it is null or empty.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.FlashUtiliHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.FlashUtiliHourPersistence;
import com.drarano.dview8.database.service.monitor.FlashUtiliHourDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Flash利用率  数据库操作 实现层
 *
 */

@Service
public class FlashUtiliHourDBServiceImpl implements FlashUtiliHourDBService {

    @Autowired
    private FlashUtiliHourPersistence flashUtilizationHourPersistence;

    /**
     * A null record comes back as null with no insert; otherwise the method returns what the
     * persistence insert returns.
     */
    @Override
    public FlashUtiliHour add(FlashUtiliHour flashUtiliHour) {
        if (flashUtiliHour == null) {
            return flashUtiliHour;
        }
        return flashUtilizationHourPersistence.insert(flashUtiliHour);
    }

    /**
     * A null or empty list is returned as given instead of calling batchInsert.
     */
    @Override
    public List<FlashUtiliHour> adds(List<FlashUtiliHour> flashUtiliHours) {
        if (Utils.isEmpty(flashUtiliHours)) {
            return flashUtiliHours;
        }
        return flashUtilizationHourPersistence.batchInsert(flashUtiliHours);
    }

    @Override
    public List<FlashUtiliHour> queryFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return flashUtilizationHourPersistence.selectFlashByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public List<FlashUtiliHour> queryFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return flashUtilizationHourPersistence.selectFlashGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    /**
     * Returns null for a null or empty id; otherwise the single record chosen by
     * selectNewestFlashByDeviceId.
     */
    @Override
    public FlashUtiliHour queryNewestFlashByDeviceId(String deviceId) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return flashUtilizationHourPersistence.selectNewestFlashByDeviceId(deviceId);
    }

    /**
     * Takes no topN parameter, so the size of the result is set inside selectMonitorTopN.
     */
    @Override
    public List<FlashUtiliHour> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime) {
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        return flashUtilizationHourPersistence.selectMonitorTopN(deviceIds, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }
        return flashUtilizationHourPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * Drops the table's data with no device or time filter.
     */
    @Override
    public void dropData() {
        flashUtilizationHourPersistence.dropData();
    }
}
