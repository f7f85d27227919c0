/*
 * Persists and fetches LLDP status records for devices through LLDPStatusInfoPersistence. Each
 * write or query is guarded against null or empty input and otherwise delegated, with the
 * persistence result returned to the caller.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.LLDPStatusInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.LLDPStatusInfoPersistence;
import com.drarano.dview8.database.service.monitor.LLDPStatusInfoDBService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LLDPStatusInfoDBServiceImpl implements LLDPStatusInfoDBService {

	@Autowired
	private LLDPStatusInfoPersistence lldpStatusInfoPersistence;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LLDPStatusInfo add(LLDPStatusInfo model) {
		if (model == null) {
			return model;
		}
		// The model variable is reassigned to the insert result, so the returned object is the one
		// the persistence layer gives back, not necessarily the argument.
		model = lldpStatusInfoPersistence.insert(model);
		return model;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<LLDPStatusInfo> adds(List<LLDPStatusInfo> models) {
		if (Utils.isEmpty(models)) {
			return models;
		}
		models = lldpStatusInfoPersistence.batchInsert(models);
		return models;
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// No delete is issued for an empty id list; the count comes back as 0.
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		long cnt = lldpStatusInfoPersistence.deleteByDeviceIds(deviceIds);
		return cnt;
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public List<LLDPStatusInfo> queryByDeviceId(String deviceId) {
		if (Utils.isEmpty(deviceId)) {
			return null;
		}
		return lldpStatusInfoPersistence.selectByDeviceId(deviceId);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public List<LLDPStatusInfo> queryByDeviceIds(List<String> deviceIds) {
		// Empty input gives null here but an empty ArrayList in the fields overload below, so the
		// two overloads differ for callers that iterate the result.
		if (Utils.isEmpty(deviceIds)) {
			return null;
		}
		return this.lldpStatusInfoPersistence.selectByDeviceIds(deviceIds);
	}

	@Override
	public List<LLDPStatusInfo> queryByDeviceIds(List<String> deviceIds, String... fields) {
		if (Utils.isEmpty(deviceIds)) {
			return new ArrayList<>();
		}
		return lldpStatusInfoPersistence.queryByDeviceIds(deviceIds, fields);
	}

	@Override
	public void dropData() {
		this.lldpStatusInfoPersistence.dropData();
		
	}

}
