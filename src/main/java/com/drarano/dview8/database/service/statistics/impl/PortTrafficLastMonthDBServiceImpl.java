/*
 * Serves ranked receive and transmit port rows from the last-month persistence bean, passing both
 * queries straight through without checks or reshaping.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficLastMonth;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastMonthPersistence;
import com.drarano.dview8.database.service.statistics.PortTrafficLastMonthDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficLastMonthDBServiceImpl implements PortTrafficLastMonthDBService {

    @Autowired
    private PortTrafficLastMonthPersistence portTrafficLastMonthPersistence;

    /**
     * deviceIds, topN and isDescendingOrder reach the persistence query unchanged, so its handling
     * of null or empty values decides the result.
     */
    @Override
    public List<PortTrafficLastMonth> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        return portTrafficLastMonthPersistence.queryPortRxTopN(deviceIds, topN, isDescendingOrder);
    }

    @Override
    public List<PortTrafficLastMonth> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        return portTrafficLastMonthPersistence.queryPortTxTopN(deviceIds, topN, isDescendingOrder);
    }
}
