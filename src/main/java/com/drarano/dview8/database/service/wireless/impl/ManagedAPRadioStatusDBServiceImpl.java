/*
 * Spring service that forwards ManagedAPRadioStatus inserts, deletes, lookups and updates to
 * ManagedAPRadioStatusPersistence. Guards sit on modefyById, queryBySwitchIdAndApId,
 * deleteByDeviceIds and queryByApId, each returning null or 0 before any repository call; the
 * remaining methods delegate unchecked.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.ManagedAPRadioStatus;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.ManagedAPRadioStatusPersistence;
import com.drarano.dview8.database.service.wireless.ManagedAPRadioStatusDBService;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManagedAPRadioStatusDBServiceImpl implements ManagedAPRadioStatusDBService {

	@Autowired
	private ManagedAPRadioStatusPersistence managedAPRadioStatusPersistence;

	@Override
	public ManagedAPRadioStatus add(ManagedAPRadioStatus managedAPRadioStatus) {
		return managedAPRadioStatusPersistence.insert(managedAPRadioStatus);
	}

	@Override
	public void removeById(ObjectId id) {
		managedAPRadioStatusPersistence.deleteById(id);
	}

	@Override
	public ManagedAPRadioStatus queryById(ObjectId id) {
		return managedAPRadioStatusPersistence.selectById(id);
	}

	@Override
	public ManagedAPRadioStatus modefyById(ObjectId id, ManagedAPRadioStatus managedAPRadioStatus) {
		// The update proceeds only when both id and the status object are non-null.
		if (id != null && managedAPRadioStatus != null) {
			return managedAPRadioStatusPersistence.updateById(id, managedAPRadioStatus);
		}
		return null;
	}

	@Override
	public List<ManagedAPRadioStatus> queryBySwitchIdAndApId(String switchId, String apId) {
		// Only null is tested here, not emptiness, so empty strings still reach the repository;
		// either id being null returns null.
		if (switchId == null || apId == null) {
			return null;
		}
		return managedAPRadioStatusPersistence.selectBySwitchIdAndApId(switchId, apId);
	}

	@Override
	public List<ManagedAPRadioStatus> adds(List<ManagedAPRadioStatus> managedAPRadioStatuss) {
		return managedAPRadioStatusPersistence.batchInsert(managedAPRadioStatuss);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {

		// An empty list returns 0 without deleting.
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return managedAPRadioStatusPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void removeMigrationData() {
		managedAPRadioStatusPersistence.removeMigrationData();
	}

	@Override
	public ManagedAPRadioStatus queryByApId(String apId, Integer channel, String... fields) {

		// Only apId is checked; channel may be null and is passed with fields to the repository as
		// given, and the braceless if covers just the return.
		if (Utils.isEmpty(apId))
			return null;

		return managedAPRadioStatusPersistence.queryByApId(apId, channel, fields);
	}

	@Override
	public void dropData() {
		managedAPRadioStatusPersistence.dropData();
	}

}
