package com.drarano.dview8.database.service.network;

import com.drarano.dview8.common.model.basic.Site;

import java.util.List;

/**
 * Site reads and writes. Name lookups take an orgId together with the name. In SiteDBServiceImpl,
 * only querySiteByOrgId, querySiteByName, selectSiteById and querySiteIdByOrgIds guard their
 * input; the other methods pass it straight through.
 */
public interface SiteDBService {
    /**
     * query all Site.
     * @return
     */
    List<Site> queryAllSite();

    /**
     * query site by orgId.
     * @param orgId
     * @return
     */
    List<Site> querySiteByOrgId(String orgId);

    /**
     * create site.
     * @param site
     */
    void createSite(Site site);

    /**
     * remove site by id.
     * @param id
     */
    void removeSiteById(String id);

    /**
     * query site by siteName and orgid.
     * @param orgId
     * @param name
     * @return
     */
    Site querySiteByName(String orgId, String name);

    /**
     * 根据id查询site.
     * @param id
     * @return
     */
    Site selectSiteById(String id);

    /**
     * query siteId by orgId and name.
     * @param orgId
     * @param name
     * @return
     */
    String querySiteIdByName(String orgId, String name);

    /**
     * query siteIds by orgIds.
     * @param orgId
     * @return
     */
    List<String> querySiteIdByOrgIds(List<String> orgId);

    /**
     * 通过Ids删除站点
     * @param ids
     */
    void removeSiteByIds(List<String> ids);

    /**
     * 移除迁移数据
     */
    void removeMigrationData();

    /**
     * 根据ID 更新站点
     * @param site
     */
    void updateSite(Site site);

    /**
     * 根据ID 查询站点
     * @param ids ids
     * @return list
     */
    List<Site> selectSiteByIds(List<String> ids);

    /**
     * 根据站点名称查询站点
     * @param names 名称
     * @return 返回站点列表
     */
    List<Site> selectSiteNames(List<String> names);
}
