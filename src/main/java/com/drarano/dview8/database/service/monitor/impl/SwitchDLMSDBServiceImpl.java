/*
 * Per-device records of the SwitchDLMS type: inserts, deletes and lookups through
 * SwitchDLMSPersistence. Each method except dropData checks its argument first. Every lookup,
 * including the field-projection overload, returns null on empty input rather than an empty list,
 * so callers must null-check results.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.SwitchDLMS;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.SwitchDLMSPersistence;
import com.drarano.dview8.database.service.monitor.SwitchDLMSDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SwitchDLMSDBServiceImpl implements SwitchDLMSDBService {

	@Autowired
	private SwitchDLMSPersistence switchDLMSPersistence;

	@Override
	public SwitchDLMS add(SwitchDLMS model) {
		// Null model returns null and skips the insert.
		if (model == null)
			return model;
		return switchDLMSPersistence.insert(model);
	}

	@Override
	public List<SwitchDLMS> adds(List<SwitchDLMS> models) {
		// An empty list goes back as the same reference.
		if (Utils.isEmpty(models))
			return models;
		return switchDLMSPersistence.batchInsert(models);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// Empty id list returns 0 with no delete issued.
		if (Utils.isEmpty(deviceIds))
			return 0l;
		return switchDLMSPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public SwitchDLMS queryByDeviceId(String deviceId) {
		// Empty device id gives null, the same as when no record is found.
		if (Utils.isEmpty(deviceId))
			return null;
		return switchDLMSPersistence.selectByDeviceId(deviceId);
	}

	@Override
	public List<SwitchDLMS> queryByDeviceIds(List<String> deviceIds) {
		// Empty id list returns null, not an empty list.
		if (Utils.isEmpty(deviceIds))
			return null;
		return switchDLMSPersistence.selectByDeviceIds(deviceIds);
	}

	@Override
	public List<SwitchDLMS> queryByDeviceIds(List<String> deviceIds, String... fields) {
		// Projection overload also returns null on empty input; the field names are passed through
		// unchanged.
		if (Utils.isEmpty(deviceIds))
			return null;
		return switchDLMSPersistence.queryByDeviceIds(deviceIds, fields);
	}

	@Override
	public void dropData() {
		switchDLMSPersistence.dropData();
	}
}
