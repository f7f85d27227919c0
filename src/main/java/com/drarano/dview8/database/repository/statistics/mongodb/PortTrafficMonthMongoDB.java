/*
 * Reads and writes monthly per-port traffic records in MongoDB. It inserts batches and updates a
 * month's error counters in place. It deletes by device, by date, or by a deviceId pattern.
 * Date-based removal is handed to the injected hour persistence, which receives this collection's
 * name. Filtered finds return months sorted by createTime. Aggregations roll months up into
 * quarterly rows per port, rank devices or ports by octet totals in a date window, and sum chosen
 * fields per device.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PortTrafficMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PortTrafficHourProPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficMonthPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.group;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.limit;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.match;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.project;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.sort;

/**
 * 端口月流量静态数据库操作类
 */
@Component
public class PortTrafficMonthMongoDB
        extends DViewPersistenceMongoDB<PortTrafficMonth, String>
        implements PortTrafficMonthPersistence {

    private static final Logger log = LoggerFactory.getLogger(PortTrafficMonthMongoDB.class);
    /**
     * Only used by removeByDate, which runs its cursor-based delete against this class's monthly
     * collection by name.
     */
    @Autowired
    private PortTrafficHourProPersistence portTrafficHourProPersistence;

    /**
     * deviceIds must be non-null. The result holds one PortTrafficQuarter per (deviceId, ifIndex)
     * that has at least one month inside the window.
     */
    @Override
    public List<PortTrafficQuarter> selectTrafficQuarterByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
        //筛选
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        // Counters are summed; the speed and pps maxima take the largest monthly maximum, minima
        // the smallest monthly minimum, and averages are averaged: monthly maxima of 100, 200 and
        // 300 give a quarterly receivedSpeedMax of 300. Both createTime bounds are inclusive.
        Aggregation agg = Aggregation.newAggregation(
                //筛选
                match(criteria),
                //聚合
                group("deviceId", "ifIndex")
                        .sum("ifInOctetsSum").as("ifInOctetsSum")
                        .sum("ifOutOctetsSum").as("ifOutOctetsSum")

                        .sum("ifInUcastPktsSum").as("ifInUcastPktsSum")
                        .sum("ifInNUcastPktsSum").as("ifInNUcastPktsSum")
                        .sum("ifInErrorsSum").as("ifInErrorsSum")
                        .sum("ifInDiscardsSum").as("ifInDiscardsSum")
                        .sum("ifOutUcastPktsSum").as("ifOutUcastPktsSum")
                        .sum("ifOutNUcastPktsSum").as("ifOutNUcastPktsSum")
                        .sum("ifOutErrorsSum").as("ifOutErrorsSum")
                        .sum("ifOutDiscardsSum").as("ifOutDiscardsSum")
                        .sum("portInUnknowProtosSum").as("portInUnknowProtosSum")

                        .max("receivedSpeedMax").as("receivedSpeedMax")
                        .min("receivedSpeedMin").as("receivedSpeedMin")
                        .avg("receivedSpeedAvg").as("receivedSpeedAvg")
                        .max("transmittedSpeedMax").as("transmittedSpeedMax")
                        .min("transmittedSpeedMin").as("transmittedSpeedMin")
                        .avg("transmittedSpeedAvg").as("transmittedSpeedAvg")
                        .max("ifOutPpsMax").as("ifOutPpsMax")
                        .min("ifOutPpsMin").as("ifOutPpsMin")
                        .avg("ifOutPpsAvg").as("ifOutPpsAvg")
                        .max("ifInPpsMax").as("ifInPpsMax")
                        .min("ifInPpsMin").as("ifInPpsMin")
                        .avg("ifInPpsAvg").as("ifInPpsAvg")
        );
        // The input collection is the one mapped by PortTrafficMonth, and the grouped rows are
        // mapped onto PortTrafficQuarter.
        AggregationResults<PortTrafficQuarter> aggList = getMongoTemplate().aggregate(agg, PortTrafficMonth.class, PortTrafficQuarter.class);
        return aggList.getMappedResults();
    }

    @Override
    public void removeByDate(Date endDate) {
        // Any failure is logged and swallowed, so callers get no signal when the removal fails.
        try {
            portTrafficHourProPersistence.removeByDBCursor(endDate, "DView8_PortTraffic_Month");
        } catch (Exception e) {
            log.error("DView8_PortTraffic_Month.removeByDBCursor, {}", Utils.getErrorMsg(e));
        }
    }

    /**
     * Each filter is optional. An empty deviceId leaves devices unfiltered, and an index of 0 or
     * below leaves ports unfiltered. For example, index 0 returns every port of the device.
     */
    @Override
    public List<PortTrafficMonth> selectPortDertail(String deviceId, int index, Date startTime, Date endTime) {
        Query query = new Query();

        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        if (index > 0) {
            query.addCriteria(Criteria.where("ifIndex").is(index));
        }

        // Both bounds share one createTime criterion, because Spring Data rejects a second
        // criterion on the same key in one Query. The else branch adds at most one of the two
        // bounds.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("createTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("createTime").lte(endTime));
            }
        }

        // Results come oldest month first.
        query.with(Sort.by(new Sort.Order(Sort.Direction.ASC, "createTime")));
        return getMongoTemplate().find(query, PortTrafficMonth.class);
    }

    /**
     * Matches only documents whose createTime equals date exactly. Grouping by (deviceId,
     * createTime) adds up all ports of a device into one device total; for example, ports with 10
     * and 30 received octets give 40. Devices are then ranked and cut to topN.
     */
    @Override
    public List<PortTrafficMonth> selectRxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date date) {
        //筛选
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").is(date));
        //排序
        Sort.Direction sort = Sort.Direction.DESC;
        // isDescendingOrder and topN are unboxed, so neither may be null.
        if (isDescendingOrder) {
            sort = Sort.Direction.DESC;
        } else {
            sort = Sort.Direction.ASC;
        }
        Aggregation agg = Aggregation.newAggregation(
                //筛选
                match(criteria),
                //第一次聚合
                group("deviceId", "createTime").sum("ifInOctetsSum").as("ifInOctetsSum").sum("ifInOctetsSum").as("ifInOctetsSum"),
                //排序
                sort(Sort.by(new Sort.Order(sort, "ifInOctetsSum"))),
                //limit
                limit(topN));
        AggregationResults<PortTrafficMonth> aggList = getMongoTemplate().aggregate(agg, PortTrafficMonth.class, PortTrafficMonth.class);
        return aggList.getMappedResults();
    }

    /**
     * Same device-level ranking as selectRxTopNByDeviceIds, ordered by the summed ifOutOctetsSum.
     * The summed ifInOctetsSum is also carried in each row.
     */
    @Override
    public List<PortTrafficMonth> selectTxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date date) {
        //筛选
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").is(date));
        //排序
        Sort.Direction sort = Sort.Direction.DESC;
        if (isDescendingOrder) {
            sort = Sort.Direction.DESC;
        } else {
            sort = Sort.Direction.ASC;
        }
        Aggregation agg = Aggregation.newAggregation(
                //筛选
                match(criteria),
                //第一次聚合
                group("deviceId", "createTime").sum("ifOutOctetsSum").as("ifOutOctetsSum").sum("ifInOctetsSum").as("ifInOctetsSum"),
                //排序
                sort(Sort.by(new Sort.Order(sort, "ifOutOctetsSum"))),
                //limit
                limit(topN));
        AggregationResults<PortTrafficMonth> aggList = getMongoTemplate().aggregate(agg, PortTrafficMonth.class, PortTrafficMonth.class);
        return aggList.getMappedResults();
    }


    /**
     * Same as the single-index overload, but a null or empty indexs list leaves ports unfiltered,
     * and otherwise any listed ifIndex matches.
     */
    @Override
    public List<PortTrafficMonth> selectPortDertail(String deviceId, List<Integer> indexs, Date startTime, Date endTime) {
        Query query = new Query();
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if (!Utils.isEmpty(indexs)) {
            query.addCriteria(Criteria.where("ifIndex").in(indexs));
        }
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("createTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("createTime").lte(endTime));
            }
        }
        query.with(Sort.by(new Sort.Order(Sort.Direction.ASC, "createTime")));
        return getMongoTemplate().find(query, PortTrafficMonth.class);
    }

    /**
     * Deletes every month of the listed devices, across all dates and ports.
     */
    @Override
    public void deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        getMongoTemplate().remove(query, PortTrafficMonth.class);
    }

    @Override
    public void addDevicePortTrafficMonths(List<PortTrafficMonth> portTrafficMonths) {
        // Writes through the base class's batchInsert.
        super.batchInsert(portTrafficMonths);
    }

    /**
     * 移除迁移数据
     */
    @Override
    public void removeMigrationData() {
        //!!! 注意此处查询全库
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        // The pattern matches, case-insensitively, deviceIds that start with "000000-" and end
        // with "-000000".
        getMongoTemplate().remove(query, PortTrafficMonth.class);
    }

    /**
     * Sums chosen fields per device over an inclusive createTime window. fields[1] and, if
     * present, fields[2] are summed; any later names are only projected. deviceId must be among
     * fields, since the group stage reads it after the projection. For example, ("deviceId",
     * "ifInOctetsSum", "ifOutOctetsSum") gives one row per device with both totals.
     */
    @Override
    public List<PortTrafficMonth> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        Aggregation agg = null;
        if (fields.length >= 3) {
            agg = Aggregation.newAggregation(
                    //筛选
                    match(criteria),
                    //投影
                    Aggregation.project(fields),
                    //聚合
                    group("deviceId")
                            .last("deviceId").as("deviceId")
                            .sum(fields[1]).as(fields[1])
                            .sum(fields[2]).as(fields[2])
            );
        } else if (fields.length >= 2) {
            agg = Aggregation.newAggregation(
                    //筛选
                    match(criteria),
                    //投影
                    Aggregation.project(fields),
                    //聚合
                    group("deviceId")
                            .last("deviceId").as("deviceId")
                            .sum(fields[1]).as(fields[1])
            );
        } else {
            // With fewer than two field names there is nothing to sum, so no query runs and an
            // empty list is returned.
            return new ArrayList<>();
        }

        AggregationResults<PortTrafficMonth> aggList = getMongoTemplate().aggregate(agg, PortTrafficMonth.class, PortTrafficMonth.class);
        return aggList.getMappedResults();
    }

    /**
     * Matches a single month of one port by exact createTime. The error counters are overwritten,
     * not incremented, and only the first matching document is changed.
     */
    @Override
    public void updatePortErrorPackage(String deviceId, Integer index, Date time, double ifInErrorsSum, double ifOutErrorsSum) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        query.addCriteria(Criteria.where("ifIndex").is(index));
        query.addCriteria(Criteria.where("createTime").is(time));

        Update update = new Update();
        update.set("ifInErrorsSum", ifInErrorsSum);
        update.set("ifOutErrorsSum", ifOutErrorsSum);
        super.updateFirst(query, update, PortTrafficMonth.class);
    }

    /**
     * Builds one OR clause per map entry. A device with an empty or null port list matches all its
     * ports. Otherwise its port strings are parsed as integers, and a non-numeric one throws
     * NumberFormatException. For example, {"d1": ["1", "2"], "d2": []} matches (d1 and ifIndex in
     * 1, 2) or d2.
     */
    @Override
    public List<PortTrafficMonth> queryPortTraffic(Map<String, List<String>> intefaceMap, Date startTime, Date endTime, String... fields) {
        Query query = new Query();
        // Only non-empty field names are included. With none, whole documents are returned.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        if (!Utils.isEmpty(intefaceMap)) {
            // The array is sized to the map, and each entry fills exactly one slot, so no slot is
            // left null.
            Criteria[] criterias = new Criteria[intefaceMap.size()];
            int k = 0;
            if (!Utils.isEmpty(intefaceMap)) {
                for (Map.Entry<String, List<String>> item : intefaceMap.entrySet()) {
                    Criteria criteria = Criteria.where("deviceId").is(item.getKey());
                    List<String> interfaceList = item.getValue();
                    if (!Utils.isEmpty(interfaceList)) {
                        List<Integer> codesInteger = interfaceList.stream().map(s -> Integer.parseInt(s)).collect(Collectors.toList());
                        criteria = Criteria.where("deviceId").is(item.getKey()).and("ifIndex").in(codesInteger);
                    }
                    criterias[k] = criteria;
                    k++;
                }
            }
            Criteria cr = new Criteria();
            cr.orOperator(criterias);
            query.addCriteria(cr);
        }
        // The time bounds work as in selectPortDertail. No sort is applied, so result order is
        // whatever MongoDB returns.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("createTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("createTime").lte(endTime));
            }
        }
        return getMongoTemplate().find(query, PortTrafficMonth.class);
    }

    /**
     * Sums both octet counters per port over the inclusive window. The projection keeps only
     * ifOutOctetsSum along with the port key, so returned rows carry no received total. Ports are
     * then ranked and cut to topN.
     */
    @Override
    public List<PortTrafficMonth> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        //筛选
        Criteria criteria = new Criteria();
        // A null or empty deviceIds list means every device is considered.
        if (!Utils.isEmpty(deviceIds)) {
            criteria.and("deviceId").in(deviceIds);
        }
        // startTime and endTime are both applied here with no null check, unlike the find methods,
        // which skip missing bounds.
        criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        //排序
        Sort.Direction sort = Sort.Direction.DESC;
        if (isDescendingOrder) {
            sort = Sort.Direction.DESC;
        } else {
            sort = Sort.Direction.ASC;
        }
        Aggregation agg = Aggregation.newAggregation(
                //筛选
                match(criteria),
                group("deviceId", "ifIndex").sum("ifOutOctetsSum").as("ifOutOctetsSum").sum("ifInOctetsSum").as("ifInOctetsSum"),
                project("deviceId", "ifIndex", "ifOutOctetsSum"),
                sort(Sort.by(new Sort.Order(sort, "ifOutOctetsSum"))),
                //limit
                limit(topN));

        AggregationResults<PortTrafficMonth> aggList = getMongoTemplate().aggregate(agg, PortTrafficMonth.class, PortTrafficMonth.class);
        return aggList.getMappedResults();
    }

    /**
     * Sums received and transmitted octets per port over the inclusive window. Every port group is
     * returned with both totals, with no sort or limit stage in the pipeline.
     */
    @Override
    public List<PortTrafficMonth> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        //筛选
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
            criteria.and("deviceId").in(deviceIds);
        }
        criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        Aggregation agg = Aggregation.newAggregation(
                //筛选
                match(criteria),
                group("deviceId", "ifIndex").sum("ifOutOctetsSum").as("ifOutOctetsSum").sum("ifInOctetsSum").as("ifInOctetsSum"),
                project("deviceId", "ifIndex", "ifInOctetsSum", "ifOutOctetsSum")
        );
        AggregationResults<PortTrafficMonth> aggList = getMongoTemplate().aggregate(agg, PortTrafficMonth.class, PortTrafficMonth.class);
        return aggList.getMappedResults();
    }
}
