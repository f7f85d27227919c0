package com.drarano.dview8.database.repository.maintenance;

import com.drarano.dview8.common.model.maintenance.Profile;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

public interface ProfilePersistence {
	/**
	 * saveProfiles
	 * 
	 * @param profileList
	 */
	void saveProfiles(List<Profile> profileList);

	/**
	 * updateProfile
	 * 
	 * @param profile
	 */
	void updateProfile(Profile profile);

	/**
	 * deleteProfile
	 * 
	 * @param profileId
	 */
	void deleteProfile(List<String> profileId);

	/**
	 * pageProfile
	 * 
	 * @param profile
	 * @param start
	 * @param pageSize
	 * @param order
	 * @return
	 */
	PageUtils<Profile> pageProfile(Profile profile, List<SiteHierarchy> hierarchy, Integer start, Integer pageSize,
			Map<String, Object> order);

	/**
	 * queryById
	 * 
	 * @param profileId
	 * @return
	 */
	Profile queryProfileById(String profileId);

	/**
	 * 根据条件查询
	 * 
	 * @param name
	 * @param type
	 * @return
	 */
	List<Profile> queryProfileBy(String networkId, String deviceId, String name, String type);

	/**
	 * 查询依赖于模板的配置
	 * 
	 * @param templateIds
	 * @return
	 */
	List<Profile> queryProfilesByTemplateIds(List<String> templateIds);

	/**
	 * 根据网点id删除配置
	 * 
	 * @param networkId
	 */
	void deleteProfileByNetworkId(String networkId);

	/**
	 * Bulk form of deleteProfileByNetworkId; unlike that void method it returns a long.
	 */
	long deleteByNetworkIds(List<String> networkIds);

	void removeMigrationData();

	/**
	 * 根据条件查询
	 * 
	 * @param id
	 * @param deviceId
	 * @param fileName
	 * @return
	 */
	List<Profile> queryProfileProBy(String id, String deviceId, String fileName, String... properties);

	/**
	 * profileMap holds the update for the one profile named by profileId.
	 */
	void updateProfiles(Map<String, Object> profileMap, String profileId);

}
