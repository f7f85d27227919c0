/*
 * Quarterly SIM traffic records: each method forwards to the injected SIMTrafficQuarterPersistence
 * bean. Adds, migration cleanup and full drops pass straight through. The device-based query and
 * delete first check their argument with Utils.isEmpty and return null or 0 instead of querying
 * when it is empty.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.SIMTrafficQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.SIMTrafficQuarterPersistence;
import com.drarano.dview8.database.service.monitor.SIMTrafficQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SIMTrafficQuarterDBServiceImpl implements SIMTrafficQuarterDBService {

	@Autowired
	private SIMTrafficQuarterPersistence simTrafficQuarterPersistence;

	@Override
	public void adds(List<SIMTrafficQuarter> simTrafficQuarters) {
		simTrafficQuarterPersistence.adds(simTrafficQuarters);
	}

	@Override
	public void removeMigrationData() {
		simTrafficQuarterPersistence.removeMigrationData();
	}

	@Override
	public List<SIMTrafficQuarter> queryMonitor(String deviceId, Date startTime, Date endTime) {
		// When the device id is empty, callers get null and not an empty list.
		if (!Utils.isEmpty(deviceId))
			return simTrafficQuarterPersistence.queryMonitor(deviceId, startTime, endTime);
		return null;
	}

	@Override
	public void dropData() {
		simTrafficQuarterPersistence.dropData();
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// An empty id list gives 0 deleted rows, and no persistence call is made.
		if (Utils.isEmpty(deviceIds))
			return 0l;
		return simTrafficQuarterPersistence.deleteByDeviceIds(deviceIds);
	}
}
