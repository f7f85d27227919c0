/*
 * Holds weekly SIM traffic records in MongoDB and works on them through Spring Data queries over
 * deviceId and createTime, run by the template from the shared persistence base class. adds
 * delegates batch inserts to the base class, and queryMonitor reads records for an optional device
 * and time window. Deletion is possible by cutoff date, by device id list or by the migration id
 * pattern. No state is shared between the methods.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.SIMTrafficWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.SIMTrafficWeekPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SIMTrafficWeekMongoDB extends DViewPersistenceMongoDB<SIMTrafficWeek, ObjectId>
        implements SIMTrafficWeekPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // Skips deletion when endDate is null.
        if (endDate != null) {
            Query query = new Query();
            // The cutoff is inclusive, so records stamped exactly at endDate are deleted too.
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, SIMTrafficWeek.class);
        }
    }

    @Override
    public void adds(List<SIMTrafficWeek> simTrafficWeeks) {
        // Passes the list straight to the base batch insert.
        super.batchInsert(simTrafficWeeks);
    }

    @Override
    public void removeMigrationData() {
        // migrated records carry device ids of the form 000000-...-000000
        Query query = new Query(Criteria.where("deviceId")
                .regex("^000000-.*?-000000$", "i"));
        // Deletes records whose whole id starts and ends with six zeros, matched
        // case-insensitively.
        getMongoTemplate().remove(query, SIMTrafficWeek.class);
    }

    @Override
    public List<SIMTrafficWeek> queryMonitor(String deviceId, Date startTime, Date endTime) {
        // With no device id and no times this empty criteria returns all weekly records.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            // Replacing the empty criteria here lets the time bound below be added to the device
            // filter through $and.
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        // Both bounds are inclusive; if only one is given, records are limited on that side alone.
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
        return getMongoTemplate().find(query, SIMTrafficWeek.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // Returns 0 without a database call when Utils.isEmpty reports no ids.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // Matches the ids with $in; the return value is the count from the driver's DeleteResult.
        DeleteResult deleteRs = getMongoTemplate().remove(query, SIMTrafficWeek.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }
}
