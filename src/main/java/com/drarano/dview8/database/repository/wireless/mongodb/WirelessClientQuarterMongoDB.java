/*
 * Persists quarterly wireless-client records in MongoDB using the template from
 * DViewPersistenceMongoDB. Every method assembles a fresh Query or Criteria from the deviceId and
 * createTime filters it receives, omitting any that are absent. Deletion works by inclusive age
 * cutoff or device list, reads return raw or field-projected records, and a grouping aggregation
 * ranks devices by their average client count. Nothing is shared between calls apart from the
 * inherited template.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessClientQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessClientQuarterPersistence;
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
public class WirelessClientQuarterMongoDB extends DViewPersistenceMongoDB<WirelessClientQuarter, ObjectId>
    implements WirelessClientQuarterPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // Without a cutoff the method does nothing, since an empty Query passed to remove would
        // clear the whole quarterly collection.
        if(null != endDate) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, WirelessClientQuarter.class);
        }
    }

    @Override
    public List<WirelessClientQuarter> selectClientQuartersByDeviceIdAndTime(String deviceId, Date startTime,
        Date endTime) {
        Query query = new Query();

        if (!Utils.isEmpty(deviceId)){
            // With no deviceId the query spans every device.
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        // A single createTime Criteria holds both bounds because Query accepts one criterion per
        // key; one bound alone leaves the range open on the other side.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if(startTime != null){
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        }else if(endTime != null){
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // Ascending createTime lists the quarters from oldest to newest.
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return this.getMongoTemplate().find(query, WirelessClientQuarter.class);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {

        // No ids means no delete and a count of 0, with no round trip to the database.
        if(Utils.isEmpty(deviceIds)){
            return 0L;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, WirelessClientQuarter.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    /**
     * Despite its name this returns WirelessClientQuarter records, for any of the given deviceIds,
     * unsorted.
     */
    @Override
    public List<WirelessClientQuarter> selectClientDaysByDeviceIdAndTime(List<String> deviceIds, Date startTime,
        Date endTime, String... fields) {
        Query query = new Query();
        // Only non-blank names are projected; with none, full documents come back, and with some,
        // just those fields and _id are populated.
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

        return this.getMongoTemplate().find(query, WirelessClientQuarter.class);
    }

    /**
     * Averages authenticatedClientsCountAvg per deviceId into devicesNum and returns the topN
     * largest, highest first, or the topN smallest, lowest first, when isDescendingOrder is false.
     * A null topN fails when unboxed for the limit stage.
     */
    @Override
    public List<Map<String, Object>> countQuarterWirlessTopN(List<String> deviceIds, Integer topN,
        Boolean isDescendingOrder, Date startTime, Date endTime) {
        List<Map<String, Object>> rs = new ArrayList<Map<String, Object>>();
        // Starting from an empty Criteria lets a time-only match be built when the device list is
        // empty.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }

        if (startTime != null && endTime != null) {
            // The createTime condition is joined with andOperator so device and time filters apply
            // together in the match stage.
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        // E.g. a device with quarterly averages 8, 10 and 12 becomes one group with devicesNum 10.
        Aggregation aggregation1 = Aggregation.newAggregation(Aggregation.match(criteria),
            Aggregation.group("deviceId").avg("authenticatedClientsCountAvg").as("devicesNum"),
            Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Sort.Direction.ASC : Sort.Direction.DESC, "devicesNum")),
            Aggregation.limit(topN));

        AggregationResults<Map> outputTypeCount1 = getMongoTemplate().aggregate(aggregation1, WirelessClientQuarter.class, Map.class);
        Iterator<Map> iterator = outputTypeCount1.iterator();
        while(iterator.hasNext()){
            // The group key arrives as _id; it is moved to a deviceId key so each returned map
            // holds just deviceId and devicesNum.
            Map<String,Object> obj = (Map<String, Object>)iterator.next();
            obj.put("deviceId", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }

        return rs;
    }

    @Override
    public void adds(List<WirelessClientQuarter> wirelessClientQuarters) {
        // Inserts every given record through the inherited batchInsert.
        this.batchInsert(wirelessClientQuarters);
    }
}
