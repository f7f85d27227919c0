/*
 * Storage records per device: single and batch insert, delete by device ids, a time-bounded top-N
 * query and a full drop, each delegated to StoragePersistence after a null or emptiness check
 * where one applies.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.Storage;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.StoragePersistence;
import com.drarano.dview8.database.service.monitor.StorageDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StorageDBServiceImpl implements StorageDBService {

	@Autowired
	private StoragePersistence storagePersistence;

	@Override
	public Storage add(Storage storage) {
		// Null input is echoed back and nothing is written.
		if (storage == null)
			return storage;
		return storagePersistence.insert(storage);
	}

	@Override
	public List<Storage> adds(List<Storage> storages) {
		// An empty list returns the caller's reference unchanged.
		if (Utils.isEmpty(storages))
			return storages;
		return storagePersistence.batchInsert(storages);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// Returns 0 for an empty id list without deleting.
		if (Utils.isEmpty(deviceIds))
			return 0l;
		return storagePersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public List<Storage> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Boolean isDescendingOrder) {
		// No device ids means null, not an empty list; the time range and order flag are not
		// checked here.
		if (Utils.isEmpty(deviceIds))
			return null;
		return storagePersistence.selectMonitorTopN(deviceIds, startTime, endTime, isDescendingOrder);
	}

	@Override
	public void dropData() {
		storagePersistence.dropData();
	}
}
