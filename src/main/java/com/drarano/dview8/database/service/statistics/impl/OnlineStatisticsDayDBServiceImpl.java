/*
 * Spring service that sends daily online-statistics reads and the table drop on to the injected
 * OnlineStatisticsDayPersistence.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsDay;
import com.drarano.dview8.database.repository.statistics.OnlineStatisticsDayPersistence;
import com.drarano.dview8.database.service.statistics.OnlineStatisticsDayDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OnlineStatisticsDayDBServiceImpl implements OnlineStatisticsDayDBService {
	@Autowired
	private OnlineStatisticsDayPersistence onlineStatisticsDayPersistence;

	@Override
    public List<OnlineStatisticsDay> queryAfterExcuteTime(Date afterDate, List<String> readnetworkIds) {
		// A null afterDate returns null rather than an empty list, so callers must null-check;
		// readnetworkIds is passed on unchecked, null included.
		if(afterDate == null){
			return null;
		}
		return onlineStatisticsDayPersistence.selectAfterExcuteTime(afterDate, readnetworkIds);
	}

	@Override
	public void dropData() {
		onlineStatisticsDayPersistence.dropData();
	}

}
