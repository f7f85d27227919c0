/*
 * Reads, removes and ranks WLANUtiliPacketsWeek documents in MongoDB via the template inherited
 * from DViewPersistenceMongoDB. Lookups narrow by "deviceId" and an inclusive "createTime" window,
 * and any missing bound simply drops that filter. Deletes work by createTime cutoff, by device id
 * list or by a deviceId pattern. Top-N queries aggregate the transmitted and received diff sums
 * per device and rebuild entities from the grouped rows. Apart from the template there is no
 * shared state, so calls can come in any order.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsWeekPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class WLANUtiliPacketsWeekMongoDB extends DViewPersistenceMongoDB<WLANUtiliPacketsWeek, ObjectId> implements WLANUtiliPacketsWeekPersistence {

    /**
     * Drops every week document with createTime on or before endDate, the boundary included.
     */
    @Override
    public void removeByDate(Date endDate) {
        // With endDate null the method returns without removing anything.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, WLANUtiliPacketsWeek.class);
        }
    }

    @Override
    public List<WLANUtiliPacketsWeek> selectPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        // Omitting deviceId (null) widens the search to every device.
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        // Both bounds give gte plus lte on one field; one bound gives a single comparison; neither
        // adds no time criterion.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // Results come back with the oldest week first.
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return getMongoTemplate().find(query, WLANUtiliPacketsWeek.class);
    }

    /**
     * 基于devices 删除packets信息
     * @param deviceIds
     * @return
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // An empty deviceIds list matches nothing, so the call removes nothing and returns 0.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult rs = getMongoTemplate().remove(query, WLANUtiliPacketsWeek.class);
        long deleteCnt = rs.getDeletedCount();
        // The count reported by the driver's DeleteResult is passed through unchanged.
        return deleteCnt;
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // The pattern is anchored at both ends and ignores case: "000000-ab-000000" is removed,
        // "100000-ab-000000" is kept.
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, WLANUtiliPacketsWeek.class);
    }

    @Override
    public List<WLANUtiliPacketsWeek> selectPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        Query query = new Query();
        // Only field names that are not empty by Utils.isEmpty are projected; with none, complete
        // documents are loaded.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        // A null or empty list adds no device criterion, so all devices in the time window are
        // returned.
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
        // This find has no sort, so order is whatever MongoDB returns.
        return getMongoTemplate().find(query, WLANUtiliPacketsWeek.class);
    }

    @Override
    public List<WLANUtiliPacketsWeek> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {

        // Selects the listed devices in the inclusive window, groups by deviceId with sums of both
        // diff fields, sorts on the transmitted sum and cuts the list to topN.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        Sort.Direction sort = Sort.Direction.DESC;
        // The Boolean is unboxed and so must not be null; true sorts the largest transmitted sums
        // first.
        if (isDescendingOrder) {
            sort = Sort.Direction.DESC;
        } else {
            sort = Sort.Direction.ASC;
        }

        // 聚合统计
        Aggregation agg = Aggregation.newAggregation(
                // 筛选
                Aggregation.match(criteria),
                Aggregation.group("deviceId").sum("receivedDiffSum").as("receivedDiffSum")
                        .sum("transmittedDiffSum").as("transmittedDiffSum"),
                Aggregation.sort(Sort.by(new Sort.Order(sort, "transmittedDiffSum"))),
                Aggregation.limit(topN)
        );

        // Example: d1 with transmitted 3 and 8 and d2 with 9 total 11 and 9; descending with topN
        // 1 returns only d1.
        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliPacketsWeek.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsWeek> outList = new ArrayList<>();
        for (Map map : list) {
            WLANUtiliPacketsWeek out = new WLANUtiliPacketsWeek();
            // "_id" carries the grouped deviceId; the entity gets only the id and the two totals.
            out.setDeviceId(map.get("_id").toString());
            // Converting via toString and Double.valueOf accepts whichever numeric type the summed
            // field holds.
            out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
            out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
            outList.add(out);
        }
        return outList;
    }

    @Override
    public List<WLANUtiliPacketsWeek> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        // Same as queryTxTopN except the sort key is the received sum, ranking devices by received
        // diff total.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        Sort.Direction sort = Sort.Direction.DESC;
        if (isDescendingOrder) {
            sort = Sort.Direction.DESC;
        } else {
            sort = Sort.Direction.ASC;
        }

        // 聚合统计
        Aggregation agg = Aggregation.newAggregation(
                // 筛选
                Aggregation.match(criteria),
                Aggregation.group("deviceId").sum("transmittedDiffSum").as("transmittedDiffSum")
                        .sum("receivedDiffSum").as("receivedDiffSum"),
                Aggregation.sort(Sort.by(new Sort.Order(sort, "receivedDiffSum"))),
                Aggregation.limit(topN)
        );

        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliPacketsWeek.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsWeek> outList = new ArrayList<>();
        for (Map map : list) {
            WLANUtiliPacketsWeek out = new WLANUtiliPacketsWeek();
            // The deviceId comes from the group key "_id", and both sums are copied whichever one
            // drove the ranking.
            out.setDeviceId(map.get("_id").toString());
            out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
            out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
            outList.add(out);
        }
        return outList;
    }

}
