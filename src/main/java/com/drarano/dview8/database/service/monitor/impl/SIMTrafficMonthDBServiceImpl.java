/*
 * Monthly SIM traffic records: each method delegates to the injected SIMTrafficMonthPersistence
 * bean. Inserts, migration cleanup and whole-collection drops pass through with no checks. The
 * device-scoped query and delete run the persistence call only when Utils.isEmpty finds their
 * argument non-empty.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.SIMTrafficMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.SIMTrafficMonthPersistence;
import com.drarano.dview8.database.service.monitor.SIMTrafficMonthDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SIMTrafficMonthDBServiceImpl implements SIMTrafficMonthDBService {

	/**
	 * Spring fills this field by injection; an instance built with new outside the container
	 * leaves it null.
	 */
	@Autowired
	private SIMTrafficMonthPersistence simTrafficMonthPersistence;

	@Override
	public void adds(List<SIMTrafficMonth> simTrafficMonths) {
		simTrafficMonthPersistence.adds(simTrafficMonths);
	}

	@Override
	public void removeMigrationData() {
		simTrafficMonthPersistence.removeMigrationData();
	}

	@Override
	public List<SIMTrafficMonth> queryMonitor(String deviceId, Date startTime, Date endTime) {
		// A blank device id returns null rather than an empty list.
		if (!Utils.isEmpty(deviceId))
			return simTrafficMonthPersistence.queryMonitor(deviceId, startTime, endTime);
		return null;
	}

	@Override
	public void dropData() {
		simTrafficMonthPersistence.dropData();
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// Returns 0 for an empty id list so that no delete is issued.
		if (Utils.isEmpty(deviceIds))
			return 0l;
		return simTrafficMonthPersistence.deleteByDeviceIds(deviceIds);
	}
}
