/*
 * Serves ranked receive and transmit rows from the last-hour port store, which
 * handleLastHourDataMerge in the hourly service clears and refills. Both queries are passed
 * straight through to the persistence bean.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficLastHour;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastHourPersistence;
import com.drarano.dview8.database.service.statistics.PortTrafficLastHourDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficLastHourDBServiceImpl implements PortTrafficLastHourDBService {

    @Autowired
    private PortTrafficLastHourPersistence portTrafficLastHourPersistence;

    /**
     * No argument is checked here; the persistence layer's handling of a null list or topN decides
     * the result.
     */
    @Override
    public List<PortTrafficLastHour> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        return portTrafficLastHourPersistence.queryPortRxTopN(deviceIds, topN, isDescendingOrder);
    }

    @Override
    public List<PortTrafficLastHour> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        return portTrafficLastHourPersistence.queryPortTxTopN(deviceIds, topN, isDescendingOrder);
    }
}
