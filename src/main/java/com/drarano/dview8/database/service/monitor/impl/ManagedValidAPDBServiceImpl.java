/*
 * Data service for managed AP records, addressed by ObjectId, device id and switch id, that
 * delegates inserts, bulk updates, deletes and per-device counting to ManagedValidAPPersistence.
 * Most bulk or lookup methods first check their input with Utils.isEmpty. When it is empty they
 * return null, 0 or the input itself instead of querying.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.ManagedValidAP;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.ManagedValidAPPersistence;
import com.drarano.dview8.database.service.monitor.ManagedValidAPDBService;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManagedValidAPDBServiceImpl implements ManagedValidAPDBService {

	@Autowired
	private ManagedValidAPPersistence managedValidAPPersistence;

	/**
	 * {@inheritDoc}
	 */

	@Override
	public void removeById(ObjectId id) {
		managedValidAPPersistence.deleteById(id);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public ManagedValidAP add(ManagedValidAP model) {
		if (model == null) {
			return model;
		}
		return managedValidAPPersistence.insert(model);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public List<ManagedValidAP> adds(List<ManagedValidAP> models) {
		if (Utils.isEmpty(models)) {
			return models;
		}
		return managedValidAPPersistence.batchInsert(models);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return managedValidAPPersistence.deleteByDeviceIds(deviceIds);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ManagedValidAP> queryBySwitchId(String switchId) {
		// A blank switch id returns null without querying.
		if(Utils.isEmpty(switchId)) {
			return null;
		}
		return managedValidAPPersistence.selectBySwitchId(switchId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Map<String, Object>> countManagedApByDevice(List<String> deviceIds) throws Exception {
		// Empty input returns null rather than an empty list; otherwise each map in the result is
		// one row of the persistence layer's per-device count, keyed however that layer builds it.
		if(Utils.isEmpty(deviceIds)) {
			return null;
		}
		return managedValidAPPersistence.countManagedApByDevice(deviceIds);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int updates(List<ManagedValidAP> models) {
		// Returns 0 for an empty list, otherwise the int that the persistence updates call
		// reports.
		if(Utils.isEmpty(models)) {
			return 0;
		}
		return managedValidAPPersistence.updates(models);
	}

	@Override
	public void dropData() {
		this.managedValidAPPersistence.dropData();
	}
	
}
