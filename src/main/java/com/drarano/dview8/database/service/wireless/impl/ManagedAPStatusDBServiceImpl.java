/*
 * Spring service that forwards ManagedAPStatus operations to ManagedAPStatusPersistence: inserts,
 * updates, deletes, counts and many lookups by switch id, AP id, MAC and status. Most methods
 * reject missing input before delegating, but what they return for it varies: 0 or 0L for deletes
 * and counts, an empty list for queryDeviceIdsBySwitchIds and the field-limited queryBySwitchId,
 * and null for the other queries. Insert, delete-by-id, lookup-by-id, batch insert,
 * removeMigrationData and dropData delegate unchecked.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.ManagedAPStatus;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.ManagedAPStatusPersistence;
import com.drarano.dview8.database.service.wireless.ManagedAPStatusDBService;

import java.util.ArrayList;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManagedAPStatusDBServiceImpl implements ManagedAPStatusDBService {

	@Autowired
	private ManagedAPStatusPersistence managedAPStatusPersistence;

	@Override
	public ManagedAPStatus add(ManagedAPStatus managedAPStatus) {
		return managedAPStatusPersistence.insert(managedAPStatus);
	}

	@Override
	public void removeById(ObjectId id) {
		managedAPStatusPersistence.deleteById(id);
	}

	@Override
	public ManagedAPStatus modefyById(ObjectId id, ManagedAPStatus managedAPStatus) {
		// Either argument being null returns null before any update is attempted.
		if (id == null || managedAPStatus == null) {
			return null;
		}
		return managedAPStatusPersistence.updateById(id, managedAPStatus);
	}

	@Override
	public List<ManagedAPStatus> queryBySwitchId(String switchId, Boolean isManaged) {
		// Only null is rejected; isManaged is a Boolean that may itself be null and is forwarded
		// as is.
		if (switchId == null) {
			return null;
		}
		return managedAPStatusPersistence.selectBySwitchId(switchId, isManaged);
	}

	@Override
	public ManagedAPStatus queryById(ObjectId id) {
		return managedAPStatusPersistence.selectById(id);
	}

	@Override
	public List<ManagedAPStatus> adds(List<ManagedAPStatus> managedAPStatuss) {
		return managedAPStatusPersistence.batchInsert(managedAPStatuss);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {

		if (Utils.isEmpty(deviceIds)) {

			return 0;
		}

		return managedAPStatusPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public ManagedAPStatus queryBySwitchIdAndApId(String switchId, String apId) {
		// Both ids must pass the emptiness check; one empty id is enough to return null.
		if (Utils.isEmpty(switchId) || Utils.isEmpty(apId)) {
			return null;
		}

		return managedAPStatusPersistence.selectBySwitchIdAndApId(switchId, apId);
	}

	@Override
	public List<ManagedAPStatus> queryBySwitchIdAndMacs(String switchId, List<String> macs) {

		// Requires both a switch id and a non-empty MAC list; otherwise returns null.
		if (Utils.isEmpty(switchId) || Utils.isEmpty(macs)) {
			return null;
		}

		return managedAPStatusPersistence.selectBySwitchIdAndMacs(switchId, macs);
	}

	@Override
	public List<String> queryDeviceIdsBySwitchIds(List<String> switchids) {
		if (Utils.isEmpty(switchids)) {
			// Returns a new empty list, not null, so callers can iterate the result directly.
			return new ArrayList<>();
		}
		return managedAPStatusPersistence.selectDeviceIdsBySwitchIds(switchids);
	}

	@Override
	public Long countManagedApBtAcIds(List<String> acIds) {
		if (Utils.isEmpty(acIds)) {
			// The boxed Long result is 0L for empty input, so this guard never returns null.
			return 0L;
		}
		return managedAPStatusPersistence.countManagedApBtAcIds(acIds);
	}

	@Override
	public void removeMigrationData() {
		managedAPStatusPersistence.removeMigrationData();
	}

	@Override
	public ManagedAPStatus queryBySwitchIdAndApId(String switchId, String apId, String... fields) {

		if (Utils.isEmpty(switchId) || Utils.isEmpty(apId)) {
			return null;
		}

		return managedAPStatusPersistence.queryBySwitchIdAndApId(switchId, apId, fields);
	}

	@Override
	public List<ManagedAPStatus> queryBySwitchId(String switchId, String... fields) {

		// An empty switch id yields an empty list here, while the Boolean overload above returns
		// null for a null switch id.
		if (Utils.isEmpty(switchId)) {
			return new ArrayList<ManagedAPStatus>();
		}

		return managedAPStatusPersistence.queryBySwitchId(switchId, fields);
	}

	@Override
	public List<String> queryAPIdByStatus(String status) {

		if (Utils.isEmpty(status)) {
			return null;
		}

		return managedAPStatusPersistence.queryAPIdByStatus(status);
	}

	@Override
	public List<String> queryAPIdByNoStatus(List<String> statusList) {

		// An empty status list returns null instead of querying.
		if (Utils.isEmpty(statusList)) {
			return null;
		}

		return managedAPStatusPersistence.queryAPIdByNoStatus(statusList);
	}

	@Override
	public List<ManagedAPStatus> queryByMac(String mac) {
		// The braceless if covers only the return null.
		if (Utils.isEmpty(mac))
			return null;

		return managedAPStatusPersistence.queryByMac(mac);
	}

	@Override
	public void dropData() {
		managedAPStatusPersistence.dropData();
		
	}

	@Override
	public List<ManagedAPStatus> queryByAPId(String apId) {
		if (Utils.isEmpty(apId)) {
			return null;
		}
		return managedAPStatusPersistence.queryByAPId(apId);
	}
}
