/*
 * Stores and queries monthly memory-utilization records for devices in MongoDB through the
 * template that the base persistence class provides. Most reads filter on deviceId and an
 * inclusive createTime window, where a null bound leaves that side open. They then either return
 * raw documents or run an aggregation pipeline of match, group and, where present, sort and limit.
 * Deletions go by cutoff date, by device list or by a device-id pattern, and inserts are handed to
 * the base class as one batch. The last method rolls monthly rows up per device and unit into
 * MemoryUtiliQuarter objects.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.MemoryUtiliMonth;
import com.drarano.dview8.common.model.monitor.MemoryUtiliQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliMonthPersistence;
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
public class MemoryUtiliMonthMongoDB extends DViewPersistenceMongoDB<MemoryUtiliMonth, ObjectId>
    implements MemoryUtiliMonthPersistence {
    /**
     * Deletes every record whose createTime is at or before endDate, so records stamped exactly at
     * the cutoff go too; a null endDate skips the remove entirely.
     */
    @Override
    public void removeByDate(Date endDate) {
        if(endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, MemoryUtiliMonth.class);
        }
    }

    @Override
    public List<MemoryUtiliMonth> selectMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // Both bounds are inclusive and are put into one createTime criterion, because
        // Query.addCriteria rejects a second criterion on the same key. With one bound the other
        // side stays open, and with none every time matches.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // Ascending createTime returns each device's records oldest first.
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return getMongoTemplate().find(query, MemoryUtiliMonth.class);
    }

    @Override
    public List<MemoryUtiliMonth> selectMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        // Starting from an empty Criteria lets the match stage accept every document when no
        // filter applies. andOperator adds the time condition to whichever criteria object is
        // current, in place, so its return value need not be kept.
        Criteria criteria = new Criteria();
        // Whatever Utils.isEmpty treats as empty leaves the device unfiltered.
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
                        .avg("avgValue").as("avgValue")
                        .addToSet("createTime").as("createTime"),
                 Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime")));
        // Input and output types are both MemoryUtiliMonth, so the grouped rows map back onto the
        // record class.
        final AggregationResults<MemoryUtiliMonth> results = getMongoTemplate().aggregate(aggregation, MemoryUtiliMonth.class,
                MemoryUtiliMonth.class);
        return results.getMappedResults();
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // Removes the records of every listed device in one call and returns the count; three
        // devices with four monthly records each give 12.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        final DeleteResult deleteRs = getMongoTemplate().remove(query, MemoryUtiliMonth.class);
        final long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public void adds(List<MemoryUtiliMonth> memoryUtiliMonths) {
        // Insertion is delegated entirely to the base class's batchInsert.
        super.batchInsert(memoryUtiliMonths);
    }

    @Override
    public void removeMigrationData() {
        // Matches device ids, ignoring case, that begin with "000000-" and end with "-000000" with
        // anything between, such as "000000-x-000000"; only those records are removed.
        Query query =
                new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, MemoryUtiliMonth.class);
    }

    @Override
    public List<MemoryUtiliMonth> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields){
        Query query = new Query();
        // Only non-empty field names become projection includes. With none, whole documents
        // return; with some, MongoDB still returns _id unless it is excluded.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if(!Utils.isEmpty(field))
                    query.fields().include(field);
            }
        }
        // A list that Utils.isEmpty reports empty means all devices, not none.
        if(!Utils.isEmpty(deviceIds))
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        if (startTime != null && endTime != null){
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }
        else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        }
        else if(endTime != null){
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // No sort is applied, so result order is whatever MongoDB returns.
        return getMongoTemplate().find(query, MemoryUtiliMonth.class);
    }

    @Override
    public List<MemoryUtiliMonth> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds))
            criteria = Criteria.where("deviceId").in(deviceIds);
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId").avg("avgValue").as("avgValue")
                        .avg("totalTotalMemory").as("totalTotalMemory")
                        .avg("totalUsedMemory").as("totalUsedMemory")
                        .avg("totalFreeMemory").as("totalFreeMemory"),
                Aggregation.project("avgValue","totalTotalMemory","totalUsedMemory","totalFreeMemory")
                        .andExclude("_id")
                        .and("_id").as("deviceId"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "avgValue")),
                Aggregation.limit(topN)
        );
        AggregationResults<MemoryUtiliMonth> results = getMongoTemplate().aggregate(aggregation, MemoryUtiliMonth.class, MemoryUtiliMonth.class);
        return results.getMappedResults();
    }

    @Override
    public List<MemoryUtiliQuarter> selectMemoryMonthByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime,  Date endTime) {
        // Unlike the other readers, this applies deviceIds and both time bounds without null
        // checks, so callers must supply all three.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
                .andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        // Groups monthly rows per device and unit, keeping the highest maxValue, the lowest
        // minValue and the mean of the other figures; months with maxValue 70, 85 and 80 yield 85.
        Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.group("deviceId","unitId")
                .max("maxValue").as("maxValue")
                .min("minValue").as("minValue")
                .avg("avgValue").as("avgValue")
                .avg("totalTotalMemory").as("totalTotalMemory")
                .avg("totalUsedMemory").as("totalUsedMemory")
                .avg("totalFreeMemory").as("totalFreeMemory"));
        // Reads the MemoryUtiliMonth collection but maps each group into a MemoryUtiliQuarter
        // object.
        AggregationResults<MemoryUtiliQuarter> aggList = getMongoTemplate().aggregate(agg,MemoryUtiliMonth.class, MemoryUtiliQuarter.class);
        return aggList.getMappedResults();
    }
}
