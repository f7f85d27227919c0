/*
 * Stores and reads monthly wireless-client records in MongoDB through the template inherited from
 * DViewPersistenceMongoDB. Each method builds its own Query or Criteria from whichever deviceId
 * and createTime filters are supplied, and filters that are absent are left out rather than
 * rejected. Records can be deleted by age cutoff or by device list, read raw or projected, or
 * ranked per device through an aggregation. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessClientMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessClientMonthPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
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
public class WirelessClientMonthMongoDB extends DViewPersistenceMongoDB<WirelessClientMonth, ObjectId>
    implements WirelessClientMonthPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // A null cutoff deletes nothing; without this guard an empty Query would match, and
        // remove, every monthly record.
        if(null != endDate) {
            Query query = new Query();
            // lte makes the cutoff inclusive, so a record stamped exactly at endDate is removed as
            // well.
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, WirelessClientMonth.class);
        }
    }

    @Override
    public List<WirelessClientMonth> selectClientMonthsByDeviceIdAndTime(String deviceId, Date startTime,
        Date endTime) {
        Query query = new Query();

        if (!Utils.isEmpty(deviceId)){
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        // Both bounds give a closed range, one bound an open-ended range, none no time filter;
        // both bounds sit on one createTime Criteria because Query takes only one criterion per
        // key.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if(startTime != null){
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        }else if(endTime != null){
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // Results come back oldest first.
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return this.getMongoTemplate().find(query, WirelessClientMonth.class);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {

        // An empty device list returns 0 without a database call.
        if(Utils.isEmpty(deviceIds)){
            return 0L;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // The count comes from the driver's DeleteResult, so it is the number of documents
        // actually removed.
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, WirelessClientMonth.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    /**
     * Unlike the single-device select, this matches any of several deviceIds, can project to
     * chosen fields and sets no sort, so order is whatever the server returns.
     */
    @Override
    public List<WirelessClientMonth> selectClientDaysByDeviceIdAndTime(List<String> deviceIds, Date startTime,
        Date endTime, String... fields) {
        Query query = new Query();
        // Blank names are skipped; if none remain no projection is set and whole documents return,
        // otherwise only the named fields plus _id are filled.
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

        return this.getMongoTemplate().find(query, WirelessClientMonth.class);
    }

    /**
     * Groups matching records by deviceId, averages authenticatedClientsCountAvg into devicesNum
     * and keeps the topN highest averages, or the lowest when isDescendingOrder is false. topN is
     * unboxed for the limit stage, so it must not be null.
     */
    @Override
    public List<Map<String, Object>> countMonthWirlessTopN(List<String> deviceIds, Integer topN,
        Boolean isDescendingOrder, Date startTime, Date endTime) {
        List<Map<String, Object>> rs = new ArrayList<Map<String, Object>>();
        // An empty Criteria is the base so the time bounds can still be attached when no device
        // filter is given.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }

        // andOperator ANDs the time bound with any device filter inside the single match stage.
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        // For example, two monthly records of one device with averages 10 and 15 form one group
        // with devicesNum 12.5.
        Aggregation aggregation1 = Aggregation.newAggregation(Aggregation.match(criteria),
            Aggregation.group("deviceId").avg("authenticatedClientsCountAvg").as("devicesNum"),
            Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Sort.Direction.ASC : Sort.Direction.DESC, "devicesNum")),
            Aggregation.limit(topN));

        AggregationResults<Map> outputTypeCount1 = getMongoTemplate().aggregate(aggregation1, WirelessClientMonth.class, Map.class);
        Iterator<Map> iterator = outputTypeCount1.iterator();
        while(iterator.hasNext()){
            // Each group carries its deviceId under _id; copying it to deviceId and dropping _id
            // yields entries such as {devicesNum=12.5, deviceId=...}.
            Map<String,Object> obj = (Map<String, Object>)iterator.next();
            obj.put("deviceId", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }

        return rs;
    }

    @Override
    public void adds(List<WirelessClientMonth> wirelessClientMonths) {
        // The whole list is handed to the inherited batchInsert in one call.
        this.batchInsert(wirelessClientMonths);
    }
}
