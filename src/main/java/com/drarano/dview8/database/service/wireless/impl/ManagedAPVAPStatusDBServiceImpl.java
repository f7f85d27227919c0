/*
 * Spring service for ManagedAPVAPStatus records that forwards inserts, lookups, updates and
 * deletes to the injected persistence component and returns its results. Only modefyById,
 * queryBySwitchIdAndApId and deleteByDeviceIds check their arguments. The first two return null on
 * a null argument, and the last returns 0 for a list that Utils.isEmpty treats as empty. None of
 * them calls the store after a failed check. The remaining methods, including batch insert,
 * migration-data removal and dropData, pass straight through.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.ManagedAPVAPStatus;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.ManagedAPVAPStatusPersistence;
import com.drarano.dview8.database.service.wireless.ManagedAPVAPStatusDBService;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManagedAPVAPStatusDBServiceImpl implements ManagedAPVAPStatusDBService {


	@Autowired
	private ManagedAPVAPStatusPersistence managedAPVAPStatusPersistence;


	@Override
	public ManagedAPVAPStatus add(ManagedAPVAPStatus managedAPVAPStatus) {
		return managedAPVAPStatusPersistence.insert(managedAPVAPStatus);
	}

	@Override
	public void removeById(ObjectId id) {
		managedAPVAPStatusPersistence.deleteById(id);
	}

	@Override
	public ManagedAPVAPStatus queryById(ObjectId id) {
		return managedAPVAPStatusPersistence.selectById(id);
	}

	@Override
	public ManagedAPVAPStatus modefyById(ObjectId id, ManagedAPVAPStatus managedAPVAPStatus) {
		// With a null id or model, the method returns null and skips updateById entirely.
		if (id == null || managedAPVAPStatus == null) {
			return null;
		}
		return managedAPVAPStatusPersistence.updateById(id, managedAPVAPStatus);
	}
	
	@Override
	public List<ManagedAPVAPStatus> queryBySwitchIdAndApId(String switchId, String apId) {
		// A null switch id or AP id gives null, not an empty list. The query runs only when both
		// ids are set.
		if(switchId == null || apId == null )
		{
			return null;
		}
		
		return managedAPVAPStatusPersistence.selectBySwitchIdAndApId(switchId,apId);
	}

	@Override
	public List<ManagedAPVAPStatus> adds(List<ManagedAPVAPStatus> managedAPVAPStatuss) {
		return managedAPVAPStatusPersistence.batchInsert(managedAPVAPStatuss);
	}


	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return managedAPVAPStatusPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void removeMigrationData() {
		managedAPVAPStatusPersistence.removeMigrationData();
	}

	@Override
	public void dropData() {
		managedAPVAPStatusPersistence.dropData();
	}
}
