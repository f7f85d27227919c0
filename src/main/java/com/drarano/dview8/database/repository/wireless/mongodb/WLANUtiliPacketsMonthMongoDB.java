/*
 * Reads, deletes and ranks WLANUtiliPacketsMonth documents in MongoDB through the template
 * inherited from DViewPersistenceMongoDB. Every query filters on the "deviceId" and "createTime"
 * fields, and each time bound is inclusive. Deletion works by a createTime cutoff, by a list of
 * device ids, or by a deviceId pattern. Two aggregations sum the transmitted and received diff
 * values per device and return the top N devices. The methods share no state beyond the inherited
 * template, so they need no call order.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsMonthPersistence;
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
public class WLANUtiliPacketsMonthMongoDB extends DViewPersistenceMongoDB<WLANUtiliPacketsMonth, ObjectId> implements WLANUtiliPacketsMonthPersistence {

    /**
     * Deletes every month document whose createTime is at or before endDate, so a document stamped
     * exactly at the cutoff is removed too.
     */
    @Override
    public void removeByDate(Date endDate) {
        // A null cutoff deletes nothing, rather than building an empty query that would match the
        // whole collection.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, WLANUtiliPacketsMonth.class);
        }
    }

    @Override
    public List<WLANUtiliPacketsMonth> selectPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        // With a null deviceId no device filter is added, so the query spans all devices.
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        // The three branches give a closed range, an open-ended lower bound or an upper bound
        // only; with both dates null no time filter is added and every matching device's documents
        // come back.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // Ascending createTime order returns each device's records oldest first, for example
        // January before February.
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return getMongoTemplate().find(query, WLANUtiliPacketsMonth.class);
    }

    /**
     * 基于devices 删除packets信息
     * @param deviceIds
     * @return
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // An empty list gives an $in over no values, which matches nothing, so the returned count
        // is 0.
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult rs = getMongoTemplate().remove(query, WLANUtiliPacketsMonth.class);
        // The count comes from the driver's DeleteResult and is the number of documents actually
        // removed.
        long deleteCnt = rs.getDeletedCount();
        return deleteCnt;
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Anchored and case-insensitive: "000000-x-000000" matches, while "000000-x-000001" does
        // not; the middle part may also be empty.
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, WLANUtiliPacketsMonth.class);
    }

    @Override
    public List<WLANUtiliPacketsMonth> selectPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        Query query = new Query();
        // Each field for which Utils.isEmpty is false becomes an included projection field; if
        // none remain, whole documents are loaded.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        // Unlike deleteByDeviceIds, an empty or null list here drops the device filter instead of
        // matching nothing.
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
        // No sort is set, so result order follows MongoDB's natural order, not createTime.
        return getMongoTemplate().find(query, WLANUtiliPacketsMonth.class);
    }

    @Override
    public List<WLANUtiliPacketsMonth> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {

        // Matches the listed devices within the inclusive time range, then groups by deviceId
        // summing both diff fields, sorts on the transmitted total and keeps the first topN
        // groups.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        Sort.Direction sort = Sort.Direction.DESC;
        // isDescendingOrder is unboxed here, so it must be non-null; true puts the largest
        // transmitted totals first.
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

        // Example: device d1 with transmitted values 10 and 5 and device d2 with 12 give totals 15
        // and 12, so descending with topN 1 returns only d1.
        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliPacketsMonth.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsMonth> outList = new ArrayList<>();
        for (Map map : list) {
            WLANUtiliPacketsMonth out = new WLANUtiliPacketsMonth();
            // The group key "_id" holds the deviceId; only the id and the two sums are set on each
            // returned object.
            out.setDeviceId(map.get("_id").toString());
            // The sums are parsed through toString, so a numeric type of any kind from the
            // aggregation is turned into a Double.
            out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
            out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
            outList.add(out);
        }
        return outList;
    }

    @Override
    public List<WLANUtiliPacketsMonth> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        // Same pipeline as queryTxTopN, but the ranking uses the received total, so the devices
        // that received the most come first in descending order.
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

        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliPacketsMonth.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsMonth> outList = new ArrayList<>();
        for (Map map : list) {
            WLANUtiliPacketsMonth out = new WLANUtiliPacketsMonth();
            // Group key "_id" is the deviceId; both totals are still copied so callers see the
            // transmitted sum alongside the ranked received sum.
            out.setDeviceId(map.get("_id").toString());
            out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
            out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
            outList.add(out);
        }
        return outList;
    }

}
