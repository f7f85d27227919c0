/*
 * Keeps hourly SIM traffic records in MongoDB, querying them by deviceId and createTime through
 * the template from the shared persistence base class. Cleanup runs by inclusive cutoff date, by a
 * list of device ids or by the migration id pattern. queryLatest sorts one device's records newest
 * first and keeps one, and queryMonitor returns every record in an optional device and time
 * window. The methods share no state and can be called in any order.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.SIMTrafficHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.SIMTrafficPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SIMTrafficMongoDB extends DViewPersistenceMongoDB<SIMTrafficHour, ObjectId>
        implements SIMTrafficPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // Without a cutoff nothing is deleted.
        if (endDate != null) {
            Query query = new Query();
            // lte keeps the cutoff inclusive: a record stamped exactly at endDate goes too.
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, SIMTrafficHour.class);
        }
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // An id list that Utils.isEmpty treats as empty yields 0 and no remove call.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // Any record whose deviceId appears in the list is removed; the returned count comes from
        // the driver result.
        DeleteResult deleteRs = getMongoTemplate().remove(query, SIMTrafficHour.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public void removeMigrationData() {
        // migrated records carry device ids of the form 000000-...-000000
        Query query = new Query(Criteria.where("deviceId")
                .regex("^000000-.*?-000000$", "i"));
        // Ids must begin and end with the six zeros because of the ^ and $ anchors; the i flag
        // makes the match case-insensitive.
        getMongoTemplate().remove(query, SIMTrafficHour.class);
    }

    @Override
    public SIMTrafficHour queryLatest(String deviceId) {
        // Sorting newest first and limiting to one turns findOne into a lookup of the latest
        // hourly record; findOne gives null when the device has none.
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        query.with(new Sort(Sort.Direction.DESC, "createTime"));
        query.limit(1);
        return (SIMTrafficHour) getMongoTemplate().findOne(query, SIMTrafficHour.class);
    }

    @Override
    public List<SIMTrafficHour> queryMonitor(String deviceId, Date startTime, Date endTime) {
        // With an empty device id and no times the criteria stays empty and every hourly record is
        // returned.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        // Each branch adds exactly one createTime condition: both bounds give an inclusive range,
        // a lone start gives createTime >= start, and a lone end gives createTime <= end.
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
        return getMongoTemplate().find(query, SIMTrafficHour.class);
    }
}
