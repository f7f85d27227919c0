/*
 * Spring service that passes site reads and writes to SitePersistence. A few lookups check their
 * arguments first and return null when those are missing. Writes and deletes are passed on
 * unchecked.
 */
package com.drarano.dview8.database.service.network.impl;

import com.drarano.dview8.common.model.basic.Site;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.network.SitePersistence;
import com.drarano.dview8.database.service.network.SiteDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SiteDBServiceImpl implements SiteDBService {

    /**
     * Injected store behind every method in this class.
     */
    @Autowired
    private SitePersistence sitePersistence;

    @Override
    public List<Site> queryAllSite() {
        return sitePersistence.selectAll();
    }

    @Override
    public List<Site> querySiteByOrgId(String orgId) {
        // A null org id returns null rather than an empty list.
        if (orgId != null) {
            return sitePersistence.selectSiteByOrgId(orgId);
        }
        return null;
    }

    @Override
    public void createSite(Site site) {
        // The site is passed to insert with no null check.
        sitePersistence.insert(site);
    }

    @Override
    public void removeSiteById(String id) {
        sitePersistence.deleteById(id);
    }

    @Override
    public Site querySiteByName(String orgId, String name) {
        // Both org id and name are required; if either is null, the result is null.
        if (orgId != null && name != null) {
            return sitePersistence.selectSiteByName(orgId, name);
        }
        return null;
    }

    @Override public Site selectSiteById(String id) {
        if (id != null) {
            return sitePersistence.selectById(id);
        }
        return null;
    }

    @Override
    public String querySiteIdByName(String orgId, String name) {
        // Unlike querySiteByName, this method forwards null arguments unchecked.
        return sitePersistence.selectSiteIdByName(orgId, name);
    }

    @Override
    public List<String> querySiteIdByOrgIds(List<String> orgIds) {
        // An empty or null org id list yields null.
        if (Utils.isEmpty(orgIds)) {
            return null;
        }
        return sitePersistence.selectSiteIdByOrgIds(orgIds);
    }

    @Override public void removeSiteByIds(List<String> ids) {
        // The ids are forwarded without any emptiness check.
        sitePersistence.deleteAll(ids);
    }

    @Override public void removeMigrationData() {
        sitePersistence.removeMigrationData();
    }

    @Override public void updateSite(Site site) {
        sitePersistence.updateSiteById(site);
    }

    @Override public List<Site> selectSiteByIds(List<String> ids) {
        return sitePersistence.selectSiteByIds(ids);
    }

    @Override public List<Site> selectSiteNames(List<String> names) {
        return sitePersistence.selectSiteNames(names);
    }
}
