/*
 * Manages quarterly SIM traffic records in MongoDB, running Spring Data queries on deviceId and
 * createTime through the template provided by the shared persistence base class. Inserts go in
 * batches through the base class. queryMonitor reads records for an optional device within an
 * optional inclusive time window. Cleanup can remove records up to a cutoff date, for a list of
 * devices, or whose device id fits the migration pattern. The class keeps no state, so call order
 * does not matter.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.SIMTrafficQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.SIMTrafficQuarterPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SIMTrafficQuarterMongoDB extends DViewPersistenceMongoDB<SIMTrafficQuarter, ObjectId>
        implements SIMTrafficQuarterPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // Nothing happens when no cutoff date is given.
        if (endDate != null) {
            Query query = new Query();
            // Records created at or before endDate, the date itself included, are removed.
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, SIMTrafficQuarter.class);
        }
    }

    @Override
    public void removeMigrationData() {
        // migrated records carry device ids of the form 000000-...-000000
        Query query = new Query(Criteria.where("deviceId")
                .regex("^000000-.*?-000000$", "i"));
        // Because of the ^ and $ anchors only whole ids are removed: 000000-abc-000000 matches,
        // but 000000-abc-000000x does not; case is ignored.
        getMongoTemplate().remove(query, SIMTrafficQuarter.class);
    }

    @Override
    public void adds(List<SIMTrafficQuarter> simTrafficQuarters) {
        // The batch insert is delegated whole to the base class.
        super.batchInsert(simTrafficQuarters);
    }

    @Override
    public List<SIMTrafficQuarter> queryMonitor(String deviceId, Date startTime, Date endTime) {
        // Left empty, the criteria matches every quarterly record when neither a device nor a time
        // is supplied.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            // A non-empty device id becomes the base criteria, and the time filter is attached to
            // it with $and.
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        // For a start and end, records with createTime in [start, end] are returned; with a single
        // bound the other side is unbounded.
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
        return getMongoTemplate().find(query, SIMTrafficQuarter.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // No query is run for an empty id list; 0 is returned.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // Removes every record whose deviceId is in the list and returns the driver's deleted
        // count.
        DeleteResult deleteRs = getMongoTemplate().remove(query, SIMTrafficQuarter.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }
}
