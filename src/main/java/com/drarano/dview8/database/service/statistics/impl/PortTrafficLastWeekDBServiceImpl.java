/*
 * Serves ranked receive and transmit port rows from the last-week persistence bean, passing both
 * queries straight through without checks or reshaping.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficLastWeek;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastWeekPersistence;
import com.drarano.dview8.database.service.statistics.PortTrafficLastWeekDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficLastWeekDBServiceImpl implements PortTrafficLastWeekDBService {

    @Autowired
    private PortTrafficLastWeekPersistence portTrafficLastWeekPersistence;

    /**
     * deviceIds, topN and isDescendingOrder reach the persistence query unchanged, so its handling
     * of null or empty values decides the result.
     */
    @Override
    public List<PortTrafficLastWeek> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        return portTrafficLastWeekPersistence.queryPortRxTopN(deviceIds, topN, isDescendingOrder);
    }

    @Override
    public List<PortTrafficLastWeek> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        return portTrafficLastWeekPersistence.queryPortTxTopN(deviceIds, topN, isDescendingOrder);
    }
}
