/*
 * Declares a store of last-month port traffic rows that is added to in bulk, emptied with
 * removeAll, and ranked by rx or tx with no time window.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficLastMonth;

import java.util.List;

public interface PortTrafficLastMonthPersistence {
    void addPortTrafficLastMonths(List<PortTrafficLastMonth> insert);

    void removeAll();

    List<PortTrafficLastMonth> queryPortRxTopN(List<String> deviceIds, Integer num, Boolean asc);

    List<PortTrafficLastMonth> queryPortTxTopN(List<String> deviceIds, Integer num, Boolean asc);
}
