/*
 * Stores and reads daily memory-utilisation records in the MongoDB collection mapped to
 * MemoryUtiliDay, as a Spring component built on DViewPersistenceMongoDB, whose template every
 * method uses. Reads come in two styles: plain queries filtered by device and an optional
 * createTime range, and aggregation pipelines that apply the same filters and then group rows to
 * average them, rank devices or roll them up into MemoryUtiliWeek records. Deletes remove rows by
 * age, by device list or by a device-id pattern, and inserts go through the base class batch
 * insert. The methods keep no state of their own, so they can be called in any order.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.MemoryUtiliDay;
import com.drarano.dview8.common.model.monitor.MemoryUtiliWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliDayPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class MemoryUtiliDayMongoDB extends DViewPersistenceMongoDB<MemoryUtiliDay, ObjectId> implements MemoryUtiliDayPersistence {

    /**
     * Deletes every daily row whose createTime is at or before endDate, so the bound itself is
     * removed too; a null endDate makes the call do nothing rather than clear the collection.
     */
    @Override
    public void removeByDate(Date endDate) {
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, MemoryUtiliDay.class);
        }
    }

    /**
     * Each filter is optional: a null deviceId spans all devices, and the createTime range is
     * closed, open on one side or absent depending on which bounds are non-null. Results come back
     * oldest first.
     */
    @Override
    public List<MemoryUtiliDay> selectMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }

        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return getMongoTemplate().find(query, MemoryUtiliDay.class);
    }

    /**
     * Filters like selectMemoryByDeviceIdAndTime, but through a pipeline that groups rows sharing
     * deviceId, unitId and createTime and averages their avgValue, then sorts ascending on
     * createTime.
     */
    @Override
    public List<MemoryUtiliDay> selectMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        // An empty Criteria matches every document, so an empty deviceId leaves only the time
        // condition, and with no bounds the match takes the whole collection.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId", "createTime")
                        .avg("avgValue").as("avgValue").addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime"))
        );

        // The collection and the output mapping both use MemoryUtiliDay, so the grouped fields are
        // read back into the same model.
        AggregationResults<MemoryUtiliDay> results = getMongoTemplate().aggregate(aggregation, MemoryUtiliDay.class, MemoryUtiliDay.class);
        return results.getMappedResults();
    }

    /**
     * Returns how many documents MongoDB reports as removed, so 0 means none of the given devices
     * had daily rows.
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, MemoryUtiliDay.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public void adds(List<MemoryUtiliDay> memoryUtiliDays) {
        super.batchInsert(memoryUtiliDays);
    }

    /**
     * Matches device ids that begin with "000000-" and end with "-000000", ignoring case, and
     * removes their daily rows.
     */
    @Override
    public void removeMigrationData() {
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, MemoryUtiliDay.class);
    }

    /**
     * Returns raw daily rows in no fixed order. Only the non-empty names in fields are projected,
     * and with none given whole documents come back. An empty deviceIds list means no device
     * filter.
     */
    @Override
    public List<MemoryUtiliDay> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        Query query = new Query();
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

        if (!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }

        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        return getMongoTemplate().find(query, MemoryUtiliDay.class);
    }


    /**
     * Ranks devices by their average avgValue over the window and keeps the first topN. topN is
     * unboxed for the limit stage, so it must not be null.
     */
    @Override
    public List<MemoryUtiliDay> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {

        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        // Each device collapses to one row of averaged values; the project stage moves the group
        // key from _id into deviceId. For example, rows with avgValue 40 and 60 give 50, and with
        // topN 1 that device is returned only if no other device averages higher.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId")
                        .avg("avgValue").as("avgValue")
                        .avg("totalTotalMemory").as("totalTotalMemory")
                        .avg("totalUsedMemory").as("totalUsedMemory")
                        .avg("totalFreeMemory").as("totalFreeMemory"),
                Aggregation.project("avgValue", "totalTotalMemory", "totalUsedMemory", "totalFreeMemory")
                        .andExclude("_id")
                        .and("_id").as("deviceId"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "avgValue")),
                Aggregation.limit(topN));

        AggregationResults<MemoryUtiliDay> results = getMongoTemplate().aggregate(aggregation, MemoryUtiliDay.class, MemoryUtiliDay.class);
        return results.getMappedResults();
    }

    /**
     * Rolls daily rows up into one MemoryUtiliWeek per device and unit: the largest maxValue, the
     * smallest minValue, and averages of avgValue and the three memory totals. None of the
     * arguments is checked for null here, so all three go straight into the match and the range is
     * inclusive at both ends.
     */
    @Override
    public List<MemoryUtiliWeek> selectMemoryWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
        Criteria criteria = Criteria.where("deviceId")
                .in(deviceIds).
                        andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId")
                        .max("maxValue").as("maxValue")
                        .min("minValue").as("minValue")
                        .avg("avgValue").as("avgValue")
                        .avg("totalTotalMemory").as("totalTotalMemory")
                        .avg("totalUsedMemory").as("totalUsedMemory")
                        .avg("totalFreeMemory").as("totalFreeMemory")
        );
        AggregationResults<MemoryUtiliWeek> aggList = getMongoTemplate().aggregate(agg, MemoryUtiliDay.class, MemoryUtiliWeek.class);
        return aggList.getMappedResults();
    }
}
