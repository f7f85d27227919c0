/*
 * Stack member records per device: inserts, deletes, counts, migration cleanup and several
 * lookups, all delegated to StackInfoPersistence. Guards differ by method. The plain single-id and
 * multi-id lookups return null on empty input. The field-projection and unit-id lookups return a
 * fresh empty list instead. Callers must check which overload they use before assuming a non-null
 * result.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.StackInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.StackInfoPersistence;
import com.drarano.dview8.database.service.monitor.StackInfoDBService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StackInfoDBServiceImpl implements StackInfoDBService {

	@Autowired
	private StackInfoPersistence stackInfoPersistence;

	@Override
	public StackInfo add(StackInfo stackInfo) {
		// A null record comes back as null with no insert.
		if (stackInfo == null)
			return stackInfo;
		return stackInfoPersistence.insert(stackInfo);
	}

	@Override
	public List<StackInfo> adds(List<StackInfo> stackInfos) {
		// An empty list is returned as the same instance passed in.
		if (Utils.isEmpty(stackInfos))
			return stackInfos;
		return stackInfoPersistence.batchInsert(stackInfos);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// Empty id list gives 0 without a delete.
		if (Utils.isEmpty(deviceIds))
			return 0l;
		return stackInfoPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public List<StackInfo> queryByDeviceId(String deviceId) {
		// Empty device id returns null, unlike the fields overload below, which returns an empty
		// list.
		if (Utils.isEmpty(deviceId))
			return null;
		return stackInfoPersistence.selectBydeviceId(deviceId);
	}

	@Override
	public long countByDeviceId(String deviceId) {
		// Empty id counts as 0 stack rows without querying.
		if (Utils.isEmpty(deviceId))
			return 0l;
		return stackInfoPersistence.countByDeviceId(deviceId);
	}

	@Override
	public void removeMigrationData() {
		stackInfoPersistence.removeMigrationData();
	}

	@Override
	public List<StackInfo> queryByDeviceIds(List<String> deviceIds) {
		// Returns null on empty input, whereas the fields variant returns an empty list.
		if (Utils.isEmpty(deviceIds))
			return null;
		return stackInfoPersistence.selectBydeviceIds(deviceIds);
	}

	@Override
	public List<StackInfo> queryByDeviceIds(List<String> deviceIds, String... fields) {
		if (Utils.isEmpty(deviceIds))
			return new ArrayList<>();
		return stackInfoPersistence.queryByDeviceIds(deviceIds, fields);
	}

	@Override
	public List<StackInfo> queryByDeviceId(String deviceId, String... fields) {
		// Same projection behaviour for one device; an empty id gives a mutable empty list.
		if (Utils.isEmpty(deviceId))
			return new ArrayList<>();
		return stackInfoPersistence.queryByDeviceId(deviceId, fields);
	}

	@Override
	public List<Integer> queryUnitIdByDeviceId(String deviceId) {
		// Empty id yields an empty list of unit ids, never null.
		if (Utils.isEmpty(deviceId))
			return new ArrayList<>();
		return stackInfoPersistence.queryUnitIdByDeviceId(deviceId);
	}

	@Override
	public void dropData() {
		stackInfoPersistence.dropData();
	}
}
