/*
 * Spring service that forwards weekly online-statistics reads and the table drop to
 * OnlineStatisticsWeekPersistence, with a null guard on the query date.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsWeek;
import com.drarano.dview8.database.repository.statistics.OnlineStatisticsWeekPersistence;
import com.drarano.dview8.database.service.statistics.OnlineStatisticsWeekDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OnlineStatisticsWeekDBServiceImpl implements OnlineStatisticsWeekDBService {
	@Autowired
	private OnlineStatisticsWeekPersistence onlineStatisticsWeekPersistence;

	@Override
	public List<OnlineStatisticsWeek> queryAfterExcuteTime(Date afterDate, List<String> readnetworkIds) {

		// A null afterDate returns null instead of querying; callers must handle null as well as
		// an empty list, and readnetworkIds is not checked.
		if(afterDate == null){
			return null;
		}
		return onlineStatisticsWeekPersistence.selectAfterExcuteTime(afterDate, readnetworkIds);
	}
	
	@Override
	public void dropData() {
		onlineStatisticsWeekPersistence.dropData();
	}

}
