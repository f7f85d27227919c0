/*
 * Reads, writes and deletes CPUUtiliDay documents in MongoDB through the MongoTemplate inherited
 * from DViewPersistenceMongoDB. The class declares no fields of its own. Most methods build a
 * Query or Criteria from optional arguments: a device id or id list, and a createTime window in
 * which a null start or end leaves that side open. The grouped and top-N pipelines map their
 * output back onto CPUUtiliDay. selectCpuWeekByDeviceIdsAndCreateTime instead rolls day documents
 * up into CPUUtiliWeek rows per device, unit and cpu.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.CPUUtiliWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CPUUtiliDayPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class CPUUtiliDayMongoDB extends DViewPersistenceMongoDB<CPUUtiliDay, ObjectId> implements CPUUtiliDayPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // A null endDate deletes nothing. Otherwise every document whose createTime is at or
        // before endDate is removed, since the bound is inclusive.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, CPUUtiliDay.class);
        }
    }

    @Override
    public List<CPUUtiliDay> selectCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        // A null deviceId adds no device filter. Together with null dates, the query then matches
        // the whole collection.
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // Both dates give an inclusive range and one date gives a one-sided bound. Neither date
        // leaves createTime unfiltered.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // Results come back oldest first. Without this sort, no order is set on the query.
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return getMongoTemplate().find(query, CPUUtiliDay.class);
    }

    @Override
    public List<CPUUtiliDay> selectCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime, String... fields) {
        // Starts as an empty Criteria so the time condition can still be attached through
        // andOperator when deviceId is empty. In that case only the time window applies.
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

        // Grouping on deviceId, unitId and createTime together makes each group one timestamp of
        // one unit. avgValue therefore averages only documents sharing that exact createTime, for
        // example two unit records at the same instant with 40 and 60 give 50. addToSet re-emits
        // that createTime as a field.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId", "createTime")
                        .avg("avgValue").as("avgValue")
                        .addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime"))
        );

        AggregationResults<CPUUtiliDay> results = getMongoTemplate().aggregate(aggregation, CPUUtiliDay.class, CPUUtiliDay.class);
        return results.getMappedResults();
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        // Returns the driver's deleted count, for example 0 when no document's deviceId is in the
        // list.
        DeleteResult deleteRs = getMongoTemplate().remove(query, CPUUtiliDay.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public void adds(List<CPUUtiliDay> cpuUtiliDays) {
        // Delegates to the inherited batchInsert; whatever that returns is not passed on.
        super.batchInsert(cpuUtiliDays);
    }

    @Override
    public void removeMigrationData() {
        // Case-insensitive match on device ids that start with 000000- and end with -000000, with
        // any text between, such as 000000-A1-000000. Only those documents are removed.
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, CPUUtiliDay.class);
    }

    @Override
    public List<CPUUtiliDay> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        Query query = new Query();

        // Each non-empty name becomes an inclusion projection, so only those fields plus _id,
        // which MongoDB returns unless excluded, are filled on the results. With no fields, whole
        // documents are returned.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

        // When Utils.isEmpty reports the list empty, deviceId is not filtered and only the time
        // window decides.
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

        // No sort is applied, so the order is whatever MongoDB returns.
        return getMongoTemplate().find(query, CPUUtiliDay.class);
    }

    @Override
    public List<CPUUtiliDay> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        // Starts blank so that an empty device list still lets the time condition be added below.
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

        // Averages avgValue per device, then moves the group key from _id into deviceId and drops
        // _id. It sorts by highest average and keeps topN rows. For example, with topN 3 and
        // devices averaging 90, 70, 60, 40 and 20, the rows for 90, 70 and 60 come back, carrying
        // only deviceId and avgValue. topN is unboxed when passed to limit, so a null value
        // throws.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId")
                        .avg("avgValue").as("avgValue"),
                Aggregation.project("avgValue").andExclude("_id").and("_id").as("deviceId"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "avgValue")),
                Aggregation.limit(topN)
        );

        AggregationResults<CPUUtiliDay> results = getMongoTemplate().aggregate(aggregation, CPUUtiliDay.class, CPUUtiliDay.class);
        return results.getMappedResults();
    }

    @Override
    public List<CPUUtiliWeek> selectCpuWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime,
                                                                  Date endTime) {
        // Unlike the other methods, deviceIds, startTime and endTime are not checked for null or
        // emptiness and go into the criteria as given. The window is inclusive at both ends.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime));
        // Each group is one device, unit and cpu over the window. It keeps the highest maxValue
        // and the lowest minValue, and takes an unweighted mean of the daily avgValue values. For
        // example, three days averaging 10, 20 and 60 give 30.
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId",
                        "cpuId").max("maxValue").as("maxValue")
                        .min("minValue").as("minValue")
                        .avg("avgValue").as("avgValue")
        );

        // Reads from the CPUUtiliDay collection but maps each grouped row onto CPUUtiliWeek.
        AggregationResults<CPUUtiliWeek> aggList = getMongoTemplate().aggregate(agg,
                CPUUtiliDay.class, CPUUtiliWeek.class);
        return aggList.getMappedResults();
    }

}
