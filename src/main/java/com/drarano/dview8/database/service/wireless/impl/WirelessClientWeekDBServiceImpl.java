/*
 * Spring service for weekly wireless client records that delegates to its persistence layer for
 * per-device time-range queries, deletion by device ids, wiping the data, top-N counts over
 * devices and a period, and batch insert. Only removal checks input: an empty device id list
 * yields zero with no database call. Other arguments are forwarded without validation.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessClientWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessClientWeekPersistence;
import com.drarano.dview8.database.service.wireless.WirelessClientWeekDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_ClientWeek)表服务实现类
 */
@Service
public class WirelessClientWeekDBServiceImpl implements WirelessClientWeekDBService {
    @Autowired
    private WirelessClientWeekPersistence wirelessClientWeekPersistence;

    @Override
    public List<WirelessClientWeek> queryClientWeeksByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // The date bounds go through as given; this layer neither checks nor reorders them.
        return this.wirelessClientWeekPersistence.selectClientWeeksByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty id list returns 0 removed rows without reaching persistence.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wirelessClientWeekPersistence.removeByDeviceIds(deviceIds);
    }


    @Override
    public void dropData() {
        this.wirelessClientWeekPersistence.dropData();
    }

    @Override
    public List<Map<String, Object>> countWeekWirlessTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        // topN, the ordering flag and the dates are forwarded without defaults, so null values
        // reach the query unchanged.
        return this.wirelessClientWeekPersistence.countWeekWirlessTopN(deviceIds,  topN,  isDescendingOrder, startTime,  endTime);
    }

    @Override
    public void adds(List<WirelessClientWeek> wirelessClientWeeks) {
        // The batch reaches persistence without an empty check.
        wirelessClientWeekPersistence.adds(wirelessClientWeeks);
    }
}
