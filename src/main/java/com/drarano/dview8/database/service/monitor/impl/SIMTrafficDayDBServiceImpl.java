/*
 * Daily SIM traffic records: each method forwards to the injected SIMTrafficDayPersistence bean
 * and returns its result. Bulk adds, migration cleanup and full drops pass through unchecked. The
 * query and delete-by-device methods first test their argument with Utils.isEmpty and skip the
 * persistence call when it is empty.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.SIMTrafficDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.SIMTrafficDayPersistence;
import com.drarano.dview8.database.service.monitor.SIMTrafficDayDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SIMTrafficDayDBServiceImpl implements SIMTrafficDayDBService {

	@Autowired
	private SIMTrafficDayPersistence simTrafficDayPersistence;

	@Override
	public void adds(List<SIMTrafficDay> simTrafficDays) {
		simTrafficDayPersistence.adds(simTrafficDays);
	}

	@Override
	public void removeMigrationData() {
		simTrafficDayPersistence.removeMigrationData();
	}

	@Override
	public List<SIMTrafficDay> queryMonitor(String deviceId, Date startTime, Date endTime) {
		// An empty device id yields null, not an empty list, so callers must null-check before
		// iterating.
		if (!Utils.isEmpty(deviceId))
			return simTrafficDayPersistence.queryMonitor(deviceId, startTime, endTime);
		return null;
	}

	@Override
	public void dropData() {
		simTrafficDayPersistence.dropData();
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// An empty id list reports 0 removed rows without calling persistence.
		if (Utils.isEmpty(deviceIds))
			return 0l;
		return simTrafficDayPersistence.deleteByDeviceIds(deviceIds);
	}
}
