/*
 * Monthly PoE power records are kept in MongoDB, with deletes, batch inserts and aggregations run
 * over the DevicePoEPowerMonth collection through the base class template. Filters come from
 * createTopNCriteria or createTopNCurrentCriteria and feed a match stage. Group, sort and, for
 * rankings, limit stages follow, and the results come back as mapped models or raw maps.
 * Per-device rankings rename _id to deviceId, while per-port rankings either keep or project the
 * compound key. selectPoeQuarterByDeviceIdsAndCreateTime averages monthly rows per device port
 * into DevicePoEPowerQuarter results.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerMonth;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerMonthPersistence;
import com.google.common.collect.Lists;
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

import static org.springframework.data.mongodb.core.aggregation.Aggregation.group;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.limit;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.match;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregation;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregationOptions;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.project;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.sort;

@Component
public class DevicePoEPowerMonthMongoDB extends DViewPersistenceMongoDB<DevicePoEPowerMonth, ObjectId> implements DevicePoEPowerMonthPersistence {

    /**
     * Removes monthly rows stamped at or before endDate, with the bound inclusive. A null endDate
     * removes nothing.
     */
    @Override
    public void removeByDate(Date endDate) {
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, DevicePoEPowerMonth.class);
        }
    }

    @Override
    public List<DevicePoEPowerMonth> queryPowerByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // 第一步，创建查询条件，查询出指定时间段内的所有数据
        Criteria criteria = createTopNCriteria(Lists.newArrayList(deviceId), startTime, endTime);
        // Rows of this device that share one createTime are summed into a single power value, so
        // 3.0 and 4.0 become 7.0. The sort then lists entries in ascending time order.
        Aggregation aggregation = Aggregation
                .newAggregation(
                        match(criteria),
                        group("deviceId", "createTime").sum("power").as("power"),
                        sort(new Sort(Sort.Direction.ASC, "createTime")))
                .withOptions(newAggregationOptions().build());
        AggregationResults<DevicePoEPowerMonth> values = getMongoTemplate().aggregate(aggregation, DevicePoEPowerMonth.class, DevicePoEPowerMonth.class);
        return values.getMappedResults();
    }

    /**
     * Deletes the listed devices' monthly rows and reports the deleted count, zero if none
     * matched.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, DevicePoEPowerMonth.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        List rs = new ArrayList();
        Criteria criteria = createTopNCriteria(deviceIds, startTime, endTime);
        // Rows whose power is 0 or below are excluded before counting, so only positive-power rows
        // add to a device's total.
        criteria.and("power").gt(new Double(0));
        // devicesNum counts the matching monthly rows per device, so four rows give 4. Devices are
        // ranked highest first and cut to topN, which is unboxed for limit and so must not be
        // null.
        Aggregation aggregation = Aggregation
                .newAggregation(
                        match(criteria),
                        group("deviceId").count().as("devicesNum"),
                        sort(new Sort(Sort.Direction.DESC, new String[]{"devicesNum"})),
                        limit(topN))
                .withOptions(newAggregationOptions().build());
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, DevicePoEPowerMonth.class, Map.class);
        // The device id returned in _id by the single-key group is moved to a deviceId entry.
        for(Iterator<Map> iterator = values.iterator(); iterator.hasNext();){
            Map<String, Object> obj = iterator.next();
            obj.put("deviceId", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }
        return rs;
    }

    @Override
    public List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        List<Map<String, Object>> rs = new ArrayList<>();
        Criteria criteria = createTopNCurrentCriteria(deviceIds, startTime, endTime);
        // Sums current per device port and ranks the sums highest first. The closing project
        // exposes deviceId and portIndex from the compound _id as top-level entries.
        Aggregation aggregation = Aggregation
                .newAggregation(
                        match(criteria),
                        group("deviceId", "portIndex").sum("current").as("current"),
                        sort(new Sort(Sort.Direction.DESC, new String[]{"current"})),
                        limit(topN),
                        project("deviceId", "portIndex", "current"))
                .withOptions(newAggregationOptions().build());
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, DevicePoEPowerMonth.class, Map.class);
        for(Iterator<Map> iterator = values.iterator(); iterator.hasNext();){
            Map<String, Object> obj = iterator.next();
            rs.add(obj);
        }
        return rs;
    }

    /**
     * Mirrors createTopNCriteria and adds a current-exists test. The test is bundled with the time
     * condition, so it is active only when at least one time bound is given.
     */
    private Criteria createTopNCurrentCriteria(List<String> deviceIds, Date startTime, Date endTime){
        Criteria criteria = new Criteria();
        if(!Utils.isEmpty(deviceIds)){
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        // Combining both bounds into one condition keeps andOperator to a single call on every
        // path.
        if (startTime != null && endTime != null){
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime),
                    Criteria.where("current").exists(true));
        }else{
            if(startTime != null){
                criteria.andOperator(Criteria.where("createTime").gte(startTime),
                        Criteria.where("current").exists(true));
            }
            if(endTime != null){
                criteria.andOperator(Criteria.where("createTime").lte(endTime),
                        Criteria.where("current").exists(true));
            }
        }

        return criteria;
    }

    @Override
    public List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        List<Map<String, Object>> rs = new ArrayList<>();
        Criteria criteria = createTopNCriteria(deviceIds, startTime, endTime);
        // Takes the average power per device port, so months reading 2.0 and 8.0 give 5.0. Each
        // map keeps deviceId and portIndex inside _id.
        Aggregation aggregation = Aggregation
                .newAggregation(
                        match(criteria),
                        group("deviceId", "portIndex").avg("power").as("power"),
                        sort(new Sort(Sort.Direction.DESC, new String[]{"power"})),
                        limit(topN))
                .withOptions(newAggregationOptions().build());
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, DevicePoEPowerMonth.class, Map.class);
        for (Iterator<Map> iterator = values.iterator(); iterator.hasNext(); ) {
            Map<String, Object> obj = iterator.next();
            rs.add(obj);
        }
        return rs;
    }

    /**
     * Device filtering is skipped when Utils.isEmpty reports deviceIds empty, and both time bounds
     * are inclusive. If neither ids nor bounds are given, the empty criteria matches all rows.
     */
    private Criteria createTopNCriteria(List<String> deviceIds, Date startTime, Date endTime){
        Criteria criteria = new Criteria();
        if(!Utils.isEmpty(deviceIds)){
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        // Only one branch reaches andOperator, so the criteria never gets a second one.
        if (startTime != null && endTime != null){
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else{
            if(startTime != null){
                criteria.andOperator(Criteria.where("createTime").gte(startTime));
            }
            if(endTime != null){
                criteria.andOperator(Criteria.where("createTime").lte(endTime));
            }
        }

        return criteria;
    }

    @Override
    public List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        List rs = new ArrayList();
        Criteria criteria = createTopNCriteria(deviceIds, startTime, endTime);
        // Totals power per device as powerTotal, so 10.0 and 5.0 give 15.0. The topN devices are
        // kept, largest first, and _id is then renamed to deviceId.
        Aggregation aggregation = Aggregation
                .newAggregation(
                        match(criteria),
                        group("deviceId").sum("power").as("powerTotal"),
                        sort(new Sort(Sort.Direction.DESC, new String[]{"powerTotal"})),
                        limit(topN))
                .withOptions(newAggregationOptions().build());
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, DevicePoEPowerMonth.class, Map.class);
        for(Iterator<Map> iterator = values.iterator(); iterator.hasNext();){
            Map<String, Object> obj = iterator.next();
            obj.put("deviceId", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }
        return rs;
    }

    /**
     * Unlike the hourly class's adds, the inserted list returned by batchInsert is discarded.
     */
    @Override
    public void insertBatch(List<DevicePoEPowerMonth> poeMonths) {
        super.batchInsert(poeMonths);
    }

    @Override
    public List<DevicePoEPowerQuarter> selectPoeQuarterByDeviceIdsAndCreateTime(List<String> deviceIdQuerys, Date startTime, Date endTime) {
        // The device list and both inclusive bounds are always applied here without null checks,
        // so callers must pass all three.
        Criteria criteria = Criteria.where("deviceId").in(deviceIdQuerys).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime));
        Aggregation agg = newAggregation(
                match(criteria),
                group("deviceId", "portIndex").avg("power").as("power").avg("current").as("current")
        );
        AggregationResults<DevicePoEPowerQuarter> aggList = getMongoTemplate().aggregate(
                agg, DevicePoEPowerMonth.class, DevicePoEPowerQuarter.class);
        return aggList.getMappedResults();
    }
}
