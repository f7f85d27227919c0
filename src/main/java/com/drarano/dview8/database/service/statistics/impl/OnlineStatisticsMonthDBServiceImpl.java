/*
 * Spring service that forwards monthly online-statistics reads and the table drop to
 * OnlineStatisticsMonthPersistence, with a null guard on the query date.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsMonth;
import com.drarano.dview8.database.repository.statistics.OnlineStatisticsMonthPersistence;
import com.drarano.dview8.database.service.statistics.OnlineStatisticsMonthDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OnlineStatisticsMonthDBServiceImpl implements OnlineStatisticsMonthDBService {
	@Autowired
	private OnlineStatisticsMonthPersistence deviceOnlineStatisticsOneMonthPersistence;

	@Override
	public List<OnlineStatisticsMonth> queryAfterExcuteTime(Date afterDate, List<String> readnetworkIds) {

		// A null afterDate returns null instead of querying; callers must handle null as well as
		// an empty list, and readnetworkIds is not checked.
		if(afterDate == null){
			return null;
		}
		return deviceOnlineStatisticsOneMonthPersistence.selectAfterExcuteTime(afterDate, readnetworkIds);
	}
	
	@Override
	public void dropData() {
		deviceOnlineStatisticsOneMonthPersistence.dropData();
	}

}
