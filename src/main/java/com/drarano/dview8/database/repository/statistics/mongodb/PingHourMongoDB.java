/*
 * Reads and writes hourly ping samples (PingHour) through the MongoTemplate inherited from
 * DViewPersistenceMongoDB. Deletion goes by createTime cut-off, device ID list or an ID pattern,
 * and inserts and lookup by ID are passed straight to the base class. Many reads keep only samples
 * with responseTime above zero. Several reads group per device on deviceId, then sort and cut the
 * result to a top-N. selectPingDayByDeviceIdsAndCreateTime rolls a device's hourly samples into
 * one PingDay with max, min and average response time plus ping and online counts. The class
 * declares no fields, and every method builds its own Query or Aggregation.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PingHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PingHourPersistence;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.ConditionalOperators;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Spring bean that binds PingHourPersistence to the MongoDB collection mapped from PingHour.
 */
@Component
public class PingHourMongoDB extends DViewPersistenceMongoDB<PingHour, String> implements PingHourPersistence {

    /**
     * @description: 根据时间删除历史数据
     * @param endDate
     */
    @Override
    public void removeByDate(Date endDate) {
        // A null endDate deletes nothing. Otherwise every sample at or before endDate is removed,
        // since lte includes the boundary.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, PingHour.class);
        }
    }

    /**
     * @description: 根据主键查询
     * @param pingId
     */
    @Override
    public PingHour selectByPingId(String pingId) {
        // This method and the two inserts below only map the interface's method names onto the
        // generic calls inherited from the base class.
        return super.selectById(pingId);
    }

    /**
     * @description: 插入
     * @param model
     */
    @Override
    public void insertOne(PingHour model) {
        super.insert(model);
    }

    /**
     * @description: 批量插入
     * @param models
     */
    @Override
    public void insertBatch(List<PingHour> models) {
        super.batchInsert(models);
    }

    /**
     * @description: 根据设备ID 获取响应时间最大/最小的N条数据
     * @param deviceIds 设备ID
     * @param tpoN 条数
     * @param isDescendingOrder 是否降序排列 true:降序 false:升序
     * @return: java.util.List<com.drarano.dview8.common.model.monitor.PingHour>
     */
    @Override
    public List<PingHour> selectResponseTimeTopNByDeviceIds(List<String> deviceIds, Integer tpoN, Boolean isDescendingOrder) {

        // 查询条件表达式
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
                .andOperator(Criteria.where("responseTime").gt(0));

        // 聚合条件表达式
        Aggregation agg = null;
        // 判断取截取前多少条， 还是后多少条
        if(isDescendingOrder) {
            // Descending branch: each device is reduced to its largest positive responseTime, then
            // the largest of those come first. Example: A has 5 and 40, B has 30, so the groups
            // are A 40 and B 30, and tpoN 1 returns A. The device ID stays in the group's _id
            // because no project step renames it. A null isDescendingOrder throws
            // NullPointerException on unboxing in the if above.
            agg = Aggregation.newAggregation(
                    Aggregation.match(criteria),                          // 第一步组装查询条件
                    Aggregation.group("deviceId")                         // 第二步，分组
                            .max("responseTime").as("responseTime"),      // 第二步，分组，分组字段
                    Aggregation.sort(                                     // 第三步排序
                            Sort.by(new Sort.Order(Direction.DESC, "responseTime"))),
                    Aggregation.limit(tpoN));                             // 第四步取出前N条数据
        } else {
            // Ascending branch: the same shape with min and ASC. Example: A has 5 and 40, B has
            // 30, so the groups are A 5 and B 30, and A comes first.
            agg = Aggregation.newAggregation(
                    Aggregation.match(criteria),                          // 第一步组装查询条件
                    Aggregation.group("deviceId")                         // 第二步，分组
                            .min("responseTime").as("responseTime"),      // 第二步，分组，分组字段
                    Aggregation.sort(                                     // 第三步排序
                            Sort.by(new Sort.Order(Direction.ASC, "responseTime"))),
                    Aggregation.limit(tpoN));                             // 第四步取出前N条数据
        }
        
        // 执行聚合筛选
        AggregationResults<PingHour> aggList = getMongoTemplate().aggregate(agg, PingHour.class, PingHour.class);

        // 返回聚合结果
        return aggList.getMappedResults();

    }

    /**
     * @description: 根据设备 ID 、 起止时间筛选器 获取 ping 次数
     * @param deviceIds 设备ID
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @return: java.util.List<java.util.Map>
     */
    @Override
    public List<Map> selectPingStatusCount(List<String> deviceIds, Date startTime, Date endTime) {

        // 查询条件表达式
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
                .andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

        // 聚合条件表达式聚合
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criteria),                                            // 第一步组装查询条件
                Aggregation.group("deviceId")                                           // 第二步，分组
                        .count().as("pingCount"));                                      // 第二步，分组，分组字段

        // 执行聚合筛选
        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, PingHour.class, Map.class);

        // 返回聚合结果
        return aggList.getMappedResults();

    }

    /**
     * @description: 根据设备 ID 、 起止时间筛选器 获取在线次数
     * @param deviceIds 设备ID
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @return: java.util.List<java.util.Map>
     */
    @Override
    public List<Map> selectOnlineCount(List<String> deviceIds, Date startTime, Date endTime) {
        // 查询条件表达式
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
                .andOperator(Criteria.where("createTime").gte(startTime).lte(endTime),
                        Criteria.where("responseTime").gt(0));

        // 聚合条件表达式聚合
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criteria),                                            // 第一步组装查询条件
                Aggregation.group("deviceId")                                           // 第二步，分组
                        .count().as("onlineCount"));                                      // 第二步，分组，分组字段

        // 执行聚合筛选
        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, PingHour.class, Map.class);

        // 返回聚合结果
        return aggList.getMappedResults();
    }

    /**
     * 根据设备IDlist获取指定时间响应时间排序的前N条数据
     * 
     * @param deviceIds
     * @param topN
     * @param isDescendingOrder
     * @param time
     * @return
     */
    @Override
    public List<PingHour> selectResponseTimeTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date time) {

        // Finds the samples taken exactly at time (is, not a range) for the listed devices,
        // skipping responseTime 0 or below, ordered by responseTime.
        Query query = new Query();
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
                .andOperator(Criteria.where("createTime").is(time), Criteria.where("responseTime").gt(0));
        query.addCriteria(criteria);
        Sort.Direction sort = Sort.Direction.DESC;
        // true sorts slowest first and false fastest first. The flag is unboxed here, so null
        // throws NullPointerException.
        if (isDescendingOrder) {
            sort = Sort.Direction.DESC;
        } else {
            sort = Sort.Direction.ASC;
        }
        query.with(Sort.by(new Sort.Order(sort, "responseTime")));
        // topN is unboxed to int here. In MongoDB a find limit of 0 means no limit.
        query.limit(topN);

        return getMongoTemplate().find(query, PingHour.class);
    }

    /**
     * @description: 删除指定设备ID中的数据
     * @param deviceIds
     */
    @Override
    public void removeByDeviceIds(List<String> deviceIds) {
        // An empty deviceIds list matches nothing, because $in with an empty array selects no
        // documents.
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        getMongoTemplate().remove(query, PingHour.class);
    }

    /**
     * @param deviceIds
     * @param isDescendingOrder 是否降序
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param topN topN
     * @return java.util.List<com.drarano.dview8.common.model.monitor.PingHour>
     * @description 根据时间范围查询指定设备或全部设备最新响应时间降序的topN
     */
    @Override
    public List<PingHour> selectResponseTimeTopN(List<String> deviceIds, Boolean isDescendingOrder, Date startTime,
            Date endTime, Integer topN) {

        // With a null or empty deviceIds the empty Criteria leaves the device unrestricted, so all
        // devices compete for the top-N.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        // and() adds responseTime to the same Criteria object. andOperator below then adds the
        // createTime bound as a $and beside it.
        criteria.and("responseTime").gt(0);
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        // The createTime sort must come before the group so that first() picks each device's
        // latest sample. The project step renames _id to deviceId. Example: A has 30 at 10:00 and
        // 20 at 11:00, B has 25 at 11:00. The latest values are A 20 and B 25, so the result is B,
        // then A when descending.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria), // 查询条件表达式
                Aggregation.sort(new Sort(Direction.DESC, "createTime")), // 按时间降序，分组后取每个设备最新的数据
                Aggregation.group("deviceId").first("responseTime").as("responseTime"),
                Aggregation.project("responseTime").andExclude("_id").and("_id").as("deviceId"),
                Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Direction.ASC : Direction.DESC, "responseTime")),
                Aggregation.limit(topN));
        AggregationResults<PingHour> results = getMongoTemplate().aggregate(aggregation, PingHour.class, PingHour.class);
        return results.getMappedResults();
    }

    /**
     * @param deviceId
     * @param startDate
     * @param endDate
     * @return java.util.List<com.drarano.dview8.common.model.monitor.PingHour>
     * @description 根据设备ID查询时间段内响应时间列表
     */
    @Override
    public List<PingHour> selectResponseTimeByDevice(String deviceId, Date startDate, Date endDate) {

        // Unlike the top-N reads, there is no responseTime filter here, so failed pings at or
        // below zero are returned too. A null deviceId leaves the device unrestricted.
        Criteria criteria = new Criteria();
        if (deviceId != null) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }

        // Each branch calls andOperator at most once. In the else branch at most one of the two
        // dates is non-null, since the both-set case is handled first.
        if (startDate != null && endDate != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startDate).lte(endDate));
        } else {
            if (startDate != null) {
                criteria.andOperator(Criteria.where("createTime").gte(startDate));
            }
            if (endDate != null) {
                criteria.andOperator(Criteria.where("createTime").lte(endDate));
            }
        }
        
        // Grouping on the pair (deviceId, createTime) collapses samples that share a timestamp
        // into one entry. No sort precedes the group, so which of them first() keeps depends on
        // input order. The result is ordered oldest first by time.
        Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("deviceId", "createTime").first("responseTime").as("responseTime"),
                Aggregation.sort(new Sort(Direction.ASC, "createTime")));
                
        AggregationResults<PingHour> results = getMongoTemplate().aggregate(aggregation, PingHour.class, PingHour.class);
        return results.getMappedResults();
    }

    /**
     * Returns the single newest time slot, or null when nothing matches. An empty deviceId matches
     * all devices, so the newest slot of any device is returned. Each (deviceId, createTime) pair
     * keeps its largest responseTime, including values at or below zero. Example: A has 5 and 8 at
     * 10:00 and 3 at 11:00, so the slots are 10:00 with 8 and 11:00 with 3, and the 11:00 slot
     * with 3 is returned.
     */
    @Override
    public PingHour selectNewestPingByDeviceId(String deviceId) {
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }

        // 聚合条件表达式
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria), // 查询条件表达式
                Aggregation.group("deviceId", "createTime").max("responseTime").as("responseTime").addToSet("createTime")
                        .as("createTime"),
                Aggregation.sort(new Sort(Direction.DESC, "createTime")));

        // The whole grouped list is read back even though only its head is used.
        AggregationResults<PingHour> results = getMongoTemplate().aggregate(aggregation, PingHour.class,
                PingHour.class);
        List<PingHour> list = results.getMappedResults();
        return Utils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * @param deviceIds
     * @param starTime
     * @param endTime
     * @param fields
     * @return java.util.List<com.drarano.dview8.common.model.monitor.PingHour>
     * @description 根据时间间隔查询/根据时间查询
     */
    @Override
    public List<PingHour> queryResponseTime(List<String> deviceIds, Date starTime, Date endTime, String... fields) {
        // When fields are given, only those non-empty names are projected. Blank names are
        // skipped, and with no usable names the whole document is returned.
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
        query.addCriteria(Criteria.where("responseTime").gt(0));

        // 设备筛选
        if (!Utils.isEmpty(deviceIds)) {
            // The device filter is applied only for a non-empty list. Null or empty means all
            // devices.
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }

        // 设置时间间隔
        if (starTime != null && endTime != null) {
            // Both bounds are inclusive. With only starTime set, the upper bound is the time of
            // this call. With only endTime set, no time bound is added at all.
            query.addCriteria(Criteria.where("createTime").gte(starTime).lte(endTime));
        } else if (starTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(starTime).lte(new Date()));
        }

        return getMongoTemplate().find(query, PingHour.class);
    }

    /**
     * @return void
     * @description 业务迁移数据清除
     */
    @Override
    public void removeMigrationData() {
        // Case-insensitive pattern: removes every sample whose deviceId begins with "000000-" and
        // ends with "-000000", whatever lies between.
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, PingHour.class);
    }

    /**
     * @param deviceIds
     * @param startTime
     * @param endTime
     * @return java.util.List<com.drarano.dview8.common.model.monitor.PingDay>
     */
    @Override
    public List<PingDay> selectPingDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
        // The match has no responseTime filter, so failed samples feed max, min, avg and
        // pingCount. Only onlineCount leaves them out.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
                .andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

        // Scores 1 for a positive responseTime and 0 otherwise. Summing it gives onlineCount.
        // Example: samples 10, 0 and 20 give max 20, min 0, avg 10, pingCount 3 and onlineCount 2.
        ConditionalOperators.Cond condOperation = ConditionalOperators.when(Criteria.where("responseTime").gt(0))
        .then(1).otherwise(0);

        Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("deviceId").max("responseTime").as("responseTimeMax").min("responseTime")
                        .as("responseTimeMin").avg("responseTime").as("responseTimeAvg").count().as("pingCount")
                        .sum(condOperation).as("onlineCount"),
                Aggregation.project("responseTimeMax", "responseTimeMin", "responseTimeAvg", "pingCount", "onlineCount")
                        .andExclude("_id").and("_id").as("deviceId"));
        // The source collection is PingHour's, but each row is mapped onto PingDay. The project
        // step has already moved _id into deviceId.
        AggregationResults<PingDay> aggList = getMongoTemplate().aggregate(agg, PingHour.class, PingDay.class);

        return aggList.getMappedResults();
    }

    /**
     * @description: 获取入参条件下按照平均响应时间降序的数据
     * @param deviceIds
     * @param isDescendingOrder
     * @param startTime
     * @param endTime
     * @param topN
     * @return 
     * java.util.List<com.drarano.dview8.common.model.monitor.PingHour>
     */
    @Override
    public List<PingHour> queryHourResponseTimeTopN(List<String> deviceIds, Boolean isDescendingOrder, Date startTime,
            Date endTime, Integer topN) {
        // Same filter building as the time-range selectResponseTimeTopN: no device list means all
        // devices, only positive responseTime counts, and each date bound is optional.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        criteria.and("responseTime").gt(0);
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        // Averages each device's positive samples and returns the highest averages first (lowest
        // first when isDescendingOrder is false). Example:
        // A has 10 and 30 (avg 20), B has 25, so the result is B, then A.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria), // 查询条件表达式
                Aggregation.group("deviceId")
                .avg("responseTime").as("responseTime"),
                Aggregation.project("responseTime").andExclude("_id").and("_id").as("deviceId"),
                Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Direction.ASC : Direction.DESC, "responseTime")),
                Aggregation.limit(topN));
        // Rows carry only deviceId and the averaged responseTime. Other PingHour fields come back
        // unset.
        AggregationResults<PingHour> results = getMongoTemplate().aggregate(aggregation, PingHour.class, PingHour.class);
        return results.getMappedResults();
    }
}
