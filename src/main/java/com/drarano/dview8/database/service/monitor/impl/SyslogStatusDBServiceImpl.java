/*
 * Syslog status per device: single and batch insert, delete by device ids, lookups and a full drop
 * through SyslogStatusPersistence. The single-device lookup returns null on an empty id. Both list
 * lookups return a fresh empty ArrayList on an empty id list, so only the single lookup needs a
 * null check from callers.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.SyslogStatus;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.SyslogStatusPersistence;
import com.drarano.dview8.database.service.monitor.SyslogStatusDBService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SyslogStatusDBServiceImpl implements SyslogStatusDBService {

	@Autowired
	private SyslogStatusPersistence syslogStatusPersistence;

	@Override
	public SyslogStatus add(SyslogStatus model) {
		// A null model is returned as is and not stored.
		if (model == null)
			return model;
		return syslogStatusPersistence.insert(model);
	}

	@Override
	public List<SyslogStatus> adds(List<SyslogStatus> models) {
		// An empty list is returned as the caller's own instance.
		if (Utils.isEmpty(models))
			return models;
		return syslogStatusPersistence.batchInsert(models);

	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// An empty id list returns 0; otherwise the count comes from the persistence
		// removeByDeviceIds method.
		if (Utils.isEmpty(deviceIds))
			return 0l;
		return syslogStatusPersistence.removeByDeviceIds(deviceIds);
	}

	@Override
	public SyslogStatus queryByDeviceId(String deviceId) {
		// Empty device id returns null.
		if (Utils.isEmpty(deviceId))
			return null;
		return syslogStatusPersistence.selectByDeviceId(deviceId);
	}

	@Override
	public List<SyslogStatus> queryByDeviceIds(List<String> deviceIds) {
		// On empty input callers get a new empty list, so iteration needs no null check.
		if (Utils.isEmpty(deviceIds))
			return new ArrayList<>();
		return syslogStatusPersistence.selectByDeviceIds(deviceIds);
	}

	@Override
	public List<SyslogStatus> queryByDeviceIds(List<String> deviceIds, String... fields) {
		if (Utils.isEmpty(deviceIds))
			return new ArrayList<>();
		return syslogStatusPersistence.queryByDeviceIds(deviceIds, fields);
	}

	@Override
	public void dropData() {
		syslogStatusPersistence.dropData();
	}
}
