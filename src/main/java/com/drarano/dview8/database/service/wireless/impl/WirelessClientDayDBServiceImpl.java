/*
 * Spring service for daily wireless client records that delegates to its persistence layer. It
 * covers per-device time-range queries, deletion by device ids, wiping the data, top-N counting
 * over a device set and period, and batch insert. Only removal checks its input: an empty id list
 * returns zero without a persistence call. The other methods forward their arguments unchanged.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessClientDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessClientDayPersistence;
import com.drarano.dview8.database.service.wireless.WirelessClientDayDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_ClientDay)表服务实现类
 */
@Service
public class WirelessClientDayDBServiceImpl implements WirelessClientDayDBService {
    @Autowired
    private WirelessClientDayPersistence wirelessClientDayPersistence;

    @Override
    public List<WirelessClientDay> queryClientDaysByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // The device id and date bounds are passed as given; this layer does not check the range.
        return this.wirelessClientDayPersistence.selectClientDaysByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty device list returns 0 removed rows and never reaches storage.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wirelessClientDayPersistence.removeByDeviceIds(deviceIds);
    }


    @Override
    public void dropData() {
        wirelessClientDayPersistence.dropData();
    }

    @Override
    public List<Map<String, Object>> countDayWirlessTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        // No default is set for topN or the ordering flag, so null values reach the persistence
        // query as they are.
        return this.wirelessClientDayPersistence.countDayWirlessTopN(deviceIds,  topN,  isDescendingOrder, startTime,  endTime);
    }

    @Override
    public void adds(List<WirelessClientDay> wirelessClientDays) {
        // The batch is passed on without an empty check.
        wirelessClientDayPersistence.adds(wirelessClientDays);
    }
}
