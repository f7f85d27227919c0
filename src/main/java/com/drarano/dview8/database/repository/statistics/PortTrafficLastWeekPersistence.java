/*
 * Declares a store of last-week port traffic rows that is added to in bulk, emptied with
 * removeAll, and ranked by rx or tx with no time window.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficLastWeek;

import java.util.List;

public interface PortTrafficLastWeekPersistence {
    void addPortTrafficLastWeeks(List<PortTrafficLastWeek> insert);

    void removeAll();

    List<PortTrafficLastWeek> queryPortRxTopN(List<String> deviceIds, Integer num, Boolean asc);

    List<PortTrafficLastWeek> queryPortTxTopN(List<String> deviceIds, Integer num, Boolean asc);
}
