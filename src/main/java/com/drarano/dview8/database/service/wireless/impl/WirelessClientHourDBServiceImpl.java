/*
 * Spring service for hourly wireless client records that puts simple guards in front of its
 * persistence layer. A null single insert and an empty batch are returned as they came. Removal
 * returns zero for an empty device id list. Time-range queries, top-N counting and the data wipe
 * are forwarded unchanged.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessClientHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessClientHourPersistence;
import com.drarano.dview8.database.service.wireless.WirelessClientHourDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_ClientHour)表服务实现类
 *
 */
@Service
public class WirelessClientHourDBServiceImpl implements WirelessClientHourDBService {


    @Autowired
    private WirelessClientHourPersistence wirelessClientHourPersistence;

    @Override
    public WirelessClientHour add(WirelessClientHour value) {
        // A null value is handed back as null and nothing is stored.
        if (value == null) {
            return value;
        }
        return this.wirelessClientHourPersistence.add(value);
    }

    @Override
    public List<WirelessClientHour> adds(List<WirelessClientHour> values) {
        // The caller's empty list is returned as the result, without calling persistence.
        if (Utils.isEmpty(values)) {
            return values;
        }
        return this.wirelessClientHourPersistence.adds(values);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty id list returns 0 without a delete query.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wirelessClientHourPersistence.removeByDeviceIds(deviceIds);
    }


    @Override
    public List<WirelessClientHour> queryClientHoursByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // The dates are forwarded unchecked, so a start after the end is left to the persistence
        // query.
        return this.wirelessClientHourPersistence.selectClientHoursByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public void dropData() {
        this.wirelessClientHourPersistence.dropData();
    }

    @Override
    public List<Map<String, Object>> countClientTopN(List<String> deviceList, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {

        // The device list, topN and ordering flag are forwarded with no defaults or emptiness
        // check, unlike removal.
        return this.wirelessClientHourPersistence.countClientTopN(deviceList, topN, isDescendingOrder, startTime, endTime);
    }
}
