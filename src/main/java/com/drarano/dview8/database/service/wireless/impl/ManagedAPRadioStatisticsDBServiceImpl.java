/*
 * Spring service that forwards ManagedAPRadioStatistics inserts, deletes, lookups and updates to
 * ManagedAPRadioStatisticsPersistence. Only modefyById and deleteByDeviceIds inspect their input;
 * all other methods, including the switch-and-AP query and the bulk removeMigrationData and
 * dropData calls, delegate with no checks.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.ManagedAPRadioStatistics;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.ManagedAPRadioStatisticsPersistence;
import com.drarano.dview8.database.service.wireless.ManagedAPRadioStatisticsDBService;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManagedAPRadioStatisticsDBServiceImpl implements ManagedAPRadioStatisticsDBService {

	@Autowired
	private ManagedAPRadioStatisticsPersistence managedAPRadioStatisticsPersistence;

	@Override
	public ManagedAPRadioStatistics add(ManagedAPRadioStatistics managedAPRadioStatistics) {
		return managedAPRadioStatisticsPersistence.insert(managedAPRadioStatistics);
	}

	@Override
	public void removeById(ObjectId id) {
		managedAPRadioStatisticsPersistence.deleteById(id);
	}

	@Override
	public ManagedAPRadioStatistics queryById(ObjectId id) {
		return managedAPRadioStatisticsPersistence.selectById(id);
	}

	@Override
	public ManagedAPRadioStatistics modefyById(ObjectId id, ManagedAPRadioStatistics managedAPRadioStatistics) {
		// Both id and the statistics object must be non-null for the update to run; otherwise null
		// is returned and nothing is written.
		if (id != null && managedAPRadioStatistics != null) {
			return managedAPRadioStatisticsPersistence.updateById(id, managedAPRadioStatistics);
		}
		return null;
	}

	@Override
	public List<ManagedAPRadioStatistics> queryBySwitchIdAndApId(String switchId, String apId) {
		// No guard: null or empty switchId and apId reach the repository unchanged, whereas the
		// radio status service returns null when either is null.
		return managedAPRadioStatisticsPersistence.selectBySwitchIdAndApId(switchId, apId);
	}

	@Override
	public List<ManagedAPRadioStatistics> adds(List<ManagedAPRadioStatistics> list) {
		return managedAPRadioStatisticsPersistence.batchInsert(list);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// An empty id list returns 0 and skips the delete.
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return managedAPRadioStatisticsPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void removeMigrationData() {
		managedAPRadioStatisticsPersistence.removeMigrationData();
	}

	@Override
	public void dropData() {
		managedAPRadioStatisticsPersistence.dropData();

	}

}
