/*
 * Serves ranked receive and transmit port rows from the last-quarter persistence bean, passing
 * both queries straight through without checks or reshaping.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficLastQuarter;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastQuarterPersistence;
import com.drarano.dview8.database.service.statistics.PortTrafficLastQuarterDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficLastQuarterDBServiceImpl implements PortTrafficLastQuarterDBService {

    @Autowired
    private PortTrafficLastQuarterPersistence portTrafficLastQuarterPersistence;

    /**
     * deviceIds, topN and isDescendingOrder reach the persistence query unchanged, so its handling
     * of null or empty values decides the result.
     */
    @Override
    public List<PortTrafficLastQuarter> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        return portTrafficLastQuarterPersistence.queryPortRxTopN(deviceIds, topN, isDescendingOrder);
    }

    @Override
    public List<PortTrafficLastQuarter> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        return portTrafficLastQuarterPersistence.queryPortTxTopN(deviceIds, topN, isDescendingOrder);
    }
}
