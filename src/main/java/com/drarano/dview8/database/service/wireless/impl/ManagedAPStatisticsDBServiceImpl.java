/*
 * Spring service that forwards ManagedAPStatistics inserts, deletes, lookups and updates to
 * ManagedAPStatisticsPersistence. Only modefyById and deleteByDeviceIds check their input before
 * delegating; the other methods pass their arguments through unchanged.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.ManagedAPStatistics;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.ManagedAPStatisticsPersistence;
import com.drarano.dview8.database.service.wireless.ManagedAPStatisticsDBService;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManagedAPStatisticsDBServiceImpl implements ManagedAPStatisticsDBService {

	@Autowired
	private ManagedAPStatisticsPersistence managedAPStatisticsPersistence;

	@Override
	public ManagedAPStatistics add(ManagedAPStatistics managedAPStatistics) {
		return managedAPStatisticsPersistence.insert(managedAPStatistics);
	}

	@Override
	public void removeById(ObjectId id) {
		managedAPStatisticsPersistence.deleteById(id);
	}

	@Override
	public ManagedAPStatistics queryById(ObjectId id) {
		return managedAPStatisticsPersistence.selectById(id);
	}

	@Override
	public ManagedAPStatistics modefyById(ObjectId id, ManagedAPStatistics managedAPStatistics) {
		// Both id and the statistics object are required; with either null, null is returned and
		// no update is made.
		if (id != null && managedAPStatistics != null) {
			return managedAPStatisticsPersistence.updateById(id, managedAPStatistics);
		}
		return null;
	}

	@Override
	public ManagedAPStatistics queryBySwitchIdAndApId(String switchId, String apId) {
		// Returns a single record, not a list, by passing both ids to the repository's
		// two-argument selectBySwitchId; neither id is checked first.
		return managedAPStatisticsPersistence.selectBySwitchId(switchId, apId);
	}

	@Override
	public List<ManagedAPStatistics> adds(List<ManagedAPStatistics> list) {
		return managedAPStatisticsPersistence.batchInsert(list);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// An empty id list returns 0 with no repository call.
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}

		return managedAPStatisticsPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void removeMigrationData() {
		managedAPStatisticsPersistence.removeMigrationData();
	}

	@Override
	public void dropData() {
		managedAPStatisticsPersistence.dropData();
	}

}
