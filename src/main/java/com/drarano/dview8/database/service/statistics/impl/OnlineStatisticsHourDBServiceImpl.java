/*
 * Spring service that passes hourly online-statistics reads and writes to
 * OnlineStatisticsHourPersistence. Null single records and lists rejected by Utils.isEmpty are
 * dropped before they reach persistence, and the two lookups keyed on a single time return null
 * when that time is null.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.statistics.OnlineStatisticsHourPersistence;
import com.drarano.dview8.database.service.statistics.OnlineStatisticsHourDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OnlineStatisticsHourDBServiceImpl implements OnlineStatisticsHourDBService {
	@Autowired
	private OnlineStatisticsHourPersistence onlineStatisticsHourPersistence;

	@Override
	public OnlineStatisticsHour queryByExecuteTime(Date executeTimeDate) {
		// A null time returns null without querying, so callers cannot tell it apart from a
		// missing row.
		if(executeTimeDate == null){
			return null;
		}
		return onlineStatisticsHourPersistence.selectByExecuteTime(executeTimeDate);
	}
	
	@Override
	public void addStatistics(OnlineStatisticsHour deviceOnlineStatistics) {
		// A null record is ignored silently; the caller gets no signal that nothing was written.
		if(deviceOnlineStatistics != null){
			onlineStatisticsHourPersistence.createStatistics(deviceOnlineStatistics);
		}
	}
	
	@Override
	public void modifyStatistics(OnlineStatisticsHour deviceOnlineStatistics) {
		// Same rule as the insert: a null record means no update call at all.
		if(deviceOnlineStatistics != null){
			onlineStatisticsHourPersistence.updateStatistics(deviceOnlineStatistics);
		}
	}


	@Override
    public List<OnlineStatisticsHour> queryAfterExecuteTime(Date afterDate, List<String> readNetworkIds) {
		// A null afterDate gives null, not an empty list; readNetworkIds goes on unchecked.
		if(afterDate == null){
			return null;
		}
		return onlineStatisticsHourPersistence.selectAfterExecuteTime(afterDate, readNetworkIds);
	}

	@Override
	public void adds(List<OnlineStatisticsHour> deviceOnlineStatisticsList) {
		// Skips the batch insert when the list is null or empty, so persistence never sees an
		// empty batch.
		if(!Utils.isEmpty(deviceOnlineStatisticsList)){
			onlineStatisticsHourPersistence.createStatisticsList(deviceOnlineStatisticsList);
		}
	}

	@Override
	public long countLastOnlineStatistics(Date date) {
		// No null guard here, so a null date reaches the persistence count as it is.
		return onlineStatisticsHourPersistence.countLastOnlineStatistics(date);
	}



	@Override
	public void upsertByNetIdAndCreateTime(List<OnlineStatisticsHour> deviceOnlineStatisticsList) {
		// The upsert matches rows by network ID and creation time, as the persistence method name
		// states; empty input skips the call.
		if (!Utils.isEmpty(deviceOnlineStatisticsList)){
			onlineStatisticsHourPersistence.upsertByNetIdAndCreateTime(deviceOnlineStatisticsList);
		}
	}

	@Override
	public List<OnlineStatisticsHour> queryByTimeAndNetIds(Date startCreateTime, Date endCreateTime, List<String> readNetworks) {
		// Unlike the other reads, this one forwards null bounds and a null network list without
		// any check.
		return onlineStatisticsHourPersistence.selectByTimeAndNetIds(startCreateTime, endCreateTime, readNetworks);
	}

	@Override
	public void dropData() {
		onlineStatisticsHourPersistence.dropData();
	}

}
