/*
 * Stores, reads and prunes daily SIM traffic records in MongoDB. Each method builds a Spring Data
 * query on the deviceId and createTime fields and runs it through the template from the shared
 * persistence base class. New records enter through adds, reads go through queryMonitor, and
 * cleanup is split into removal by cutoff date, by a list of device ids and by the migration id
 * pattern. The class holds no state of its own, so the calls need no particular order.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.SIMTrafficDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.SIMTrafficDayPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SIMTrafficDayMongoDB
        extends DViewPersistenceMongoDB<SIMTrafficDay, ObjectId>
        implements SIMTrafficDayPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // A null cutoff returns without touching the collection.
        if (endDate != null) {
            Query query = new Query();
            // The bound is inclusive, so a record whose createTime equals endDate is deleted as
            // well.
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, SIMTrafficDay.class);
        }
    }

    @Override
    public void adds(List<SIMTrafficDay> simTrafficDays) {
        // Hands the whole list to the base class batch insert in one call.
        super.batchInsert(simTrafficDays);
    }

    @Override
    public void removeMigrationData() {
        // migrated records carry device ids of the form 000000-...-000000
        Query query = new Query(Criteria.where("deviceId")
                .regex("^000000-.*?-000000$", "i"));
        // The pattern is anchored at both ends, so 000000-abc-000000 is removed while
        // x000000-abc-000000 or an id with trailing text is kept; the i flag ignores letter case.
        getMongoTemplate().remove(query, SIMTrafficDay.class);
    }

    @Override
    public List<SIMTrafficDay> queryMonitor(String deviceId, Date startTime, Date endTime) {
        // Starting empty means that with no device id and no times the query has no conditions and
        // returns every daily record.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            // A non-empty device id replaces the empty criteria, and any time bound below is then
            // joined to it with $and.
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        // Both bounds are inclusive, so records created exactly at startTime or endTime are
        // returned; with only one time given, the range stays open on the other side.
        if (startTime != null && endTime != null) {
            criteria.andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime)
            );
        } else if (startTime != null) {
            criteria.andOperator(
                Criteria.where("createTime").gte(startTime)
            );
        } else if (endTime != null) {
            criteria.andOperator(
                Criteria.where("createTime").lte(endTime)
            );
        }
        Query query = new Query(criteria);
        return getMongoTemplate().find(query, SIMTrafficDay.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // When Utils.isEmpty reports no ids, 0 is returned without a database call.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // The ids are matched with $in, and the driver's DeleteResult supplies the number of
        // documents actually removed.
        DeleteResult deleteRs = getMongoTemplate().remove(query, SIMTrafficDay.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }
}
