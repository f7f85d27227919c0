/*
 * Stores and reads PowerHour documents through the MongoTemplate that getMongoTemplate() returns
 * from the DViewPersistenceMongoDB base. One method deletes every record for a set of devices.
 * Another reduces the history to the newest state per device, unit and power entry within an
 * optional time window. A third clears documents whose deviceId has the migration pattern. The
 * methods share no state of their own, so they can be called in any order.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.PowerHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.PowerHourPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class PowerHourMongoDB extends DViewPersistenceMongoDB<PowerHour,ObjectId> implements PowerHourPersistence {

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // An empty deviceIds list gives an $in over nothing, so nothing is deleted and the method
        // returns 0.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, PowerHour.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<PowerHour> selectLastPowerGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        // With no deviceId the criteria stays empty and matches every document. With a deviceId it
        // is replaced by the equality clause, and the time range below is ANDed onto whichever one
        // is in use.
        Criteria criteria = new Criteria();
        if(!Utils.isEmpty(deviceId)){
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        // Both bounds are inclusive. Only startTime gives createTime >= startTime, only endTime
        // gives createTime <= endTime, and neither leaves time unfiltered.
        if(startTime!=null&&endTime!=null){
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if(startTime!=null){
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        }else if(endTime!=null){
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }
        // A createTime sort precedes the group, so last() takes each field from the newest
        // document of a deviceId, unitId and powerId group.
        Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.ASC,"createTime"),
                Aggregation.group("deviceId","unitId","powerId").last("status").as("status")
                .last("description").as("description").last("createTime").as("createTime"),
                Aggregation.sort(Sort.Direction.ASC,"unitId"));
        // PowerHour.class as the input type picks the collection and the field mapping, and each
        // group row is mapped back into a PowerHour, so the list holds one entry per deviceId,
        // unitId and powerId, ordered by unitId.
        AggregationResults<PowerHour> results = this.getMongoTemplate().aggregate(aggregation, PowerHour.class, PowerHour.class);
        return results.getMappedResults();
    }

    @Override
    public void removeMigrationData() {
        // The pattern is anchored at both ends and ignores case. "000000-x-000000" is removed, but
        // "000000-x" and "a000000-x-000000" are kept.
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, PowerHour.class);
    }

}
