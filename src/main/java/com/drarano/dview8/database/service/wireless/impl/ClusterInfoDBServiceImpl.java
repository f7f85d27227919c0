/*
 * Spring service that forwards ClusterInfo operations to ClusterInfoPersistence, covering single
 * and batch writes, lookups by id, device id and cluster master, and bulk cleanup through
 * removeMigrationData and dropData. Guards appear only on modefyById, deleteByDeviceIds and the
 * two queryByClusterMaster overloads; the device-id and cluster-masters queries pass their
 * arguments, including any null or empty ones, straight to the repository.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.ClusterInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.ClusterInfoPersistence;
import com.drarano.dview8.database.service.wireless.ClusterInfoDBService;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClusterInfoDBServiceImpl implements ClusterInfoDBService {

	@Autowired
	private ClusterInfoPersistence clusterInfoPersistence;

	@Override
	public ClusterInfo add(ClusterInfo clusterInfo) {
		return clusterInfoPersistence.insert(clusterInfo);
	}

	@Override
	public void removeById(ObjectId id) {
		clusterInfoPersistence.deleteById(id);
	}

	@Override
	public ClusterInfo queryById(ObjectId id) {
		return clusterInfoPersistence.selectById(id);
	}

	@Override
	public ClusterInfo modefyById(ObjectId id, ClusterInfo clusterInfo) {
		// The update runs only when both id and clusterInfo are non-null; otherwise null is
		// returned.
		if (id != null && clusterInfo != null) {
			return clusterInfoPersistence.updateById(id, clusterInfo);
		}
		return null;
	}

	@Override
	public ClusterInfo queryByDeviceId(String deviceId) {
		// Unlike queryByClusterMaster, no emptiness check is made on deviceId.
		return clusterInfoPersistence.selectByDeviceId(deviceId);
	}

	@Override
	public List<ClusterInfo> adds(List<ClusterInfo> clusterInfos) {

		return clusterInfoPersistence.batchInsert(clusterInfos);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// Returns 0 without a repository call when the list is empty.
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return clusterInfoPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public List<ClusterInfo> queryAll() {
		return clusterInfoPersistence.selectAll();
	}

	@Override
	public List<ClusterInfo> queryByClusterMaster(String clusterMaster) {
		// An empty cluster master yields null, not an empty list; the field-limited overload below
		// does the same.
		if (Utils.isEmpty(clusterMaster)) {
			return null;
		}
		return clusterInfoPersistence.selectByClusterMaster(clusterMaster);
	}

	@Override
	public void removeMigrationData() {
		clusterInfoPersistence.removeMigrationData();
	}

	@Override
	public List<ClusterInfo> queryByClusterMaster(String clusterMaster, String... fields) {

		// Without braces, this if governs only the return null that follows.
		if (Utils.isEmpty(clusterMaster))
			return null;

		return clusterInfoPersistence.queryByClusterMaster(clusterMaster, fields);
	}

	@Override
	public ClusterInfo queryByDeviceId(String deviceId, String... fields) {

		return clusterInfoPersistence.queryByDeviceId(deviceId, fields);
	}

	@Override
	public void dropData() {

		clusterInfoPersistence.dropData();
	}

	@Override
	public List<ClusterInfo> queryByDeviceIds(List<String> devicesId, String... fields) {

		// No guard: devicesId and fields are handed to the repository unchecked.
		return clusterInfoPersistence.queryByDeviceIds(devicesId, fields);
	}

	@Override
	public List<ClusterInfo> queryByClusterMasters(List<String> clusterMasters, String... fields) {

		return clusterInfoPersistence.queryByClusterMasters(clusterMasters, fields);
	}
}
