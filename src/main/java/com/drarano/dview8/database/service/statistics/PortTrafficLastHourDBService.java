/*
 * Declares two top-N rankings of last-hour port traffic for the given devices, one for receive and
 * one for transmit, each with a count limit and a sort direction.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficLastHour;

import java.util.List;

public interface PortTrafficLastHourDBService {

	public List<PortTrafficLastHour> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder);
	public List<PortTrafficLastHour> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder);
}
