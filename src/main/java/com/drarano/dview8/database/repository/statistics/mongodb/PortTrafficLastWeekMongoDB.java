/*
 * Stores last week's per-port traffic totals in MongoDB and ranks ports by received or transmitted
 * octets. Records are added in batches and removed all at once through the base persistence class.
 * Both ranking queries follow the same pipeline: optionally restrict to the given devices, sort by
 * the chosen counter, collapse each (deviceId, ifIndex) port to one row, sort again, and keep the
 * first topN rows.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PortTrafficLastWeek;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastWeekPersistence;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Component;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.group;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.limit;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.match;

/**
 * 设备接口上周汇总静态数据库操作类
 */
@Component
public class PortTrafficLastWeekMongoDB
        extends DViewPersistenceMongoDB<PortTrafficLastWeek, String>
        implements PortTrafficLastWeekPersistence {

    @Override
    public void addPortTrafficLastWeeks(List<PortTrafficLastWeek> portTrafficLastWeeks) {
        super.batchInsert(portTrafficLastWeeks);
    }

    @Override
    public void removeAll() {
        // Removes every stored record through the base class, with no filter, so the next batch
        // insert starts from empty.
        super.dropData();
    }

    /**
     * Ranks ports by ifInOctetsSum. A null deviceIds applies no device filter, while an empty list
     * matches no documents under MongoDB's $in.
     */
    @Override
    public List<PortTrafficLastWeek> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        //筛选
        Criteria criteria = new Criteria();
        if (deviceIds != null) {
            criteria.and("deviceId").in(deviceIds);
        }
        //排序
        Sort.Direction sort = Sort.Direction.DESC;
        // isDescendingOrder is a Boolean and is unboxed here, so the caller must pass a non-null
        // value or a NullPointerException is thrown.
        if (isDescendingOrder) {
            sort = Sort.Direction.DESC;
        } else {
            sort = Sort.Direction.ASC;
        }
        // The sort before the group makes $first take the top value of each port when a port has
        // several documents. $group does not keep input order, so the second sort is needed before
        // the limit. topN is unboxed and must not be null.
        Aggregation agg = Aggregation.newAggregation(
                //筛选
                match(criteria),
                //子排序
                Aggregation.sort(Sort.by(new Sort.Order(sort, "ifInOctetsSum"))),
                //第一次聚合
                group("deviceId", "ifIndex")
                        .first("ifOutOctetsSum").as("ifOutOctetsSum")
                        .first("ifInOctetsSum").as("ifInOctetsSum"),
                //排序
                Aggregation.sort(Sort.by(new Sort.Order(sort, "ifInOctetsSum"))),
                //limit
                limit(topN)
        );
        // The group key (deviceId, ifIndex) is mapped back onto PortTrafficLastWeek, and the list
        // comes from the same collection type.
        AggregationResults<PortTrafficLastWeek> aggList = getMongoTemplate().aggregate(agg, PortTrafficLastWeek.class, PortTrafficLastWeek.class);
        return aggList.getMappedResults();
    }

    /**
     * Mirrors queryPortRxTopN, but both sorts use ifOutOctetsSum, so the first value kept for each
     * port and the final rank follow transmitted octets.
     */
    @Override
    public List<PortTrafficLastWeek> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
        //筛选
        Criteria criteria = new Criteria();
        if (deviceIds != null) {
            criteria.and("deviceId").in(deviceIds);
        }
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
                //子排序
                Aggregation.sort(Sort.by(new Sort.Order(sort, "ifOutOctetsSum"))),
                //第一次聚合
                group("deviceId", "ifIndex")
                        .first("ifOutOctetsSum").as("ifOutOctetsSum")
                        .first("ifInOctetsSum").as("ifInOctetsSum"),
                //排序
                Aggregation.sort(Sort.by(new Sort.Order(sort, "ifOutOctetsSum"))),
                //limit
                limit(topN)
        );
        AggregationResults<PortTrafficLastWeek> aggList = getMongoTemplate().aggregate(agg, PortTrafficLastWeek.class, PortTrafficLastWeek.class);
        return aggList.getMappedResults();
    }
}
