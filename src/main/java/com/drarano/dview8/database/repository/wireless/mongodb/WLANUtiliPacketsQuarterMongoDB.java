/*
 * Queries, deletes and ranks WLANUtiliPacketsQuarter documents in MongoDB using the template
 * inherited from DViewPersistenceMongoDB. Reads filter by "deviceId" and by an inclusive
 * "createTime" range. Removal goes by a createTime cutoff, a device id list or a deviceId pattern.
 * The two top-N methods aggregate per device, summing transmitted and received diff values, and
 * copy each group into a new entity. No state is shared besides the template, and no call order is
 * required.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsQuarterPersistence;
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
public class WLANUtiliPacketsQuarterMongoDB extends DViewPersistenceMongoDB<WLANUtiliPacketsQuarter, ObjectId> implements WLANUtiliPacketsQuarterPersistence {

    /**
     * Removes quarter documents with createTime less than or equal to endDate; the cutoff itself
     * is included.
     */
    @Override
    public void removeByDate(Date endDate) {
        // Without this guard a null date would leave the query with no criteria and wipe the
        // collection.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, WLANUtiliPacketsQuarter.class);
        }
    }

    @Override
    public List<WLANUtiliPacketsQuarter> selectPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        // A null deviceId means records from all devices are returned.
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        // Both dates give a closed interval; a single date gives a half-open filter; no dates
        // means no createTime filter at all.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // Sorting on createTime ascending yields each device's quarters in chronological order.
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return getMongoTemplate().find(query, WLANUtiliPacketsQuarter.class);
    }

    /**
     * 基于devices 删除packets信息
     * @param deviceIds
     * @return
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // Passing an empty list matches no document, so nothing is deleted and 0 is returned.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult rs = getMongoTemplate().remove(query, WLANUtiliPacketsQuarter.class);
        // The returned value is the driver-reported count of removed documents.
        long deleteCnt = rs.getDeletedCount();
        return deleteCnt;
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Removes documents whose deviceId begins with "000000-" and ends with "-000000", in
        // either letter case.
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, WLANUtiliPacketsQuarter.class);
    }

    @Override
    public List<WLANUtiliPacketsQuarter> selectPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        Query query = new Query();
        // Names that Utils.isEmpty accepts as empty are skipped; with no usable names the full
        // documents come back.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        // An empty device list means no device filter, the opposite of deleteByDeviceIds where it
        // matches nothing.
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
        // The query sets no ordering, so callers must not rely on createTime order.
        return getMongoTemplate().find(query, WLANUtiliPacketsQuarter.class);
    }

    @Override
    public List<WLANUtiliPacketsQuarter> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {

        // The filter keeps listed devices inside the inclusive range; the pipeline then groups by
        // deviceId, sums both diff fields, orders by the transmitted sum and limits to topN rows.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        Sort.Direction sort = Sort.Direction.DESC;
        // A null isDescendingOrder would throw on unboxing; false ranks the smallest transmitted
        // totals first.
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

        // For instance, documents for d1 with transmitted 4 and 6 and for d2 with 7 give totals 10
        // and 7; ascending with topN 2 returns d2 then d1.
        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliPacketsQuarter.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsQuarter> outList = new ArrayList<>();
        for (Map map : list) {
            WLANUtiliPacketsQuarter out = new WLANUtiliPacketsQuarter();
            // The aggregation's "_id" is the grouped deviceId; no other entity fields are set.
            out.setDeviceId(map.get("_id").toString());
            // Going through toString lets the sum be parsed whatever numeric type the aggregation
            // returns.
            out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
            out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
            outList.add(out);
        }
        return outList;
    }

    @Override
    public List<WLANUtiliPacketsQuarter> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        // Mirrors queryTxTopN but sorts on the received total, so ranking is by received diff sum.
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

        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliPacketsQuarter.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsQuarter> outList = new ArrayList<>();
        for (Map map : list) {
            WLANUtiliPacketsQuarter out = new WLANUtiliPacketsQuarter();
            // Each returned entity carries the deviceId from "_id" plus both aggregated totals.
            out.setDeviceId(map.get("_id").toString());
            out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
            out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
            outList.add(out);
        }
        return outList;
    }

}
