/*
 * Wraps FlashUtiliDayPersistence for day-granularity flash utilization records. It provides
 * per-device and grouped time-range queries, a day top-N query, removal by device ids and a full
 * drop. Only removal guards its input, and the rest pass arguments through unchanged.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.FlashUtiliDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.FlashUtiliDayPersistence;
import com.drarano.dview8.database.service.monitor.FlashUtiliDayDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Flash利用率  数据库操作 实现层
 *
 */

@Service
public class FlashUtiliDayDBServiceImpl implements FlashUtiliDayDBService {

    @Autowired
    private FlashUtiliDayPersistence flashUtilizationDayPersistence;

    @Override
    public List<FlashUtiliDay> queryFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return flashUtilizationDayPersistence.selectFlashByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public List<FlashUtiliDay> queryFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        return flashUtilizationDayPersistence.selectFlashGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    /**
     * Returns 0 for a null or empty list without calling the persistence delete.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }
        return flashUtilizationDayPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        flashUtilizationDayPersistence.dropData();
    }

    /**
     * topN is forwarded as given, so a null limit reaches the query.
     */
    @Override
    public List<FlashUtiliDay> queryDayMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        return flashUtilizationDayPersistence.queryDayMonitorTopN(deviceIds, startTime, endTime, topN);
    }
}
