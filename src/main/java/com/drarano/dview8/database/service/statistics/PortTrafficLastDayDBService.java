/*
 * Declares two top-N rankings of last-day port traffic over a device list, one by receive and one
 * by transmit, with a size limit and a sort direction.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficLastDay;

import java.util.List;

public interface PortTrafficLastDayDBService {

	public List<PortTrafficLastDay> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder);
	public List<PortTrafficLastDay> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder);
}
