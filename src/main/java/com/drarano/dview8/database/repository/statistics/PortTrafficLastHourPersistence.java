/*
 * Declares a store of last-hour port traffic rows that is added to in bulk, emptied with
 * removeAll, and ranked by rx or tx with no time window.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficLastHour;

import java.util.List;

public interface PortTrafficLastHourPersistence {
    void addPortTrafficLastHours(List<PortTrafficLastHour> insert);

    void removeAll();

    List<PortTrafficLastHour> queryPortRxTopN(List<String> deviceIds, Integer num, Boolean asc);

    List<PortTrafficLastHour> queryPortTxTopN(List<String> deviceIds, Integer num, Boolean asc);
}
