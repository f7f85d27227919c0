/*
 * Declares storage for Profile records: batch save and delete, single update by object or by
 * parameter map, and lookup by id. It also covers paged listing over a site hierarchy, filtered
 * queries by network and device, and removal by network.
 */
package com.drarano.dview8.database.service.maintenance;

import com.drarano.dview8.common.model.maintenance.Profile;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

/**
 * @description Profile的操作类
 * 
 */
public interface ProfileDBService {
    
    public void saveProfiles(List<Profile> profiles);

    public void updateProfile(Profile profile);

    /**
     * Deletes by a list of profile ids, despite the singular name.
     */
    public void deleteProfile(List<String> profileIds);
    
    public Profile queryProfileById(String profileId);
    
    /**
     * 获取分页profile列表
     * @param profile 构造的查询profile实例
     * @param narr 要查询的网络ID列表
     * @param pageNo 页码
     * @param pageSize 页面大小
     * @return 分页profile列表
     */
    public PageUtils<Profile> pageProfile(Profile profile, List<SiteHierarchy> narr, Integer pageNo,
            Integer pageSize, Map<String, Object> params);

    List<Profile> queryProfileBy(String networkId, String deviceid, String profileName, String profileType);
    
    /**
     * Optional trailing field names are passed along with the network, device and type filters.
     */
    public List<Profile> queryProfileProBy(String networkId, String deviceid, String profileProType,String... fields);
    
    public List<Profile> queryProfilesByTemplateIds(List<String> templateIds);
    
    public void deleteProfileByNetworkId(final String networkId);

    public long deleteByNetworkIds(List<String> networkIds);

    public void removeMigrationData();

	/**
	 * Applies the parameter map as an update to the one profile with the given id.
	 */
	public void updateProfiles(Map<String, Object> params, String id);
}
