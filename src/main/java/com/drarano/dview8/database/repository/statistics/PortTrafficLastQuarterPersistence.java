/*
 * Declares a store of last-quarter port traffic rows that is added to in bulk, emptied with
 * removeAll, and ranked by rx or tx with no time window.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficLastQuarter;

import java.util.List;

public interface PortTrafficLastQuarterPersistence {
    void addPortTrafficLastQuarters(List<PortTrafficLastQuarter> insert);

    void removeAll();

    List<PortTrafficLastQuarter> queryPortRxTopN(List<String> deviceIds, Integer num, Boolean asc);

    List<PortTrafficLastQuarter> queryPortTxTopN(List<String> deviceIds, Integer num, Boolean asc);
}
