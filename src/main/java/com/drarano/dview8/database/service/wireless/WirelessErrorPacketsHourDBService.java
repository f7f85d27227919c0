/*
 * Declares the storage contract for WirelessErrorPacketsHour records. Single records are added,
 * read, changed and removed by id; bulk insert returns the model list. It also has time-range and
 * latest-per-device lookups, two pairs of ranked queries, removal by device ids, two clears, and
 * handleHourDataMerge taking one Date.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsHour;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;

public interface WirelessErrorPacketsHourDBService {
	WirelessErrorPacketsHour add(WirelessErrorPacketsHour model);

	/**
	 * The single-record methods address a record by a BSON ObjectId, while the other methods work
	 * from device id strings.
	 */
	void removeById(ObjectId id);

	WirelessErrorPacketsHour queryById(ObjectId id);

	WirelessErrorPacketsHour modefyById(ObjectId id, WirelessErrorPacketsHour model);

	List<WirelessErrorPacketsHour> adds(List<WirelessErrorPacketsHour> models);


	List<WirelessErrorPacketsHour> queryErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	List<WirelessErrorPacketsHour> queryRxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	List<WirelessErrorPacketsHour> queryTxTopN(List<String> agents, Integer topN, Boolean ifDESC, Date day, Date endtime);

	WirelessErrorPacketsHour queryLatestByDeviceId(String deviceId);

	/**
	 * The plural form takes a list of device ids and returns a list, so one call can cover many
	 * devices instead of one call per id.
	 */
	List<WirelessErrorPacketsHour> queryLatestByDeviceIds(List<String> deviceIds);

	long removeByDeviceIds(List<String> deviceIds);

	void removeMigrationData();

	void dropData();

	void handleHourDataMerge(Date date);

	/**
	 * These ranked queries take a list named ips where queryTxTopN and queryRxTopN take agents;
	 * the other argument types are the same in all four.
	 */
	List<WirelessErrorPacketsHour> queryHourTxTopN(List<String> ips, Integer topN, Boolean ifDESC, Date day, Date endtime);

	List<WirelessErrorPacketsHour> queryHourRxTopN(List<String> ips, Integer topN, Boolean ifDESC, Date day, Date endtime);

	
}
