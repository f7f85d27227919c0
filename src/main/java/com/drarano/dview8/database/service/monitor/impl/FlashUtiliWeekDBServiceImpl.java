/*
 * Weekly flash-utilization data service that passes device ids and start/end dates through to
 * FlashUtiliWeekPersistence. It covers range queries, per-unit grouped queries, top-N queries,
 * deletion by device and a full data drop, and keeps no state beyond the injected persistence
 * bean.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.FlashUtiliWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.FlashUtiliWeekPersistence;
import com.drarano.dview8.database.service.monitor.FlashUtiliWeekDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FlashUtiliWeekDBServiceImpl implements FlashUtiliWeekDBService {

	@Autowired
	private FlashUtiliWeekPersistence flashUtilizationWeekPersistence;

	@Override
	public List<FlashUtiliWeek> queryFlashByDeviceIdAndTime(String deviceId, Date startTime,
                                                              Date endTime) {
		return flashUtilizationWeekPersistence.selectFlashByDeviceIdAndTime(deviceId, startTime, endTime);
	}

	@Override
	public List<FlashUtiliWeek> queryFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime,
			Date endTime) {
		return flashUtilizationWeekPersistence.selectFlashGroupDeviceIdAndUnitId(deviceId, startTime,
				endTime);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// For an empty device list, zero is reported as the removed count and the persistence
		// delete is skipped.
		if (Utils.isEmpty(deviceIds)) {
			return 0L;
		}
		return flashUtilizationWeekPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void dropData() {
		this.flashUtilizationWeekPersistence.dropData();
	}

	/**
	 * deviceIds, the time window and topN are forwarded together in one call; ranking and the
	 * cut-off at topN happen in the persistence query.
	 */
	@Override
	public List<FlashUtiliWeek> queryWeekMonitorTopN(List<String> deviceIds, Date startTime, Date endTime,
			Integer topN) {
		return this.flashUtilizationWeekPersistence.queryWeekMonitorTopN(deviceIds, startTime,
				endTime, topN);
	}
	
}
