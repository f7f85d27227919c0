/*
 * Spring service that forwards weekly wireless access point records to its persistence layer for
 * batch insert, per-device time-range queries, deletion by device ids and wiping the stored data.
 * Each method delegates once. Only removal validates input: an empty device id list yields zero
 * deleted rows with no database call.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsWeekPersistence;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsWeekDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_AccessPoints_Week)表服务实现类
 */
@Service
public class WirelessAccessPointsWeekDBServiceImpl implements WirelessAccessPointsWeekDBService {
    @Autowired
    private WirelessAccessPointsWeekPersistence wirelessAccessPointsWeekPersistence;

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty device list short-circuits to 0, avoiding a delete query with nothing to match.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wirelessAccessPointsWeekPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<WirelessAccessPointsWeek> queryAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // The dates go through unchanged; this layer applies no default range or ordering check.
        return this.wirelessAccessPointsWeekPersistence.selectAccessPointsByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public void dropData() {
        this.wirelessAccessPointsWeekPersistence.dropData();
    }

    @Override
    public void adds(List<WirelessAccessPointsWeek> wirelessAccessPointsWeeks) {
        // The batch reaches persistence without an empty check, unlike the id list in removal.
        wirelessAccessPointsWeekPersistence.adds(wirelessAccessPointsWeeks);
    }
}
