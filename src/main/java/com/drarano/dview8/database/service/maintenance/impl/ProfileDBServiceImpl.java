/*
 * Reads and writes profiles by delegating to ProfilePersistence. pageProfile replaces missing or
 * non-positive paging values before the query runs. Network-wide delete and update methods return
 * early on a blank network id, an empty id list or an empty set map. The plain save, update,
 * delete and query methods pass their arguments through with no check.
 */
package com.drarano.dview8.database.service.maintenance.impl;

import com.drarano.dview8.common.model.maintenance.Profile;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.maintenance.ProfilePersistence;
import com.drarano.dview8.database.service.maintenance.ProfileDBService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProfileDBServiceImpl implements ProfileDBService {
	@Autowired
	private ProfilePersistence profilePersistence;

	@Override
	public void saveProfiles(List<Profile> profiles) {
		// There is no empty-list guard here, unlike the save methods in the other maintenance
		// services.
		profilePersistence.saveProfiles(profiles);
	}

	@Override
	public void updateProfile(Profile profile) {
		profilePersistence.updateProfile(profile);
	}

	@Override
	public void deleteProfile(List<String> ids) {
		profilePersistence.deleteProfile(ids);
	}

	@Override
	public Profile queryProfileById(String id) {
		return profilePersistence.queryProfileById(id);
	}

	@Override
	public PageUtils<Profile> pageProfile(Profile profile, List<SiteHierarchy> hierarchys, Integer currentPage,
			Integer pagePer, Map<String, Object> rangeQuery) {
		// A null or non-positive page number becomes 1, and a null or non-positive page size
		// becomes 10. For example, currentPage 0 with pagePer null queries page 1 with 10 rows per
		// page. Other values pass through unchanged.
		if (null == currentPage || currentPage <= 0) {
			currentPage = 1;
		}
		if (null == pagePer || pagePer <= 0) {
			pagePer = 10;
		}
		return profilePersistence.pageProfile(profile, hierarchys, currentPage, pagePer, rangeQuery);
	}

	@Override
	public List<Profile> queryProfileBy(String siteName, String networkId, String deviceTemplateId, String profileName) {
		return profilePersistence.queryProfileBy(siteName, networkId, deviceTemplateId, profileName);
	}

	@Override
	public List<Profile> queryProfileProBy(String networkId, String deviceTemplateId,
			String profileName, String... fields) {
		return profilePersistence.queryProfileProBy(networkId, deviceTemplateId, profileName, fields);
	}

	@Override
	public List<Profile> queryProfilesByTemplateIds(List<String> templateIds) {
		return profilePersistence.queryProfilesByTemplateIds(templateIds);
	}

	@Override
	public void deleteProfileByNetworkId(String networkId) {
		// A blank network id deletes nothing, so the delete never runs without a network filter.
		if (Utils.isEmpty(networkId)) {
			return;
		}
		profilePersistence.deleteProfileByNetworkId(networkId);
	}

	@Override
	public long deleteByNetworkIds(List<String> networkIds) {
		// An empty list reports 0 deletions without a persistence call.
		if (Utils.isEmpty(networkIds)) {
			return 0;
		}
		return profilePersistence.deleteByNetworkIds(networkIds);
	}

	@Override
	public void removeMigrationData() {
		profilePersistence.removeMigrationData();
	}

	@Override
	public void updateProfiles(Map<String, Object> setMap, String networkId) {
		// Both a network id and a non-empty set map are required. Otherwise nothing is written.
		if (Utils.isEmpty(networkId) || Utils.isEmpty(setMap)) {
			return;
		}
		profilePersistence.updateProfiles(setMap, networkId);
	}

}
