/*
 * Spring service for quarterly wireless client records that forwards each operation to its
 * persistence layer: per-device time-range queries, deletion by device ids, wiping the data, top-N
 * counts over devices and a period, and batch insert. Only removal validates its argument,
 * short-circuiting an empty device id list to zero. The remaining calls apply no checks or
 * defaults.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessClientQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessClientQuarterPersistence;
import com.drarano.dview8.database.service.wireless.WirelessClientQuarterDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_ClientQuarter)表服务实现类
 */
@Service
public class WirelessClientQuarterDBServiceImpl implements WirelessClientQuarterDBService {
    @Autowired
    private WirelessClientQuarterPersistence wirelessClientQuarterPersistence;

    @Override
    public List<WirelessClientQuarter> queryClientQuartersByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // The arguments are forwarded untouched, so null or reversed dates are handled, if at all,
        // by the persistence query.
        return this.wirelessClientQuarterPersistence.selectClientQuartersByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty device list returns 0 and skips the delete.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wirelessClientQuarterPersistence.removeByDeviceIds(deviceIds);
    }


    @Override
    public void dropData() {
        this.wirelessClientQuarterPersistence.dropData();
    }

    @Override
    public List<Map<String, Object>> countQuarterWirlessTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        // No default topN or sort direction is applied here; the values reach persistence exactly
        // as given.
        return this.wirelessClientQuarterPersistence.countQuarterWirlessTopN(deviceIds,  topN,  isDescendingOrder, startTime,  endTime);
    }

    @Override
    public void adds(List<WirelessClientQuarter> wirelessClientQuarter) {
        // The list is passed on without the emptiness guard used for device ids.
        wirelessClientQuarterPersistence.adds(wirelessClientQuarter);
    }
}
