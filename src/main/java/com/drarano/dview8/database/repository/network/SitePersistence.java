/*
 * Declares the storage operations for Site records: single and batch insert, updates from a whole
 * Site or from field maps, deletion by id or id list, lookups by id, name or organisation id, a
 * count, and removal of migration data.
 */
package com.drarano.dview8.database.repository.network;

import com.drarano.dview8.common.model.basic.Site;

import java.util.List;
import java.util.Map;

/**
 * Site集合持久化接口
 *
 */
public interface SitePersistence {

	void updateSiteById(Site site);

	Site insert(Site site);

	List<Site> batchInsert(List<Site> sites);

	Site deleteById(String id);

	int deleteAll(List<String> siteIds);

	Site updateById(String id, Map<String, Object> updateFields);

	int batchMapUpdateById(List<Map<String, Object>> beans);

	Site selectById(String id);

	List<Site> selectAllByIds(List<String> ids);

	List<Site> selectAll();

	long count();

	List<Site> selectSiteByOrgId(String orgId);

	Site selectSiteByName(String siteName, String siteGroup);

	String selectSiteIdByName(String orgId, String siteName);

	List<String> selectSiteIdByOrgIds(List<String> siteIds);

	void removeMigrationData();

	List<Site> selectSiteByIds(List<String> nodes);

	List<Site> selectSiteNames(List<String> siteIds);
}
