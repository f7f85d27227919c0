/*
 * Reads and writes Site documents in MongoDB through the template and id-based update inherited
 * from DViewPersistenceMongoDB. Lookups are scoped by orgId and name, by a list of ids or by a
 * list of names. The id-only lookup runs an aggregation that returns plain maps instead of Site
 * objects. Each method builds its own query, so calls share no state.
 */
package com.drarano.dview8.database.repository.network.mongodb;

import com.drarano.dview8.common.model.basic.Site;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.network.SitePersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.match;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregation;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.project;
import static org.springframework.data.mongodb.core.query.Criteria.where;

@Component
public class SiteMongoDB extends DViewPersistenceMongoDB<Site, String> implements SitePersistence {

    @Override
    public List<Site> selectSiteByOrgId(String orgId) {
        Query query = new Query(where("orgId").is(orgId));
        return getMongoTemplate().find(query, Site.class);
    }

    @Override
    public Site selectSiteByName(String orgId, String name) {
        Query query = new Query(where("orgId").is(orgId));
        query.addCriteria(where("name").is(name));
        // Both criteria must hold, and findOne returns the first matching document or null, so
        // duplicate names within one org yield only one of them.
        return getMongoTemplate().findOne(query, Site.class);
    }

    @Override
    public String selectSiteIdByName(String orgId, String name) {
        Query query = new Query(where("orgId").is(orgId));
        query.addCriteria(where("name").is(name));
        Site site = getMongoTemplate().findOne(query, Site.class);
        // A missing site gives null rather than an exception, so callers must check the returned
        // id.
        if (site == null)
            return null;
        return site.getId();
    }

    @Override
    public List<String> selectSiteIdByOrgIds(List<String> orgIds) {
        List<String> result = new ArrayList<>();
        // Keeps sites whose orgId is in the list and projects only the id, so each result map
        // holds just _id; two orgs owning three sites give three id strings.
        Aggregation agg = newAggregation(
                match(Criteria.where("orgId").in(orgIds)),
                // typed on Site, so the id is named by its property; it comes back as _id
                project("id")
        );
        AggregationResults<Map> results = getMongoTemplate().aggregate(agg, Site.class, Map.class);
        Iterator<Map> iterator = results.iterator();
        while (iterator.hasNext()) {
            result.add(iterator.next().get("_id").toString());
        }
        return result;
    }

    @Override
    public void removeMigrationData() {
        // Deletes every Site whose _id matches this anchored, case-insensitive pattern; documents
        // with other ids are left alone.
        Query query = new Query(where("_id").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, Site.class);
    }

    @Override
    public void updateSiteById(Site site) {
        // Converts the whole entity to a field map via the base class, then updates the document
        // whose id equals site.getId().
        final Map<String, Object> updateFields = super.bean2Map(site);
        super.updateById(site.getId(), updateFields);
    }

    @Override
    public List<Site> selectSiteByIds(List<String> ids) {
        final Query query = new Query(where("_id").in(ids));
        // Newest first by createTime; ids that match no document are simply absent from the
        // result.
        query.with(new Sort(Sort.Direction.DESC, "createTime"));
        return getMongoTemplate().find(query, Site.class);
    }

    @Override
    public List<Site> selectSiteNames(List<String> names) {
        // Matches sites with any of the given names across all orgs, unlike selectSiteByName,
        // which is scoped to one org.
        final Query query = new Query(where("name").in(names));
        query.with(new Sort(Sort.Direction.DESC, "createTime"));
        return getMongoTemplate().find(query, Site.class);
    }
}
