/*
 * Spring service that forwards CanManagedAPInfo inserts, deletes, lookups and updates to
 * CanManagedAPInfoPersistence. Only three methods check input: modefyById needs both id and model,
 * while removeByDeviceIds and queryBySwitchId stop early on empty input; the rest pass their
 * arguments to the repository unchecked.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.CanManagedAPInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.CanManagedAPInfoPersistence;
import com.drarano.dview8.database.service.wireless.CanManagedAPInfoDBService;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CanManagedAPInfoDBServiceImpl implements CanManagedAPInfoDBService {

	@Autowired
	private CanManagedAPInfoPersistence canManagedAPInfoPersistence;

	@Override
	public CanManagedAPInfo add(CanManagedAPInfo canManagedAPInfo) {
		return canManagedAPInfoPersistence.insert(canManagedAPInfo);
	}

	@Override
	public void removeById(ObjectId id) {

		canManagedAPInfoPersistence.deleteById(id);

	}

	@Override
	public CanManagedAPInfo queryById(ObjectId id) {

		return canManagedAPInfoPersistence.selectById(id);

	}

	@Override
	public CanManagedAPInfo modefyById(ObjectId id, CanManagedAPInfo canManagedAPInfo) {

		// Both arguments must be non-null; if either is null no update runs and null is returned.
		if (id != null && canManagedAPInfo != null) {
			return canManagedAPInfoPersistence.updateById(id, canManagedAPInfo);
		}
		return null;
	}

	@Override
	public List<CanManagedAPInfo> adds(List<CanManagedAPInfo> canManagedAPInfos) {

		return canManagedAPInfoPersistence.batchInsert(canManagedAPInfos);

	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// Empty input reports 0 deleted without a repository call.
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return canManagedAPInfoPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public List<CanManagedAPInfo> queryAll() {
		return canManagedAPInfoPersistence.selectAll();

	}

	@Override
	public List<CanManagedAPInfo> queryBySwitchId(String deviceId) {
		// The deviceId parameter is used as a switch id; empty input yields null rather than an
		// empty list.
		if (Utils.isEmpty(deviceId)) {
			return null;
		}

		return canManagedAPInfoPersistence.selectBySwitchId(deviceId);
	}

	@Override
	public void dropData() {
		canManagedAPInfoPersistence.dropData();
		
	}

}
