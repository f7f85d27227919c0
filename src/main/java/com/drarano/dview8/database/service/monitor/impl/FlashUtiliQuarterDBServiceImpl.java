/*
 * Quarterly flash-utilization data service in which each method hands its arguments straight to
 * FlashUtiliQuarterPersistence and returns its result unchanged. That persistence bean owns the
 * filtering, grouping, deletion and collection drop. The only logic of its own is skipping deletes
 * for an empty device list.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.FlashUtiliQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.FlashUtiliQuarterPersistence;
import com.drarano.dview8.database.service.monitor.FlashUtiliQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FlashUtiliQuarterDBServiceImpl implements FlashUtiliQuarterDBService {

	/**
	 * Injected by Spring; all reads and writes for the quarter granularity go through this one
	 * instance.
	 */
	@Autowired
	private FlashUtiliQuarterPersistence flashUtilizationQuarterPersistence;

	@Override
	public List<FlashUtiliQuarter> queryFlashByDeviceIdAndTime(String deviceId, Date startTime,
                                                                 Date endTime) {
		return flashUtilizationQuarterPersistence.selectFlashByDeviceIdAndTime(deviceId, startTime, endTime);
	}

	@Override
	public List<FlashUtiliQuarter> queryFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime,
			Date endTime) {
		return flashUtilizationQuarterPersistence.selectFlashGroupDeviceIdAndUnitId(deviceId, startTime,
				endTime);
	}
	
	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// Returns 0L rather than calling deleteByDeviceIds when the id list is empty, so callers
		// can pass an empty batch.
		if (Utils.isEmpty(deviceIds)) {
			return 0L;
		}
		return flashUtilizationQuarterPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void dropData() {
		this.flashUtilizationQuarterPersistence.dropData();
	}

	@Override
	public List<FlashUtiliQuarter> queryQuarterMonitorTopN(List<String> deviceIds, Date startTime,
			Date endTime, Integer topN) {
		return this.flashUtilizationQuarterPersistence.queryQuarterMonitorTopN(deviceIds, startTime,
				endTime, topN);
	}
	
}
