/*
 * Spring service that forwards quarterly wireless access point records to its persistence layer
 * for batch insert, per-device time-range lookup, deletion by device ids and wiping the stored
 * data. Each method makes one persistence call. Only removal guards its argument: an empty device
 * id list returns zero and never reaches the database.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsQuarterPersistence;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_AccessPoints_Quarter)表服务实现类
 *
 */
@Service
public class WirelessAccessPointsQuarterDBServiceImpl implements WirelessAccessPointsQuarterDBService {

    @Autowired
    private WirelessAccessPointsQuarterPersistence  wirelessAccessPointsQuarterPersistence;


    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // When the id list is empty, the method answers 0 removed rows without a persistence call.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wirelessAccessPointsQuarterPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<WirelessAccessPointsQuarter> queryAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // Arguments go through untouched, so null dates or a start after the end are left to the
        // persistence query.
        return this.wirelessAccessPointsQuarterPersistence.selectAccessPointsByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public void dropData() {
        this.wirelessAccessPointsQuarterPersistence.dropData();
    }

    @Override
    public void adds(List<WirelessAccessPointsQuarter> wirelessAPQuarters) {
        // There is no empty-list guard, so an empty batch is passed on as given.
        wirelessAccessPointsQuarterPersistence.adds(wirelessAPQuarters);
    }
}
