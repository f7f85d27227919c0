/*
 * Spring service that checks ProfileInfo storage calls before they reach the persistence
 * component. Every method except dropData rejects missing input, returning null for inserts and
 * queries and 0 for deletes. List arguments and the device or profile id strings are checked with
 * Utils.isEmpty. The single model passed to add gets a plain null test.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.ProfileInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.ProfileInfoPersistence;
import com.drarano.dview8.database.service.wireless.ProfileInfoDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProfileInfoDBServiceImpl implements ProfileInfoDBService {
	@Autowired
	private ProfileInfoPersistence profileInfoPersistence;

	@Override
	public ProfileInfo add(ProfileInfo model) {
		if (model == null) {
			return null;
		}

		return profileInfoPersistence.insert(model);
	}

	@Override
	public List<ProfileInfo> adds(List<ProfileInfo> models) {
		// An empty batch returns null rather than an empty list, so callers of adds must handle
		// null.
		if (Utils.isEmpty(models)) {
			return null;
		}

		return profileInfoPersistence.batchInsert(models);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return profileInfoPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public List<ProfileInfo> queryByDeviceId(String deviceId) {
		if (Utils.isEmpty(deviceId)) {
			return null;
		}
		return profileInfoPersistence.selectByDeviceId(deviceId);
	}

	@Override
	public ProfileInfo queryByDeviceIdAndProfile(String deviceId, String profileId) {

		// If either id is empty, the lookup is skipped and the method returns null.
		if (Utils.isEmpty(deviceId) || Utils.isEmpty(profileId)) {
			return null;
		}
		return profileInfoPersistence.selectByDeviceIdAndProfile(deviceId, profileId);
	}

	@Override
	public void dropData() {
		profileInfoPersistence.dropData();
	}

}
