/*
 * Weekly SIM traffic records: each method passes through to the injected SIMTrafficWeekPersistence
 * bean. Bulk inserts, migration cleanup and drops go through unchecked. The per-device query and
 * delete guard their argument with Utils.isEmpty and short-circuit on empty input.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.SIMTrafficWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.SIMTrafficWeekPersistence;
import com.drarano.dview8.database.service.monitor.SIMTrafficWeekDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SIMTrafficWeekDBServiceImpl implements SIMTrafficWeekDBService {

	@Autowired
	private SIMTrafficWeekPersistence simTrafficWeekPersistence;

	@Override
	public void adds(List<SIMTrafficWeek> simTrafficWeeks) {
		simTrafficWeekPersistence.adds(simTrafficWeeks);
	}

	@Override
	public void removeMigrationData() {
		simTrafficWeekPersistence.removeMigrationData();
	}

	@Override
	public List<SIMTrafficWeek> queryMonitor(String deviceId, Date startTime, Date endTime) {
		// An empty device id produces null, so callers must handle a null list.
		if (!Utils.isEmpty(deviceId))
			return simTrafficWeekPersistence.queryMonitor(deviceId, startTime, endTime);
		return null;
	}

	@Override
	public void dropData() {
		simTrafficWeekPersistence.dropData();
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// Empty input returns a count of 0 without reaching the persistence layer.
		if (Utils.isEmpty(deviceIds))
			return 0l;
		return simTrafficWeekPersistence.deleteByDeviceIds(deviceIds);
	}
}
