/*
 * Hourly PoE power records are stored, deleted and summarised in MongoDB through the template that
 * the DViewPersistenceMongoDB base class supplies. Each query method builds a Criteria filter,
 * usually with createTopNCriteria or createTopNCurrentCriteria. It then runs a pipeline of match,
 * group and sort stages over the DevicePoEPowerHour collection, with a limit stage for rankings,
 * and returns mapped models or raw maps. Per-device rankings rename _id to deviceId before
 * returning. selectPoeDayByDeviceIdsAndCreateTime rolls hourly rows up into per-port averages
 * shaped as DevicePoEPowerDay.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerDay;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerHourPersistence;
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
public class DevicePoEPowerHourMongoDB extends DViewPersistenceMongoDB<DevicePoEPowerHour, ObjectId> implements DevicePoEPowerHourPersistence {

    /**
     * Deletes every hourly record whose createTime is at or before endDate, so the bound is
     * inclusive. A null endDate deletes nothing rather than matching everything.
     */
    @Override
    public void removeByDate(Date endDate) {
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, DevicePoEPowerHour.class);
        }
    }

    /**
     * Hands the list to the base class batch insert and returns that call's result unchanged.
     */
    @Override
    public List<DevicePoEPowerHour> adds(List<DevicePoEPowerHour> devicePoEPowerHours) {
        return super.batchInsert(devicePoEPowerHours);
    }

    @Override
    public List<DevicePoEPowerHour> queryPowerByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        // 第一步，创建查询条件，查询出指定时间段内的所有数据
        Criteria criteria = createTopNCriteria(Lists.newArrayList(deviceId), startTime, endTime);
        // Grouping on deviceId and createTime merges rows of one device that share a timestamp, so
        // two rows of 1.5 and 2.0 at the same hour become one entry with power 3.5. The sort then
        // puts the oldest timestamp first.
        Aggregation aggregation = Aggregation
                .newAggregation(
                        match(criteria),
                        group("deviceId", "createTime").sum("power").as("power"),
                        sort(new Sort(Sort.Direction.ASC, "createTime")))
                .withOptions(newAggregationOptions().build());
        AggregationResults<DevicePoEPowerHour> values = getMongoTemplate().aggregate(aggregation, DevicePoEPowerHour.class, DevicePoEPowerHour.class);

        return values.getMappedResults();
    }

    /**
     * Returns how many hourly rows for the listed devices were deleted, which is zero when none
     * match.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, DevicePoEPowerHour.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        List rs = new ArrayList();
        Criteria criteria = createTopNCriteria(deviceIds, startTime, endTime);
        // Only rows with positive power are counted, so a device whose hours all read 0 never
        // appears. and() chains this condition beside the device and time filters.
        criteria.and("power").gt(new Double(0));
        // Each qualifying row adds one to its device's devicesNum, so three rows give 3. Devices
        // are ranked highest first and cut to topN, which must be non-null because it is unboxed
        // for limit.
        Aggregation aggregation = Aggregation
                .newAggregation(
                        match(criteria),
                        group("deviceId").count().as("devicesNum"),
                        sort(new Sort(Sort.Direction.DESC, new String[]{"devicesNum"})),
                        limit(topN))
                .withOptions(newAggregationOptions().build());
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, DevicePoEPowerHour.class, Map.class);
        // A single-field group leaves the device id in _id, so the value is copied to deviceId and
        // _id is dropped.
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
        // Current is summed per device port, ranked highest first and cut to topN. The project
        // stage then lifts deviceId and portIndex out of the compound group key, so they sit
        // beside current as top-level entries.
        Aggregation aggregation = Aggregation
                .newAggregation(
                        match(criteria),
                        group("deviceId", "portIndex").sum("current").as("current"),
                        sort(new Sort(Sort.Direction.DESC, new String[]{"current"})),
                        limit(topN),
                        project("deviceId", "portIndex", "current"))
                .withOptions(newAggregationOptions().build());
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, DevicePoEPowerHour.class, Map.class);
        for(Iterator<Map> iterator = values.iterator(); iterator.hasNext();){
            Map<String, Object> obj = iterator.next();
            rs.add(obj);
        }
        return rs;
    }

    @Override
    public List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        List<Map<String, Object>> rs = new ArrayList<>();
        Criteria criteria = createTopNCriteria(deviceIds, startTime, endTime);
        // Power is averaged per device port, so readings of 4.0 and 6.0 give 5.0. With no project
        // or rename, each map keeps deviceId and portIndex nested inside _id.
        Aggregation aggregation = Aggregation
                .newAggregation(
                        match(criteria),
                        group("deviceId", "portIndex").avg("power").as("power"),
                        sort(new Sort(Sort.Direction.DESC, new String[]{"power"})),
                        limit(topN))
                .withOptions(newAggregationOptions().build());
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, DevicePoEPowerHour.class, Map.class);
        for(Iterator<Map> iterator = values.iterator(); iterator.hasNext();){
            Map<String, Object> obj = iterator.next();
            rs.add(obj);
        }
        return rs;
    }

    /**
     * If Utils.isEmpty judges deviceIds empty, devices stay unfiltered, and each time bound that
     * is given is inclusive. With no ids and no bounds the criteria is empty and matches every
     * record.
     */
    private Criteria createTopNCriteria(List<String> deviceIds, Date startTime, Date endTime){
        Criteria criteria = new Criteria();
        if(!Utils.isEmpty(deviceIds)){
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        // When both bounds are present they form one createTime condition, so each path calls
        // andOperator at most once.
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

    /**
     * Adds a check that current exists. The check travels inside the time condition, so it applies
     * only when startTime or endTime is given.
     */
    private Criteria createTopNCurrentCriteria(List<String> deviceIds, Date startTime, Date endTime){
        Criteria criteria = new Criteria();
        if(!Utils.isEmpty(deviceIds)){
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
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
    public List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        List rs = new ArrayList();
        Criteria criteria = createTopNCriteria(deviceIds, startTime, endTime);
        // Power is summed per device into powerTotal, so hourly readings of 2.5 and 3.5 give 6.0.
        // The top topN devices are kept, highest first.
        Aggregation aggregation = Aggregation
                .newAggregation(
                        match(criteria),
                        group("deviceId").sum("power").as("powerTotal"),
                        sort(new Sort(Sort.Direction.DESC, new String[]{"powerTotal"})),
                        limit(topN))
                .withOptions(newAggregationOptions().build());
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, DevicePoEPowerHour.class, Map.class);
        for(Iterator<Map> iterator = values.iterator(); iterator.hasNext();){
            Map<String, Object> obj = iterator.next();
            obj.put("deviceId", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }
        return rs;
    }

    @Override
    public List<DevicePoEPowerDay> selectPoeDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
        // Unlike the helpers, this filter always uses the device list and both inclusive time
        // bounds, so callers must supply all three.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime));
        Aggregation agg = newAggregation(
                match(criteria),
                group("deviceId", "portIndex").avg("power").as("power").avg("current").as("current")
        );
        AggregationResults<DevicePoEPowerDay> aggList = getMongoTemplate().aggregate(
                agg, DevicePoEPowerHour.class, DevicePoEPowerDay.class);
        return aggList.getMappedResults();
    }
}
