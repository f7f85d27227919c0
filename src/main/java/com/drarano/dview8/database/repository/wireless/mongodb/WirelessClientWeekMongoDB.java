/*
 * Handles weekly wireless-client records in MongoDB via the template that DViewPersistenceMongoDB
 * provides. The methods turn optional deviceId and createTime arguments into query criteria,
 * skipping any that are missing, and run find, remove or aggregate on the weekly collection. Rows
 * can be purged by cutoff date or device, fetched whole or projected, and reduced to a per-device
 * ranking of average client counts. Each call is self-contained, with no state of its own carried
 * between calls.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessClientWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessClientWeekPersistence;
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
public class WirelessClientWeekMongoDB extends DViewPersistenceMongoDB<WirelessClientWeek, ObjectId>
    implements WirelessClientWeekPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // A null date skips the delete entirely; an unconditioned remove would empty the
        // collection.
        if(null != endDate) {
            Query query = new Query();
            // Records dated on or before endDate are deleted.
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, WirelessClientWeek.class);
        }
    }

    @Override
    public List<WirelessClientWeek> selectClientWeeksByDeviceIdAndTime(String deviceId, Date startTime,
        Date endTime) {
        Query query = new Query();

        if (!Utils.isEmpty(deviceId)){
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        // With both dates the match is a closed range; a lone start or end bound leaves the other
        // side open, and no dates means all time.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if(startTime != null){
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        }else if(endTime != null){
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // Sorting by createTime ascending keeps the weeks in chronological order.
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return this.getMongoTemplate().find(query, WirelessClientWeek.class);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {

        // Returns 0 early for an empty list instead of running a delete.
        if(Utils.isEmpty(deviceIds)){
            return 0L;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, WirelessClientWeek.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    /**
     * Matches several devices at once and returns WirelessClientWeek rows in server order, since
     * no sort is applied.
     */
    @Override
    public List<WirelessClientWeek> selectClientDaysByDeviceIdAndTime(List<String> deviceIds, Date startTime,
        Date endTime, String... fields) {
        Query query = new Query();
        // Each non-blank name is added to the projection; if none qualify, documents come back in
        // full.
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

        return this.getMongoTemplate().find(query, WirelessClientWeek.class);
    }

    /**
     * Per deviceId, averages authenticatedClientsCountAvg as devicesNum and keeps the first topN,
     * largest first unless isDescendingOrder is false. topN must be non-null because the limit
     * stage unboxes it.
     */
    @Override
    public List<Map<String, Object>> countWeekWirlessTopN(List<String> deviceIds, Integer topN,
        Boolean isDescendingOrder, Date startTime, Date endTime) {
        List<Map<String, Object>> rs = new ArrayList<Map<String, Object>>();
        // The empty Criteria stands in as the match base so date bounds still work without a
        // device filter.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }

        // andOperator combines the time condition with the device filter, so both must hold in the
        // match stage.
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        // For instance, weekly averages 3 and 7 for one device produce devicesNum 5 for that
        // device.
        Aggregation aggregation1 = Aggregation.newAggregation(Aggregation.match(criteria),
            Aggregation.group("deviceId").avg("authenticatedClientsCountAvg").as("devicesNum"),
            Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Sort.Direction.ASC
                : Sort.Direction.DESC, "devicesNum")),
            Aggregation.limit(topN));

        AggregationResults<Map> outputTypeCount1 = getMongoTemplate().aggregate(aggregation1, WirelessClientWeek.class, Map.class);
        Iterator<Map> iterator = outputTypeCount1.iterator();
        while(iterator.hasNext()){
            // The grouped deviceId comes back under _id and is renamed to deviceId before the map
            // is collected.
            Map<String,Object> obj = (Map<String, Object>)iterator.next();
            obj.put("deviceId", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }

        return rs;
    }

    @Override
    public void adds(List<WirelessClientWeek> wirelessClientWeeks) {
        // Delegates the whole list to batchInsert from the base class.
        this.batchInsert(wirelessClientWeeks);
    }
}
