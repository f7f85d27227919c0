/*
 * Stores and queries monthly ping summaries (PingMonth) through the inherited MongoTemplate. The
 * queries read per-month fields responseTimeMax, responseTimeMin, responseTimeAvg, pingCount and
 * onlineCount, so they combine summaries rather than raw samples. They sum counts per device,
 * average the monthly averages for a top-N ranking, or roll months into one PingQuarter per
 * device. Removal goes by createTime cut-off, device ID list or an ID pattern. The class declares
 * no fields.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PingMonth;
import com.drarano.dview8.common.model.monitor.PingQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PingMonthPersistence;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Spring bean binding PingMonthPersistence to the collection mapped from PingMonth.
 */
@Component
public class PingMonthMongoDB extends DViewPersistenceMongoDB<PingMonth, String> implements PingMonthPersistence {

    /**
     * @description: 批量插入
     * @param models
     */
    @Override
    public void insertBatch(List<PingMonth> models) {
        // Passed straight to the inherited batch insert.
        super.batchInsert(models);
    }

    
    /**
     * @description: 根据时间删除历史数据
     * @param endDate
     */
    @Override
    public void removeByDate(Date endDate) {
        // A null endDate deletes nothing. Otherwise months with createTime at or before endDate
        // are removed.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, PingMonth.class);
        }
    }

    /**
     * @param deviceIdList
     * @param timeStamp
     * @return java.util.List<com.drarano.dview8.common.model.monitor.PingMonth>
     * @description 根据设备列表、时间
     */
    @Override
    public List<PingMonth> selectPingStatusOneMonth(List<String> deviceIdList, Date timeStamp) {

        // 查询条件表达式
        Criteria criteria = Criteria.where("deviceId").in(deviceIdList)
                .andOperator(Criteria.where("createTime").is(timeStamp));

        // 聚合条件表达式聚合
        Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria), // 第一步组装查询条件
                Aggregation.group("deviceId") // 第二步，分组
                        .sum("pingCount").as("pingCount") // 第二步，分组，分组字段
                        .sum("onlineCount").as("onlineCount"));
        // 执行聚合筛选
        AggregationResults<PingMonth> aggList = getMongoTemplate().aggregate(agg, PingMonth.class, PingMonth.class);

        // 返回聚合结果
        return aggList.getMappedResults();

    }

    /**
     * @param deviceIds
     * @param topN
     * @param isDescendingOrder
     * @param startTime
     * @param endTime
     * @return java.util.List<com.drarano.dview8.common.model.monitor.PingMonth>
     * @description 根据时间范围查询指定设备或全部设备平均响应时间降序的topN
     */
    @Override
    public List<PingMonth> selectResponseTimeTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime,
            Date endTime) {
        // A null or empty deviceIds leaves the device unrestricted, so every device is ranked.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        // Months whose responseTimeAvg is 0 or below are left out before averaging, so they
        // neither lower a device's average nor add a device with no answers.
        criteria.and("responseTimeAvg").gt(0);
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        // Averages the monthly averages without weighting by pingCount. Example: avg 10 over 100
        // pings and avg 30 over 1 ping give 20. Largest first unless isDescendingOrder is false,
        // limited to topN.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria), // 查询条件表达式
                Aggregation.group("deviceId").avg("responseTimeAvg").as("responseTimeAvg"),
                Aggregation.project("responseTimeAvg").andExclude("_id").and("_id").as("deviceId"),
                Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Direction.ASC : Direction.DESC,
                        "responseTimeAvg")),
                Aggregation.limit(topN));
        // Rows carry only deviceId and responseTimeAvg.
        AggregationResults<PingMonth> results = getMongoTemplate().aggregate(aggregation, PingMonth.class, PingMonth.class);
        return results.getMappedResults();
    }


    /**
     * @description: 根据设备ID列表删除ping
     * @param deviceIds
     * @return void
     */
    @Override
    public void removeByDeviceIds(List<String> deviceIds) {
        // An empty list removes nothing, because $in with an empty array matches no documents.
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        getMongoTemplate().remove(query, PingMonth.class);
    }


    /**
     * Plain find of stored monthly rows with no grouping and no responseTimeAvg filter. A null
     * deviceId returns all devices, and a null date leaves that side open.
     */
    @Override
    public List<PingMonth> selectResponseTimeByDevice(String deviceId, Date startDate, Date endDate) {
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        // Only one createTime criterion is added on any path. In the else branch at most one date
        // is non-null.
        if (startDate != null && endDate != null) {
            query.addCriteria(Criteria.where("createTime").gte(startDate).lte(endDate));
        } else {
            if (startDate != null) {
                query.addCriteria(Criteria.where("createTime").gte(startDate));
            }
            if (endDate != null) {
                query.addCriteria(Criteria.where("createTime").lte(endDate));
            }
        }
        return getMongoTemplate().find(query, PingMonth.class);
    }

    /**
     * @param deviceIds
     * @param starTime
     * @param endTime
     * @param fields
     * @return java.util.List<com.drarano.dview8.common.model.monitor.PingMonth>
     * @description 根据时间间隔查询/根据时间查询
     */
    @Override
    public List<PingMonth> queryResponseTime(List<String> deviceIds, Date starTime, Date endTime, String... fields) {
        // Field projection works as in the hourly version: only non-empty names are included, and
        // with none the whole document is returned.
        Query query = new Query();
        // 1.查询返回指定字段
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

        // 2.根据条件查询
        // 过滤掉ping异常的数据
        query.addCriteria(Criteria.where("responseTimeAvg").gt(0));

        // 设备筛选
        if (!Utils.isEmpty(deviceIds)) {
            // Null or empty deviceIds means all devices.
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }

        // 设置时间间隔
        if (starTime != null && endTime != null) {
            // With only starTime set, the upper bound is the call time. With only endTime set, no
            // time bound is applied.
            query.addCriteria(Criteria.where("createTime").gte(starTime).lte(endTime));
        } else if (starTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(starTime).lte(new Date()));
        }

        return getMongoTemplate().find(query, PingMonth.class);
    }

    /**
     * @return void
     * @description 业务迁移数据清除
     */
    @Override
    public void removeMigrationData() {
        // Removes every month whose deviceId matches the same case-insensitive "000000-…-000000"
        // pattern used for hourly data.
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, PingMonth.class);
    }


    /**
     * @param deviceIds
     * @param startTime
     * @param endTime
     * @return java.util.List<com.drarano.dview8.common.model.monitor.PingQuarter>
     */
    @Override
    public List<PingQuarter> selectPingQuarterByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {

        // Each device's months are rolled up: max of maxes, min of mins, an unweighted average of
        // averages and summed counts. Example: months with max 40 and 50, min 5 and 2, avg 10 over
        // 100 pings and 30 over 1 ping give max 50, min 2, avg 20 and pingCount 101.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
                .andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

        Aggregation agg = Aggregation
                .newAggregation(
                        Aggregation.match(criteria), Aggregation.group("deviceId").max("responseTimeMax")
                                .as("responseTimeMax").min("responseTimeMin").as("responseTimeMin")
                                .avg("responseTimeAvg").as("responseTimeAvg").sum("pingCount").as("pingCount")
                                .sum("onlineCount").as("onlineCount"),
                        Aggregation
                                .project("responseTimeMax", "responseTimeMin", "responseTimeAvg", "pingCount",
                                        "onlineCount")
                                .andExclude("_id").and("_id").as("deviceId"));
        // Reads PingMonth documents but maps each rolled-up row onto PingQuarter, with _id already
        // moved to deviceId.
        AggregationResults<PingQuarter> aggList = getMongoTemplate().aggregate(agg, PingMonth.class, PingQuarter.class);

        return aggList.getMappedResults();
    }
}
