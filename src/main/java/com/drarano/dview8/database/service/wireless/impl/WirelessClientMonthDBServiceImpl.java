/*
 * Spring service for monthly wireless client records that delegates each operation to its
 * persistence layer: per-device time-range queries, deletion by device ids, wiping the data, top-N
 * counts over devices and a period, and batch insert. Only removal guards its input, returning
 * zero for an empty device id list without calling storage. Everything else is passed through as
 * given.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessClientMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessClientMonthPersistence;
import com.drarano.dview8.database.service.wireless.WirelessClientMonthDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_ClientMonth)表服务实现类
 */
@Service
public class WirelessClientMonthDBServiceImpl implements WirelessClientMonthDBService {
    @Autowired
    private WirelessClientMonthPersistence wirelessClientMonthPersistence;

    @Override
    public List<WirelessClientMonth> queryClientMonthsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // The device id and both dates go through unchanged; no range check is made here.
        return this.wirelessClientMonthPersistence.selectClientMonthsByDeviceIdAndTime(deviceId,startTime,endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // When the id list is empty, the method reports 0 removed rows and makes no persistence
        // call.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }

        return this.wirelessClientMonthPersistence.removeByDeviceIds(deviceIds);
    }


    @Override
    public void dropData() {
        this.wirelessClientMonthPersistence.dropData();
    }

    @Override
    public List<Map<String, Object>> countMonthWirlessTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        // topN, the ordering flag and the dates get no defaults here, so nulls reach the
        // persistence query.
        return this.wirelessClientMonthPersistence.countMonthWirlessTopN(deviceIds,  topN,  isDescendingOrder, startTime,  endTime);
    }

    @Override
    public void adds(List<WirelessClientMonth> wirelessClientMonths) {
        // The batch goes to persistence without an empty-list check.
        wirelessClientMonthPersistence.adds(wirelessClientMonths);
    }
}
