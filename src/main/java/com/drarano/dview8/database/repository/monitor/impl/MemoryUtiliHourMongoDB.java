/*
 * Stores and reads hourly memory-utilisation records in the MongoDB collection mapped to
 * MemoryUtiliHour, using the template of the DViewPersistenceMongoDB base class. Filtered queries
 * and aggregation pipelines share one pattern: an optional device filter, then an optional
 * createTime range. Beyond the filtered listings, several methods pick the newest row per device
 * or per device and unit, ranking devices by utilisation. One method condenses the hourly rows of
 * a window into MemoryUtiliDay summaries, which is how hourly data feeds the daily collection.
 * Deletes remove rows by age, by device list or by device-id pattern, and no method keeps state
 * between calls.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.MemoryUtiliDay;
import com.drarano.dview8.common.model.monitor.MemoryUtiliHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.MemoryUtiliHourPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class MemoryUtiliHourMongoDB extends DViewPersistenceMongoDB<MemoryUtiliHour,ObjectId> implements MemoryUtiliHourPersistence {

    /**
     * Removes hourly rows with createTime at or before endDate, bound included; a null endDate
     * skips the delete entirely.
     */
    @Override
    public void removeByDate(Date endDate){
        if(endDate != null){
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, MemoryUtiliHour.class);
        }
    }

    /**
     * A null deviceId spans all devices; the createTime range uses whichever of the two bounds are
     * non-null, and rows are returned oldest first.
     */
    @Override
    public List<MemoryUtiliHour> selectMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        if(deviceId != null){
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        if(startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        }else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }

        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return getMongoTemplate().find(query, MemoryUtiliHour.class);
    }

    /**
     * Same filters as the plain query, but rows sharing deviceId, unitId and createTime are
     * grouped and their value averaged before an ascending createTime sort. An empty deviceId
     * leaves the empty Criteria in place, which matches every document.
     */
    @Override
    public List<MemoryUtiliHour> selectMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        Criteria criteria = new Criteria();
        if(! Utils.isEmpty(deviceId)) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        if(startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        }else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId", "createTime")
                        .avg("value").as("value").addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime"))
        );

        AggregationResults<MemoryUtiliHour> results = getMongoTemplate().aggregate(aggregation, MemoryUtiliHour.class, MemoryUtiliHour.class);
        return results.getMappedResults();
    }

    /**
     * Sorting newest first and taking one document yields the latest hourly row for the device, or
     * null when it has none. Only the non-empty names in fields are projected; with no names the
     * full document is read.
     */
    @Override
    public MemoryUtiliHour selectNewestMemoryByDeviceId(String deviceId, String... fields){
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        if(null != fields && fields.length > 0){
            for (String field : fields) {
                if(!Utils.isEmpty(field)){
                    query.fields().include(field);
                }
            }
        }
        query.with(new Sort(Sort.Direction.DESC, "createTime"));
        return getMongoTemplate().findOne(query, MemoryUtiliHour.class);
    }
    /**
     * Sorting on createTime before grouping is what lets first() take each device's newest row, so
     * every device gets its latest avgValue and memory totals rather than an average. For example,
     * rows at 10:00 with avgValue 30 and 11:00 with 50 give 50. Devices are then ordered by that
     * value, highest first, and all of them are returned.
     */
    @Override
    public List<MemoryUtiliHour> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime) {
        Criteria criteria = new Criteria();
        if(! Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        if(startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        }else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),
                Aggregation.group("deviceId")
                        .first("avgValue").as("avgValue")
                        .first("totalTotalMemory").as("totalTotalMemory")
                        .first("totalUsedMemory").as("totalUsedMemory")
                        .first("totalFreeMemory").as("totalFreeMemory"),
                Aggregation.project("avgValue", "totalTotalMemory", "totalUsedMemory", "totalFreeMemory")
                        .andExclude("_id")
                        .and("_id").as("deviceId")
                ,Aggregation.sort(new Sort(Sort.Direction.DESC,"avgValue"))
        );
        AggregationResults<MemoryUtiliHour> results = getMongoTemplate().aggregate(aggregation, MemoryUtiliHour.class, MemoryUtiliHour.class);
        return results.getMappedResults();
    }

    /**
     * Returns the count MongoDB reports as deleted for the listed devices, 0 when none matched.
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, MemoryUtiliHour.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    /**
     * With a positive time, only rows whose createTime equals that instant in milliseconds match;
     * null or non-positive time drops the time filter. The first group takes the largest value per
     * device, unit and timestamp, the descending sort orders those groups newest first, and the
     * second group keeps the first, newest one per device and unit.
     */
    @Override
    public List<MemoryUtiliHour> selectNewestMemoryByDeviceId(String deviceId,  Long time) {
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId))
            criteria = Criteria.where("deviceId").is(deviceId);
        if (time != null && time > 0L) {
            criteria.andOperator(Criteria.where("createTime").is(new Date(time)));
        }
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId", "createTime")
                        .max("value").as("value")
                        .addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),
                Aggregation.group("deviceId", "unitId")
                        .first("value").as("value")
                        .first("createTime").as("createTime"));
        AggregationResults<MemoryUtiliHour> results = getMongoTemplate().aggregate(aggregation, MemoryUtiliHour.class, MemoryUtiliHour.class);
        return results.getMappedResults();
    }

    /**
     * Deletes hourly rows whose device id starts with "000000-" and ends with "-000000",
     * case-insensitively.
     */
    @Override
    public void removeMigrationData() {
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, MemoryUtiliHour.class);
    }

    /**
     * Picks each device and unit's newest avgValue through a newest-first sort followed by
     * first(), then reads the raw Documents by hand into MemoryUtiliHour objects instead of
     * letting the template map them.
     */
    @Override
    public List<MemoryUtiliHour> queryNewestMonitorByDeviceIds(List<String> deviceIds) {
        Criteria criteria = new Criteria();
        if (! Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        Aggregation aggregation = Aggregation.newAggregation(
            Aggregation.match(criteria),
            Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),
            Aggregation.group("deviceId", "unitId")
            .first("avgValue").as("avgValue"));
        AggregationResults<Document> results = getMongoTemplate().aggregate(aggregation, MemoryUtiliHour.class, Document.class);
        List<Document> monitors = results.getMappedResults();
        // The list is created before the check, so an empty aggregation yields an empty list,
        // never null.
        List<MemoryUtiliHour> outList = new ArrayList<MemoryUtiliHour>();
        if (! Utils.isEmpty(monitors)) {
            MemoryUtiliHour out = null;
            for (Document monitor: monitors) {
                out = new MemoryUtiliHour();
                out.setDeviceId(monitor.getString("deviceId"));
                out.setUnitId(monitor.getLong("unitId"));
                // avgValue is copied only when present, so a missing value leaves the model's
                // default instead of failing on the Long read.
                if (monitor.get("avgValue") != null)
                    out.setAvgValue(monitor.getLong("avgValue"));
                outList.add(out);
            }
        }
        return outList;
    }

    /**
     * Returns unsorted hourly rows, projected to the non-empty names in fields when any are given;
     * an empty deviceIds list and null bounds each drop that filter.
     */
    @Override
    public List<MemoryUtiliHour> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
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
        return getMongoTemplate().find(query, MemoryUtiliHour.class);
    }

    /**
     * Condenses hourly rows into one MemoryUtiliDay per device and unit, taking the max, min and
     * average of value and averaging the three memory totals. Values 20, 40 and 60 give maxValue
     * 60, minValue 20 and avgValue 40. All arguments are used without null checks, and the range
     * includes both ends.
     */
    @Override
    public List<MemoryUtiliDay> selectMemoryDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
        Criteria criteria = Criteria.where("deviceId")
                .in(deviceIds).
                        andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId")
                        .max("value").as("maxValue")
                        .min("value").as("minValue")
                        .avg("value").as("avgValue")
                        .avg("totalTotalMemory").as("totalTotalMemory")
                        .avg("totalUsedMemory").as("totalUsedMemory")
                        .avg("totalFreeMemory").as("totalFreeMemory")
        );
        AggregationResults<MemoryUtiliDay> aggList = getMongoTemplate().aggregate(agg, MemoryUtiliHour.class, MemoryUtiliDay.class);
        return aggList.getMappedResults();
    }

    /**
     * Averages avgValue and the memory totals per device over the window, moves the group key into
     * deviceId, sorts highest average first and keeps topN rows; topN is unboxed for the limit, so
     * it must be non-null.
     */
    @Override
    public List<MemoryUtiliHour> queryHourMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {

        Criteria criteria = new Criteria();
        if(! Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        if(startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        }else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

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

        AggregationResults<MemoryUtiliHour> results = getMongoTemplate().aggregate(aggregation, MemoryUtiliHour.class, MemoryUtiliHour.class);
        return results.getMappedResults();
    }
}
