/*
 * Reads, aggregates and deletes per-device daily ping documents in MongoDB through the
 * MongoTemplate of the DViewPersistenceMongoDB base. Plain lookups filter on deviceId and
 * createTime. Three aggregation pipelines group by deviceId and rename _id back to deviceId, so
 * their rows map onto PingDay or PingWeek. selectResponseTimeTopN and queryResponseTime skip
 * records whose responseTimeAvg is not above 0. Deletions go by age, by device list or by a
 * deviceId pattern.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PingWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PingDayPersistence;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * <p>Title: PingDayMongoDB</p>
 */
@Component
public class PingDayMongoDB extends DViewPersistenceMongoDB<PingDay, String> implements PingDayPersistence {

    /**
     * Deletes day records with createTime at or before endDate. A null endDate skips the call, so
     * no unfiltered remove reaches the collection.
     */
    @Override
    public void removeByDate(Date endDate) {
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, PingDay.class);
        }
    }

    @Override
    public PingDay selectByPingId(String pingId) {
        return super.selectById(pingId);
    }

    @Override
    public void insertBatch(List<PingDay> models) {
        super.batchInsert(models);
    }

    /**
     * When Utils.isEmpty reports deviceId empty, no filter is added and findOne returns an
     * arbitrary document. Otherwise it returns one record of that device, and no sort chooses
     * which day.
     */
    @Override
    public PingDay selectByDeviceId(String deviceId) {
        Query query = new Query();
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        return this.getMongoTemplate().findOne(query, PingDay.class);
    }

    /**
     * Both filters are optional, and the date bound is inclusive. There is no sort, so the order
     * is whatever MongoDB returns.
     */
    @Override
    public List<PingDay> selectDevicePingStatusOneDayAfterDate(String deviceId, Date date) {
        Query query = new Query();
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if (date != null) {
            query.addCriteria(Criteria.where("createTime").gte(date));
        }
        return this.getMongoTemplate().find(query, PingDay.class);
    }

    /**
     * Sums pingCount and onlineCount per device over records stamped exactly at timeStamp, then
     * exposes the group key _id as deviceId. Example: two records for device A at that instant
     * with pingCount 5 and 7 give one row with pingCount 12. Devices with no record at timeStamp
     * are absent from the result.
     */
    @Override
    public List<PingDay> selectPingStatusOneDay(List<String> deviceIdList, Date timeStamp) {
        Criteria criteria = Criteria.where("deviceId").in(deviceIdList).andOperator(
                Criteria.where("createTime").is(timeStamp)
        );
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId")
                        .sum("pingCount").as("pingCount")
                        .sum("onlineCount").as("onlineCount"),
                Aggregation.project("pingCount", "onlineCount")
                        .and("_id").as("deviceId")
        );
        AggregationResults<PingDay> aggList = this.getMongoTemplate().aggregate(agg, PingDay.class, PingDay.class);
        return aggList.getMappedResults();
    }

    /**
     * Ranks devices by the mean of their daily responseTimeAvg values, highest first unless
     * isDescendingOrder is false, and keeps
     * topN. Each day weighs the same: days averaging 10 and 30 give 20 whatever their ping counts.
     * An empty device list ranks every device.
     */
    @Override
    public List<PingDay> selectResponseTimeTopN(List<String> deviceList, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceList)) {
            criteria = Criteria.where("deviceId").in(deviceList);
        }
        // Drops records whose responseTimeAvg is 0, negative or missing before averaging, so such
        // days do not pull a device's mean down. For example, days of 0 and 40 rank as 40, not 20.
        criteria.and("responseTimeAvg").gt(0);
        // The time bounds are inclusive. Only one branch runs, so andOperator is applied at most
        // once.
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
        // Sorting runs on the per-device means after grouping, and the limit runs after the sort,
        // so the kept rows are the extreme ones. topN is unboxed for limit and must not be null.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId")
                        .avg("responseTimeAvg").as("responseTimeAvg"),
                Aggregation.project("responseTimeAvg")
                        .andExclude("_id")
                        .and("_id").as("deviceId"),
                Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Sort.Direction.ASC : Sort.Direction.DESC, "responseTimeAvg")),
                Aggregation.limit(topN)
        );
        AggregationResults<PingDay> results = this.getMongoTemplate().aggregate(aggregation, PingDay.class, PingDay.class);
        return results.getMappedResults();
    }

    /**
     * Removes every day record of the listed devices. An empty list matches nothing through $in.
     */
    @Override
    public void removeByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        this.getMongoTemplate().remove(query, PingDay.class);
    }

    /**
     * startDate is exclusive and endDate inclusive: with start D and end E, a record stamped
     * exactly at D is left out and one stamped at E is kept. A null deviceId reads every device.
     */
    @Override
    public List<PingDay> selectResponseTimeByDevice(String deviceId, Date startDate, Date endDate) {
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if (startDate != null && endDate != null) {
            query.addCriteria(Criteria.where("createTime").gt(startDate).lte(endDate));
        } else if (startDate != null) {
            query.addCriteria(Criteria.where("createTime").gt(startDate));
        } else if (endDate != null) {
            query.addCriteria(Criteria.where("createTime").lte(endDate));
        }
        return this.getMongoTemplate().find(query, PingDay.class);
    }

    /**
     * Counts what selectResponseTimeByDevice would return for the same arguments, minus records
     * with onlineCount 0. Note that $ne also keeps records that lack onlineCount.
     */
    @Override
    public long countResponseTimeByDevice(String deviceId, Date startDate, Date endDate) {
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        query.addCriteria(Criteria.where("onlineCount").ne(0));
        if (startDate != null && endDate != null) {
            query.addCriteria(Criteria.where("createTime").gt(startDate).lte(endDate));
        } else if (startDate != null) {
            query.addCriteria(Criteria.where("createTime").gt(startDate));
        } else if (endDate != null) {
            query.addCriteria(Criteria.where("createTime").lte(endDate));
        }
        return this.getMongoTemplate().count(query, PingDay.class);
    }

    /**
     * fields limits the returned properties to those named and skips empty names. MongoDB still
     * returns _id, and with no fields whole documents come back.
     */
    @Override
    public List<PingDay> queryResponseTime(List<String> deviceIds, Date starTime, Date endTime, String... fields) {
        Query query = new Query();
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        query.addCriteria(Criteria.where("responseTimeAvg").gt(0));
        if (!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        // Both bounds are inclusive. With only starTime the range ends at the current time, and
        // with only endTime no time filter is applied.
        if (starTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(starTime).lte(endTime));
        } else if (starTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(starTime).lte(new Date()));
        }
        return this.getMongoTemplate().find(query, PingDay.class);
    }


    /**
     * Removes day records whose deviceId begins with 000000- and ends with -000000, matched
     * case-insensitively.
     */
    @Override
    public void removeMigrationData() {
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, PingDay.class);
    }


    /**
     * Rolls day records in [startTime, endTime] into one PingWeek row per device: the highest
     * responseTimeMax, the lowest responseTimeMin, summed counts and an unweighted mean of
     * responseTimeAvg. Example: days with averages 10 and 30 and pingCount 100 and 1 give
     * responseTimeAvg 20 and pingCount 101. Rows are read from the PingDay collection.
     */
    @Override
    public List<PingWeek> selectPingWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime)
        );
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId")
                        .max("responseTimeMax").as("responseTimeMax")
                        .min("responseTimeMin").as("responseTimeMin")
                        .avg("responseTimeAvg").as("responseTimeAvg")
                        .sum("pingCount").as("pingCount")
                        .sum("onlineCount").as("onlineCount"),
                Aggregation.project("responseTimeMax", "responseTimeMin", "responseTimeAvg", "pingCount", "onlineCount")
                        .andExclude("_id")
                        .and("_id").as("deviceId")
        );
        AggregationResults<PingWeek> aggList = this.getMongoTemplate().aggregate(agg, PingDay.class, PingWeek.class);
        return aggList.getMappedResults();
    }

}
