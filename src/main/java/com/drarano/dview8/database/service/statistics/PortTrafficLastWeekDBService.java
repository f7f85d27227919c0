/*
 * Declares receive and transmit top-N rankings of last-week port traffic for a device list, each
 * taking a result size and a sort direction flag.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficLastWeek;

import java.util.List;

public interface PortTrafficLastWeekDBService {

	public List<PortTrafficLastWeek> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder);
	public List<PortTrafficLastWeek> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder);
}
