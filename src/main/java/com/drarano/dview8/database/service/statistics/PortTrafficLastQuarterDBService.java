/*
 * Declares receive and transmit top-N rankings of last-quarter port traffic for a device list,
 * each taking a result size and a sort direction flag.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficLastQuarter;

import java.util.List;

public interface PortTrafficLastQuarterDBService {

	public List<PortTrafficLastQuarter> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder);
	public List<PortTrafficLastQuarter> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder);
}
