/*
 * Stores SystemActiveInfo documents in MongoDB, adding to the shared base class the interface
 * operations it lacks: delete by orgId, wipe, update by id and fetch of a single record.
 */
package com.drarano.dview8.database.repository.system.mongodb;

import com.drarano.dview8.common.model.system.SystemActiveInfo;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.system.SystemActiveInfoPersistence;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class SystemActiveInfoMongoDB extends DViewPersistenceMongoDB<SystemActiveInfo, ObjectId> implements SystemActiveInfoPersistence {

    /**
     * Removes every document whose orgId equals the argument, not only the first, because
     * MongoTemplate.remove deletes all matches.
     */
    @Override
    public void deleteById(String orgId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("orgId").is(orgId));
        getMongoTemplate().remove(query, SystemActiveInfo.class);
    }

    @Override
    public void removeAll() {
        super.dropData();
    }

    @Override
    public SystemActiveInfo updateById(SystemActiveInfo systemActiveInfo) {
        return super.updateById(systemActiveInfo.getId(), super.bean2Map(systemActiveInfo));
    }

    /**
     * An empty query makes findOne return the first document in natural order, or null when the
     * collection is empty.
     */
    @Override
    public SystemActiveInfo selectOne() {
        Query query = new Query();
        return getMongoTemplate().findOne(query, SystemActiveInfo.class);
    }
}
