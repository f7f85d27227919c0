/*
 * Stores and reads sFlow profiles per device through SflowProfilePersistence. The sFlow
 * configuration snapshot is written separately, through DeviceConfigInfoPersistence. The single-id
 * lookup, bulk add, bulk update and drop forward their arguments unchecked. Lookups and deletes
 * keyed by an id list return an empty result early when the list is empty.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.monitor.SflowProfile;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.DeviceConfigInfoPersistence;
import com.drarano.dview8.database.repository.monitor.SflowProfilePersistence;
import com.drarano.dview8.database.service.monitor.SflowProfileDBService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SflowProfileDBServiceImpl implements SflowProfileDBService {

	@Autowired
	private SflowProfilePersistence sflowProfilePersistence;
	/**
	 * Used only by saveSFlowConfigInfo, so config writes go to the device config store, not the
	 * profile store.
	 */
	@Autowired
	private DeviceConfigInfoPersistence deviceConfigInfoPersistence;

	@Override
	public SflowProfile querySflowProfileById(String deviceId) {
		// No emptiness guard here, so an empty or null id reaches persistence as given.
		return sflowProfilePersistence.querySflowProfileById(deviceId);
	}

	@Override
	public void addSflowProfiles(List<SflowProfile> sflowProfileAdds) {
		sflowProfilePersistence.addSflowProfiles(sflowProfileAdds);
	}

	@Override
	public void updateSflowProfiles(List<SflowProfile> sflowProfileUpdates) {
		sflowProfilePersistence.updateSflowProfiles(sflowProfileUpdates);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// An empty id list returns 0 removed without a delete.
		if (Utils.isEmpty(deviceIds))
			return 0l;
		return sflowProfilePersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void saveSFlowConfigInfo(String deviceId, String label, JSONObject data) {
		// Stores the JSON under the given device id and label in device config info; no profile
		// row is touched.
		deviceConfigInfoPersistence.updateConfigInfo(deviceId, label, data);
	}

	@Override
	public List<SflowProfile> querySflowProfileByIds(List<String> deviceIds) {
		// On empty input the caller gets a new mutable ArrayList, never null.
		if (Utils.isEmpty(deviceIds))
			return new ArrayList<>();
		return sflowProfilePersistence.selectByDeviceIds(deviceIds);
	}

	@Override
	public List<SflowProfile> querySflowProfileByIds(List<String> deviceIds, String... fields) {
		if (Utils.isEmpty(deviceIds))
			return new ArrayList<>();
		return sflowProfilePersistence.querySflowProfileByIds(deviceIds, fields);
	}

	@Override
	public void dropData() {
		sflowProfilePersistence.dropData();
	}
}
