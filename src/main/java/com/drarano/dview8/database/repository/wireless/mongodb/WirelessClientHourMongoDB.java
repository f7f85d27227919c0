/*
 * Stores and queries hourly wireless client records in MongoDB through the MongoTemplate supplied
 * by the DViewPersistenceMongoDB base class. The read and delete methods filter on deviceId and on
 * an inclusive createTime window, and either end of that window may be left open. Deletions are
 * keyed either by a list of devices or by an age cutoff. countClientTopN ranks devices by their
 * average authenticated client count using an aggregation pipeline.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessClientHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessClientHourPersistence;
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
public class WirelessClientHourMongoDB extends DViewPersistenceMongoDB<WirelessClientHour, ObjectId> implements WirelessClientHourPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // A null cutoff deletes nothing. Otherwise every record whose createTime is at or before
        // endDate is removed, so the cutoff itself is inclusive.
        if(endDate != null){
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, WirelessClientHour.class);
        }
    }

    @Override
    public WirelessClientHour add(WirelessClientHour value) {
        // Inserting one record delegates to the base class insert, and adds does the same for a
        // list through batchInsert.
        return super.insert(value);
    }

    @Override
    public List<WirelessClientHour> adds(List<WirelessClientHour> values) {
        return super.batchInsert(values);
    }

    /**
     * 根据查询条件删除设备网络历史记录
     * @param deviceIds 设备id集合
     * @return 被删除的数量
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // Returns 0 without building a query when Utils.isEmpty reports the list empty.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        // The count comes from MongoDB's DeleteResult, so it is the number of records actually
        // removed, not the size of deviceIds.
        DeleteResult deleteRs = getMongoTemplate().remove(query, WirelessClientHour.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<WirelessClientHour> selectClientHoursByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        // With no deviceId, records of every device are returned.
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // Both bounds are inclusive, and a missing bound leaves that side open. With neither
        // bound, no time filter is added.
        if(startTime != null && endTime != null){
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if(startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if(endTime != null){
          query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // Sorting by ascending createTime returns the records in chronological order.
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return getMongoTemplate().find(query, WirelessClientHour.class);
    }

    @Override
    public List<WirelessClientHour> selectClientDaysByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        Query query = new Query();
        // Only non-blank field names are projected, and with no usable names the whole document is
        // returned. Example: fields ("deviceId", "") include only deviceId, plus _id, which
        // MongoDB returns by default.
        if(null != fields && fields.length >0){
            for (String field : fields) {
                if(!Utils.isEmpty(field)){
                    query.fields().include(field);
                }
            }
        }
        if (!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if(startTime != null && endTime != null){
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if(startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if(endTime != null){
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // No sort is applied, so the results come back in no defined order.
        return getMongoTemplate().find(query, WirelessClientHour.class);
    }

    @Override
    public List<Map<String, Object>> countClientTopN(List<String> deviceList, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        List<Map<String, Object>> rs = new ArrayList<>();
        // An empty Criteria matches every record, so with no device list and no times every device
        // is ranked.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceList)) {
            criteria = Criteria.where("deviceId").in(deviceList);
        }

        if (startTime != null && endTime != null) {
            // andOperator adds the time window as an $and on top of whatever device filter was set
            // above.
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if(startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if(endTime != null){
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        // Averages authenticatedClientsCount per device and keeps the first topN in the requested
        // order (descending unless false is passed). topN is
        // unboxed for limit, so it must not be null.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId").avg("authenticatedClientsCount").as("devicesNum"),
                Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Sort.Direction.ASC : Sort.Direction.DESC, "devicesNum")),
                Aggregation.limit(topN)
        );
        AggregationResults<Map> outputTypeCount = getMongoTemplate().aggregate(aggregation, WirelessClientHour.class, Map.class);
        Iterator<Map> iterator = outputTypeCount.iterator();
        while (iterator.hasNext()) {
            Map<String, Object> obj = iterator.next();
            // The group stage puts the device id into _id, so it is copied to deviceId and _id is
            // removed. Example: {_id: "d1", devicesNum: 3.5} becomes {devicesNum: 3.5, deviceId:
            // "d1"}.
            obj.put("deviceId", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }
        return rs;
    }

}
