/*
 * Stores and reads LACP link-aggregation records per device by delegating to
 * LACPLinkAggreInfoPersistence, with guards that return early on null or empty input. Single and
 * batch inserts return what the persistence layer returns. Deletion and lookup work by device id
 * or id list, while removeMigrationData and dropData clear data wholesale.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.LACPLinkAggreInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.LACPLinkAggreInfoPersistence;
import com.drarano.dview8.database.service.monitor.LACPLinkAggreInfoDBService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LACPLinkAggreInfoDBServiceImpl implements LACPLinkAggreInfoDBService {

	@Autowired
	private LACPLinkAggreInfoPersistence lacpLinkAggreInfoPersistence;

	@Override
	public LACPLinkAggreInfo add(LACPLinkAggreInfo model) {
		// A null model is returned as-is, so callers get null back and no insert is attempted.
		if (model == null) {
			return model;
		}
		return lacpLinkAggreInfoPersistence.insert(model);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<LACPLinkAggreInfo> adds(List<LACPLinkAggreInfo> models) {
		if (Utils.isEmpty(models)) {
			return models;
		}
		return lacpLinkAggreInfoPersistence.batchInsert(models);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return lacpLinkAggreInfoPersistence.deleteByDeviceIds(deviceIds);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public List<LACPLinkAggreInfo> queryByDeviceId(String deviceId) {
		// An empty device id yields null, not an empty list, so callers must null-check the
		// result.
		if (Utils.isEmpty(deviceId)) {
			return null;
		}
		return lacpLinkAggreInfoPersistence.selectByDeviceId(deviceId);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public void removeMigrationData() {
		lacpLinkAggreInfoPersistence.removeMigrationData();
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public List<LACPLinkAggreInfo> queryByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return null;
		}
		return this.lacpLinkAggreInfoPersistence.selectByDeviceIds(deviceIds);
	}

	@Override
	public List<LACPLinkAggreInfo> queryByDeviceIds(List<String> deviceIds, String... fields) {
		// Unlike the one-argument overload, empty input here gives a new empty ArrayList rather
		// than null; fields is forwarded unchanged.
		if (Utils.isEmpty(deviceIds)) {
			return new ArrayList<>();
		}
		return lacpLinkAggreInfoPersistence.queryByDeviceIds(deviceIds, fields);
	}

	@Override
	public void dropData() {
		this.lacpLinkAggreInfoPersistence.dropData();
		
	}

}
