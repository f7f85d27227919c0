/*
 * Spring service that sits between callers and APManagedPersistence for APManaged records, adding
 * input guards and otherwise passing each call straight through. Most methods test their argument
 * first and, when it is null or Utils.isEmpty reports it empty, return without touching the
 * persistence layer. The value they return then depends on the method: 0 for methods that return
 * counts, the unchanged argument for add, adds and updateById, an empty list for the field-limited
 * queryBySwitchId, and null for removeById and the other queries. It keeps no state beyond the
 * injected repository, so its methods can be called in any order.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.APManaged;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.APManagedPersistence;
import com.drarano.dview8.database.service.wireless.APManagedDBService;

import java.util.ArrayList;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class APManagedDBServiceImpl implements APManagedDBService {

	/**
	 * Injected by Spring; every method of the class delegates to this one repository.
	 */
	@Autowired
	private APManagedPersistence apManagedPersistence;

	@Override
	public APManaged removeById(ObjectId id) {
		// A null id returns null without issuing a delete.
		if (id == null) {
			return null;
		}
		return apManagedPersistence.deleteById(id);
	}

	@Override
	public int removeByIds(List<ObjectId> ids) {
		if (Utils.isEmpty(ids)) {
			return 0;
		}
		return apManagedPersistence.deleteAll(ids);
	}

	@Override
	public APManaged add(APManaged model) {
		if (model == null) {
			return model;
		}

		// The repository's result is returned instead of the argument, so callers should keep the
		// returned instance.
		model = apManagedPersistence.insert(model);
		return model;
	}

	@Override
	public List<APManaged> adds(List<APManaged> models) {
		// A null or empty list comes back exactly as passed, with no batch insert.
		if (Utils.isEmpty(models)) {
			return models;
		}

		models = apManagedPersistence.batchInsert(models);
		return models;
	}

	@Override
	public long removeBySwitchIds(List<String> switchIds) {
		if (Utils.isEmpty(switchIds)) {
			return 0;
		}

		long cnt = apManagedPersistence.deleteBySwitchIds(switchIds);

		return cnt;
	}

	@Override
	public List<APManaged> queryBySwitchId(String switchId) {
		// For an input Utils.isEmpty rejects, this returns null, whereas the field-limited
		// overload below returns an empty list, so callers of this one must null-check.
		if (Utils.isEmpty(switchId)) {
			return null;
		}
		List<APManaged> rs = apManagedPersistence.selectBySwitchId(switchId);
		return rs;
	}

	@Override
	public List<APManaged> queryByAPId(String apId) {
		if (Utils.isEmpty(apId)) {
			return null;
		}

		return apManagedPersistence.selectByAPId(apId);
	}

	@Override
	public List<String> queryDeviceIdsBySwitchIdOrApId(String deviceId) {
		if (Utils.isEmpty(deviceId)) {
			return null;
		}

		return apManagedPersistence.selectDeviceIdsBySwitchIdOrApId(deviceId);
	}

	@Override
	public List<APManaged> queryBySwitchIds(List<String> switchIds) {
		if (Utils.isEmpty(switchIds)) {
			return null;
		}

		return apManagedPersistence.selectBySwitchIds(switchIds);
	}

	@Override
	public long removeByAPIds(List<String> apIds) {
		if (Utils.isEmpty(apIds)) {
			return 0;
		}

		return apManagedPersistence.deleteByAPIds(apIds);
	}

	@Override
	public int batchUpdateById(List<APManaged> apManageds) {
		if (Utils.isEmpty(apManageds)) {
			return 0;
		}

		return apManagedPersistence.batchUpdateById(apManageds);
	}

	@Override
	public long removeBySwitchId(String switchId) {
		if (Utils.isEmpty(switchId)) {
			return 0;
		}

		return apManagedPersistence.deleteBySwitchId(switchId);
	}

	@Override
	public APManaged updateById(APManaged apManaged) {
		if (apManaged == null) {
			return apManaged;
		}

		return apManagedPersistence.updateById(apManaged);
	}

	@Override
	public List<APManaged> queryBySwitchId(String switchId, String... fields) {
		if (Utils.isEmpty(switchId)) {
			return new ArrayList<>();
		}
		return apManagedPersistence.queryBySwitchId(switchId, fields);
	}

	@Override
	public APManaged queryByAPId(String apId, boolean directlyMng, String... fields) {
		if (Utils.isEmpty(apId)) {
			return null;
		}
		return apManagedPersistence.queryByAPId(apId, directlyMng, fields);
	}

	@Override
	public APManaged queryByAPIdOrSwitchId(String switchId, String apId, String... fields) {
		// Queries unless both ids are empty; with only one given, the other is passed through as
		// it came, so an empty switchId with a non-empty apId still reaches the repository.
		if (Utils.isEmpty(switchId) && Utils.isEmpty(apId)) {
			return null;
		}
		return apManagedPersistence.queryByAPIdOrSwitchId(switchId, apId, fields);
	}

	@Override
	public void dropData() {
		apManagedPersistence.dropData();
	}

	@Override
	public List<String> queryDirectlyBySwitchId(String switchId) {
		if (Utils.isEmpty(switchId)) {
			return null;
		}
		return apManagedPersistence.queryDirectlyBySwitchId(switchId);
	}

	@Override
	public List<APManaged> queryDirectlyBySwitchIds(List<String> switchIds, String... fields) {
		// No guard here: switchIds and fields go to the repository unchecked, so null or empty
		// input is handled however the repository's queryDirectlyBySwitchIds handles it.
		return apManagedPersistence.queryDirectlyBySwitchIds(switchIds, fields);
	}

}
