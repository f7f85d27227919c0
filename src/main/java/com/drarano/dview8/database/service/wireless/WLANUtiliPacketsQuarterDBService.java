/*
 * Declares the storage contract for WLANUtiliPacketsQuarter records: lookup by device and time
 * range, bulk insert, removal by device ids, two whole-data clears, and a Tx and an Rx ranked
 * query.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsQuarter;

import java.util.Date;
import java.util.List;

public interface WLANUtiliPacketsQuarterDBService {
	List<WLANUtiliPacketsQuarter> queryPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	long removeByDeviceIds(List<String> deviceIds);

	void removeMigrationData();

	void adds(List<WLANUtiliPacketsQuarter> dataList);

	void dropData();

	/**
	 * Both ranked queries take the same agents list, topN count, ifDESC flag and two dates, so
	 * callers can switch between Tx and Rx without reshaping inputs.
	 */
	List<WLANUtiliPacketsQuarter> queryTxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	List<WLANUtiliPacketsQuarter> queryRxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);
}
