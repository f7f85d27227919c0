/*
 * Declares a store of last-day port traffic rows that is added to in bulk, emptied with removeAll,
 * and ranked by rx or tx with no time window.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficLastDay;

import java.util.List;

public interface PortTrafficLastDayPersistence {
    void addPortTrafficLastDays(List<PortTrafficLastDay> insert);

    void removeAll();

    List<PortTrafficLastDay> queryPortRxTopN(List<String> deviceIds, Integer num, Boolean asc);

    List<PortTrafficLastDay> queryPortTxTopN(List<String> deviceIds, Integer num, Boolean asc);
}
