/*
 * Stores daily PoE power readings in MongoDB per device and port, with createTime, power and
 * current, and answers ranking and averaging queries over them. Two private helpers build the
 * match criteria from an optional device id list and an optional time range. The public queries
 * put that criteria into an aggregation that groups, sorts and limits, then return the rows as
 * maps or mapped objects. Deletion by date or by device ids and batch insert cover the write side.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerDay;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerDayPersistence;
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
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class DevicePoEPowerDayMongoDB extends DViewPersistenceMongoDB<DevicePoEPowerDay, ObjectId> implements DevicePoEPowerDayPersistence
{
    @Override
    public void removeByDate(Date endDate)
    {

        // A null endDate deletes nothing; otherwise records with createTime up to and including
        // endDate are removed.
        if (endDate != null)
        {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            (getMongoTemplate()).remove(query, DevicePoEPowerDay.class);
        }

    }

    @Override
    public List<DevicePoEPowerDay> queryPowerByDeviceIdAndTime(String deviceId, Date startTime, Date endTime)
    {
        // Readings are summed per deviceId and createTime, so several ports sampled at the same
        // moment become one point per time, in ascending time order.
        Criteria criteria = this.createTopNCriteria(Lists.newArrayList(deviceId), startTime, endTime);
        Aggregation aggregation1 = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "createTime").sum("power").as("power"),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime"))
        ).withOptions(Aggregation.newAggregationOptions().build());
        AggregationResults<DevicePoEPowerDay> values = (getMongoTemplate())
                .aggregate(aggregation1, DevicePoEPowerDay.class, DevicePoEPowerDay.class);
        return values.getMappedResults();
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds)
    {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = (getMongoTemplate()).remove(query, DevicePoEPowerDay.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN)
    {

        List<Map<String, Object>> rs = new ArrayList<Map<String, Object>>();
        Criteria criteria = this.createTopNCriteria(deviceIds, startTime, endTime);
        // Only readings with power above zero are counted.
        criteria.and("power").gt(new Double(0));
        // devicesNum is the number of matching readings per device, not a count of devices; a
        // device with five positive readings gets 5. topN must be non-null, because it is unboxed
        // for the limit.
        Aggregation aggregation1 = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("deviceId").count().as("devicesNum"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "devicesNum")),
                Aggregation.limit(topN)
        ).withOptions(Aggregation.newAggregationOptions().build());
        AggregationResults<Map> values = (getMongoTemplate())
                .aggregate(aggregation1, DevicePoEPowerDay.class, Map.class);
        Iterator<Map> iterator = values.iterator();
        while (iterator.hasNext())
        {
            Map<String, Object> obj = iterator.next();
            // A group on one field puts the device id in _id, so it is copied to deviceId and _id
            // is dropped.
            obj.put("deviceId", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }
        return rs;
    }

    @Override
    public List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN)
    {

        List<Map<String, Object>> rs = new ArrayList<Map<String, Object>>();
        Criteria criteria = this.createTopNCurrentCriteria(deviceIds, startTime, endTime);
        // Current is summed per device and port, largest first, and the projection lifts deviceId
        // and portIndex out of the grouped key.
        Aggregation aggregation1 = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("deviceId", "portIndex").sum("current").as("current"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "current")),
                Aggregation.limit(topN),
                Aggregation.project("deviceId", "portIndex", "current")
        ).withOptions(Aggregation.newAggregationOptions().build());
        AggregationResults<Map> values = (getMongoTemplate())
                .aggregate(aggregation1, DevicePoEPowerDay.class, Map.class);
        Iterator<Map> iterator = values.iterator();
        while (iterator.hasNext())
        {
            Map<String, Object> obj = iterator.next();
            rs.add(obj);
        }
        return rs;
    }

    /**
     * Builds the same criteria as createTopNCriteria, plus a condition that current exists; that
     * condition is added only when at least one time bound is given, so with no bounds, records
     * without current also match.
     */
    private Criteria createTopNCurrentCriteria(List<String> deviceIds, Date startTime, Date endTime)
    {

        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds))
        {
            // With device ids the criteria is replaced by the deviceId condition; without them the
            // empty Criteria is kept, so the time range alone filters.
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        if (startTime != null && endTime != null)
        {
            criteria.andOperator(
                    Criteria.where("createTime").gte(startTime).lte(endTime),
                    Criteria.where("current").exists(true));
        } else if (startTime != null)
        {
            criteria.andOperator(
                    Criteria.where("createTime").gte(startTime),
                    Criteria.where("current").exists(true));
        } else if (endTime != null)
        {
            criteria.andOperator(
                    Criteria.where("createTime").lte(endTime),
                    Criteria.where("current").exists(true));
        }
        return criteria;
    }

    @Override
    public List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN)
    {

        List<Map<String, Object>> rs = new ArrayList<Map<String, Object>>();
        Criteria criteria = this.createTopNCriteria(deviceIds, startTime, endTime);
        // Power is averaged, not summed, per device and port; the rows keep the grouped key in _id
        // without reshaping.
        Aggregation aggregation1 = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("deviceId", "portIndex").avg("power").as("power"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "power")),
                Aggregation.limit(topN)
        ).withOptions(Aggregation.newAggregationOptions().build());
        AggregationResults<Map> values = (getMongoTemplate())
                .aggregate(aggregation1, DevicePoEPowerDay.class, Map.class);
        Iterator<Map> iterator = values.iterator();
        while (iterator.hasNext())
        {
            Map<String, Object> obj = iterator.next();
            rs.add(obj);
        }
        return rs;
    }

    /**
     * Combines an optional deviceId list with an optional createTime range: both bounds inclusive
     * when both are given, a single bound otherwise, and no time condition when both are null.
     */
    private Criteria createTopNCriteria(List<String> deviceIds, Date startTime, Date endTime)
    {

        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds))
        {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        if (startTime != null && endTime != null)
        {
            criteria.andOperator(
                    Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null)
        {
            criteria.andOperator(
                    Criteria.where("createTime").gte(startTime));
        } else if (endTime != null)
        {
            criteria.andOperator(
                    Criteria.where("createTime").lte(endTime));
        }
        return criteria;
    }

    @Override
    public List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN)
    {

        List<Map<String, Object>> rs = new ArrayList<Map<String, Object>>();
        Criteria criteria = this.createTopNCriteria(deviceIds, startTime, endTime);
        // Total power per device is ranked under powerTotal, and _id is renamed to deviceId as in
        // countPoeByPdDeviceTopN.
        Aggregation aggregation1 = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("deviceId").sum("power").as("powerTotal"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "powerTotal")),
                Aggregation.limit(topN)
        ).withOptions(Aggregation.newAggregationOptions().build());
        AggregationResults<Map> values = (getMongoTemplate())
                .aggregate(aggregation1, DevicePoEPowerDay.class, Map.class);
        Iterator<Map> iterator = values.iterator();
        while (iterator.hasNext())
        {
            Map<String, Object> obj = iterator.next();
            obj.put("deviceId", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }
        return rs;
    }

    @Override
    public void insertBatch(List<DevicePoEPowerDay> poeDays)
    {

        // The whole list is handed to the inherited batchInsert in one call.
        super.batchInsert(poeDays);
    }

    @Override
    public List<DevicePoEPowerWeek> selectPoeWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime)
    {

        // Unlike the helper-based queries, the device list and both time bounds are always applied
        // here; power and current are averaged per device and port, and the rows are mapped into
        // DevicePoEPowerWeek.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("deviceId", "portIndex").avg("power").as("power").avg("current").as("current")
        );
        AggregationResults<DevicePoEPowerWeek> aggList = getMongoTemplate().aggregate(agg, DevicePoEPowerDay.class, DevicePoEPowerWeek.class);
        return aggList.getMappedResults();
    }


}
