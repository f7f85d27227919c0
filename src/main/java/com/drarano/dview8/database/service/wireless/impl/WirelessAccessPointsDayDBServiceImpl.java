/*
 * Spring service that passes daily wireless access point records to its persistence layer for
 * batch insert, per-device time-range queries, deletion by device ids and wiping the stored data.
 * Each method makes exactly one persistence call. Only removal checks its input: an empty device
 * id list gets a count of zero without reaching storage.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsDayPersistence;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsDayDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_AccessPoints_Day)表服务实现类
 */
@Service
public class WirelessAccessPointsDayDBServiceImpl implements WirelessAccessPointsDayDBService {

    @Autowired
    private WirelessAccessPointsDayPersistence wirelessAccessPointsDayPersistence;
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // When Utils.isEmpty reports the list empty, the method reports 0 deleted rows and makes
        // no persistence call.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wirelessAccessPointsDayPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<WirelessAccessPointsDay> queryAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return this.wirelessAccessPointsDayPersistence.selectAccessPointsByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public void dropData() {
        this.wirelessAccessPointsDayPersistence.dropData();
    }

    @Override
    public void adds(List<WirelessAccessPointsDay> wirelessAccessPointsDays) {
        // There is no empty check here, unlike removal, so the list goes to the persistence layer
        // exactly as given.
        wirelessAccessPointsDayPersistence.adds(wirelessAccessPointsDays);
    }
}
