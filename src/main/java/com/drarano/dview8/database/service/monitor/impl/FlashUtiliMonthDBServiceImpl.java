/*
 * Monthly flash-utilization data service that forwards each call to the injected
 * FlashUtiliMonthPersistence and returns its result unchanged. The only logic of its own is an
 * empty-list guard before deletion, so query results, delete counts and the top-N list all come
 * from the persistence layer.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.FlashUtiliMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.FlashUtiliMonthPersistence;
import com.drarano.dview8.database.service.monitor.FlashUtiliMonthDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FlashUtiliMonthDBServiceImpl implements FlashUtiliMonthDBService {

	/**
	 * Single persistence dependency; every method here delegates to it, so filtering and ordering
	 * are decided there.
	 */
	@Autowired
	private FlashUtiliMonthPersistence flashUtilizationMonthPersistence;

	@Override
	public List<FlashUtiliMonth> queryFlashByDeviceIdAndTime(String deviceId, Date startTime,
															   Date endTime) {
		return flashUtilizationMonthPersistence.selectFlashByDeviceIdAndTime(deviceId, startTime, endTime);
	}

	@Override
	public List<FlashUtiliMonth> queryFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime,
			Date endTime) {
		return flashUtilizationMonthPersistence.selectFlashGroupDeviceIdAndUnitId(deviceId, startTime,
				endTime);
	}
	
	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// An empty id list short-circuits to a zero count, and the delete is never issued.
		if (Utils.isEmpty(deviceIds)) {
			return 0L;
		}
		return flashUtilizationMonthPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void dropData() {
		this.flashUtilizationMonthPersistence.dropData();
	}

	/**
	 * topN is passed through unchanged, so any limit or null handling belongs to the persistence
	 * layer.
	 */
	@Override
	public List<FlashUtiliMonth> queryMonthMonitorTopN(List<String> deviceIds, Date startTime,
			Date endTime, Integer topN) {
		return this.flashUtilizationMonthPersistence.queryMonthMonitorTopN(deviceIds, startTime,
				endTime, topN);
	}
	
	
}
