/*
 * Spring service that forwards quarterly online-statistics reads and the table drop to
 * OnlineStatisticsQuarterPersistence, with a null guard on the query date.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsQuarter;
import com.drarano.dview8.database.repository.statistics.OnlineStatisticsQuarterPersistence;
import com.drarano.dview8.database.service.statistics.OnlineStatisticsQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OnlineStatisticsQuarterDBServiceImpl implements OnlineStatisticsQuarterDBService {
	@Autowired
	private OnlineStatisticsQuarterPersistence deviceOnlineStatisticsOneQuarterPersistence;

	@Override
	public List<OnlineStatisticsQuarter> queryAfterExcuteTime(Date afterDate, List<String> readnetworkIds) {

		// A null afterDate returns null instead of querying; callers must handle null as well as
		// an empty list, and readnetworkIds is not checked.
		if(afterDate == null){
			return null;
		}
		return deviceOnlineStatisticsOneQuarterPersistence.selectAfterExcuteTime(afterDate, readnetworkIds);
	}
	
	@Override
	public void dropData() {
		deviceOnlineStatisticsOneQuarterPersistence.dropData();
	}

}
