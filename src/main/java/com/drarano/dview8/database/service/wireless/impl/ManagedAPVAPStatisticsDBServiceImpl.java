/*
 * Spring service that hands ManagedAPVAPStatistics records to the injected persistence component
 * for single and batch inserts, lookups by id or by switch and AP ids, updates, deletes and bulk
 * removal. Three methods check their input first, and none of them reaches the store when the
 * check fails. modefyById and queryBySwitchIdAndApId return null when any argument is null.
 * deleteByDeviceIds returns 0 for a list that Utils.isEmpty reports as empty. Every other method
 * forwards its arguments and returns the persistence result unchanged, so null handling there is
 * left to the persistence layer.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.ManagedAPVAPStatistics;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.ManagedAPVAPStatisticsPersistence;
import com.drarano.dview8.database.service.wireless.ManagedAPVAPStatisticsDBService;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManagedAPVAPStatisticsDBServiceImpl implements ManagedAPVAPStatisticsDBService {


	@Autowired
	private ManagedAPVAPStatisticsPersistence managedAPVAPStatisticsPersistence;



	@Override
	public ManagedAPVAPStatistics add(ManagedAPVAPStatistics managedAPVAPStatistics) {
		return managedAPVAPStatisticsPersistence.insert(managedAPVAPStatistics);
	}

	@Override
	public void removeById(ObjectId id) {
		managedAPVAPStatisticsPersistence.deleteById(id);
	}

	@Override
	public ManagedAPVAPStatistics queryById(ObjectId id) {
		return managedAPVAPStatisticsPersistence.selectById(id);
	}

	@Override
	public ManagedAPVAPStatistics modefyById(ObjectId id, ManagedAPVAPStatistics managedAPVAPStatistics) {
		// A null id or a null replacement model returns null here, and no update is issued.
		if (id == null || managedAPVAPStatistics == null) {
			return null;
		}
		return managedAPVAPStatisticsPersistence.updateById(id, managedAPVAPStatistics);
	}

	@Override
	public List<ManagedAPVAPStatistics> queryBySwitchIdAndApId(String switchId, String apId) {
		// Both ids are needed. A null for either one yields null rather than an empty list, so
		// callers must check for null before iterating.
		if(switchId ==null || apId == null )
		{
			return null;
		}
		return managedAPVAPStatisticsPersistence.selectBySwitchIdAndApId(switchId,apId);
	}

	@Override
	public List<ManagedAPVAPStatistics> adds(List<ManagedAPVAPStatistics> models) {
		return managedAPVAPStatisticsPersistence.batchInsert(models);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return managedAPVAPStatisticsPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void removeMigrationData() {
		managedAPVAPStatisticsPersistence.removeMigrationData();
	}

	@Override
	public void dropData() {
		managedAPVAPStatisticsPersistence.dropData();
	}
}
