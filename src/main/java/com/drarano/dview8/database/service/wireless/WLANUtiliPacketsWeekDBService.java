/*
 * Declares the storage contract for WLANUtiliPacketsWeek records, with the same lookup, insert,
 * removal, clear and Tx/Rx ranked queries as the quarter-level contract, plus handleWeekDataMerge,
 * which takes one Date and returns nothing.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsWeek;

import java.util.Date;
import java.util.List;

public interface WLANUtiliPacketsWeekDBService {
	List<WLANUtiliPacketsWeek> queryPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	long removeByDeviceIds(List<String> deviceIds);

	void removeMigrationData();

	void adds(List<WLANUtiliPacketsWeek> dataList);

	void dropData();

	List<WLANUtiliPacketsWeek> queryTxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	List<WLANUtiliPacketsWeek> queryRxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	void handleWeekDataMerge(Date day);
}
