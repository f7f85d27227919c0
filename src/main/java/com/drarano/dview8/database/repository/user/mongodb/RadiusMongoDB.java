/*
 * Adds organization-scoped lookups and deletes and whole-object updates to the Radius storage
 * inherited from DViewPersistenceMongoDB, building queries with Spring Data Criteria.
 */
package com.drarano.dview8.database.repository.user.mongodb;

import com.drarano.dview8.common.model.user.Radius;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.user.RadiusPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class RadiusMongoDB extends DViewPersistenceMongoDB<Radius, String> implements RadiusPersistence {

    @Override
    public void batchUpdateRadius(List<Radius> radiusList) {
        // Passes the list unchanged to the base class batchUpdateById.
        super.batchUpdateById(radiusList);
    }

    @Override
    public List<Radius> selectByOrgId(String orgId) {
        Query query = new Query();
        // A null or empty orgId adds no criteria, so every Radius record is returned.
        if(!Utils.isEmpty(orgId)) {
            query.addCriteria(Criteria.where("orgId").is(orgId));
        }
        return getMongoTemplate().find(query, Radius.class);
    }

    @Override
    public void deleteRadiusByOrgId(String orgId) {
        Query query = new Query();
        // Without an orgId the query is empty and findAllAndRemove deletes every Radius record.
        if(!Utils.isEmpty(orgId)) {
            query.addCriteria(Criteria.where("orgId").is(orgId));
        }
        getMongoTemplate().findAllAndRemove(query, Radius.class);
    }

    @Override
    public void updateRadius(Radius radius) {
        // Converts the bean to a field map and updates by its id, the same way
        // ActiveDirectoryMongoDB updates a whole record.
        super.updateById(radius.getId(), super.bean2Map(radius));
    }
}
