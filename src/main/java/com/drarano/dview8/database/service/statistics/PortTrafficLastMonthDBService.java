/*
 * Declares receive and transmit top-N rankings of last-month port traffic for a device list, each
 * taking a result size and a sort direction flag.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficLastMonth;

import java.util.List;

public interface PortTrafficLastMonthDBService {

	public List<PortTrafficLastMonth> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder);
	public List<PortTrafficLastMonth> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder);
}
