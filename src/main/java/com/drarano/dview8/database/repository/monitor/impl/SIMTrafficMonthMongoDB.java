/*
 * Persists monthly SIM traffic records in MongoDB and queries them by deviceId and createTime
 * through the template inherited from the shared persistence base class. adds passes a list to the
 * base batch insert. queryMonitor filters by an optional device and an optional inclusive time
 * window. Three delete paths remove records by cutoff date, by device id list or by the migration
 * id pattern. No fields are kept, so the calls are independent of each other.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.SIMTrafficMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.SIMTrafficMonthPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SIMTrafficMonthMongoDB extends DViewPersistenceMongoDB<SIMTrafficMonth, ObjectId>
        implements SIMTrafficMonthPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // A null endDate leaves the collection untouched.
        if (endDate != null) {
            Query query = new Query();
            // The inclusive bound removes records created at or before endDate.
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, SIMTrafficMonth.class);
        }
    }

    @Override
    public void removeMigrationData() {
        // migrated records carry device ids of the form 000000-...-000000
        Query query = new Query(Criteria.where("deviceId")
                .regex("^000000-.*?-000000$", "i"));
        // Only ids that start and end with six zeros match the anchored pattern; case is ignored.
        getMongoTemplate().remove(query, SIMTrafficMonth.class);
    }

    @Override
    public void adds(List<SIMTrafficMonth> simTrafficMonths) {
        // The list goes to the base class batch insert unchanged.
        super.batchInsert(simTrafficMonths);
    }

    @Override
    public List<SIMTrafficMonth> queryMonitor(String deviceId, Date startTime, Date endTime) {
        // An empty criteria with no device and no times matches all monthly records.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            // A given device id replaces the empty criteria, so the time conditions below are
            // combined with it through $and.
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        // Inclusive bounds: a record stamped exactly at startTime or endTime is included, and a
        // missing side leaves the range open.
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
        return getMongoTemplate().find(query, SIMTrafficMonth.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // Returns 0 early when Utils.isEmpty finds no ids.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // Uses $in over the id list, and returns the deleted count reported by the driver.
        DeleteResult deleteRs = getMongoTemplate().remove(query, SIMTrafficMonth.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }
}
