/*
 * Passes port status reads and writes to PortStatusPersistence. When the key argument is null or
 * empty it returns null or zero, or skips the write. Writes come in three forms: batch insert,
 * batch update and an upsert of items keyed by id.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortStatus;
import com.drarano.dview8.common.model.monitor.PortStatusItem;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.statistics.PortStatusPersistence;
import com.drarano.dview8.database.service.statistics.PortStatusDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortStatusDBServiceImpl implements PortStatusDBService{
	@Autowired
	private PortStatusPersistence portStatusPersistence;
	
	@Override
	public PortStatus queryById(String id) {
		// A null id returns null without a query.
		if (null == id) {
			return null;
		}
		
		return portStatusPersistence.selectByStatusId(id);
	}

	@Override
	public void adds(List<PortStatus> models) {
		if (!Utils.isEmpty(models)) {
			portStatusPersistence.insertMany(models);
		}
	}

	@Override
	public void batchModify(List<PortStatus> models) {
		if (!Utils.isEmpty(models)) {
			portStatusPersistence.batchUpdate(models);
		}
	}

	@Override
	public PortStatus queryLastPortStatus(String deviceId, int ifIndex, Date startTime, Date startTime8) {
		// A device id that Utils.isEmpty rejects gives null; startTime and startTime8 are passed
		// on as given.
		if (Utils.isEmpty(deviceId)) {
			return null;
		}
		return portStatusPersistence.queryLastPortStatus(deviceId, ifIndex, startTime, startTime8);
	}
	

	@Override
	public List<PortStatus> queryPortStatus(String deviceId, int ifIndex, Date startTime, Date endTime) {
		// The same device id check applies here, returning null rather than an empty list.
		if (Utils.isEmpty(deviceId)) {
			return null;
		}
		return portStatusPersistence.queryPortStatus(deviceId, ifIndex, startTime, endTime);
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		// Unlike the ping services, an empty id list skips the delete call here.
		if (!Utils.isEmpty(deviceIds)) {
			portStatusPersistence.removeByDeviceIds(deviceIds);
		}
	}

	@Override
	public int upsertPortStatusItem(Map<String, PortStatusItem> id2Item) {
		// A null or empty map returns 0 without calling the persistence layer; otherwise the count
		// comes from upsertPortStatusItem.
		if (id2Item == null || id2Item.isEmpty()) {
			return 0;
		}
		return portStatusPersistence.upsertPortStatusItem(id2Item);
	}

	@Override
	public void dropData() {
		portStatusPersistence.dropData();	
	}
}
