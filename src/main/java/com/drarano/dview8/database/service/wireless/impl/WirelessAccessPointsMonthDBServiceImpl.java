/*
 * Spring service that hands monthly wireless access point records to its persistence layer for
 * batch insert, per-device time-range queries, deletion by device ids and wiping the stored data.
 * Each method is a single delegation. Only removal validates input: an empty device id list
 * short-circuits to a count of zero.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsMonthPersistence;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsMonthDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_AccessPoints_Month)表服务实现类
 */
@Service
public class WirelessAccessPointsMonthDBServiceImpl implements WirelessAccessPointsMonthDBService {
    @Autowired
    private WirelessAccessPointsMonthPersistence wirelessAccessPointsMonthPersistence;

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty device list returns 0 and skips the delete query entirely.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wirelessAccessPointsMonthPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<WirelessAccessPointsMonth> queryAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // The start and end dates are not checked or reordered here; the persistence query decides
        // the range semantics.
        return this.wirelessAccessPointsMonthPersistence.selectAccessPointsByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public void dropData() {
        this.wirelessAccessPointsMonthPersistence.dropData();
    }

    @Override
    public void adds(List<WirelessAccessPointsMonth> wirelessAccessPointsMonths) {
        // The list is not checked for emptiness before it is passed on, unlike the device id list
        // in removal.
        wirelessAccessPointsMonthPersistence.adds(wirelessAccessPointsMonths);
    }
}
