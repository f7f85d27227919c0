/*
 * Serves ranked receive and transmit port rows from the last-day persistence bean, passing both
 * queries straight through without checks or reshaping.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficLastDay;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastDayPersistence;
import com.drarano.dview8.database.service.statistics.PortTrafficLastDayDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficLastDayDBServiceImpl implements PortTrafficLastDayDBService {

    @Autowired
    private PortTrafficLastDayPersistence portTrafficLastDayPersistence;

    /**
     * deviceIds, topN and isDescendingOrder reach the persistence query unchanged, so its handling
     * of null or empty values decides the result.
     */
    @Override
    public List<PortTrafficLastDay> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        return portTrafficLastDayPersistence.queryPortRxTopN(deviceIds, topN, isDescendingOrder);
    }

    @Override
    public List<PortTrafficLastDay> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        return portTrafficLastDayPersistence.queryPortTxTopN(deviceIds, topN, isDescendingOrder);
    }
}
