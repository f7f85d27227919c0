/*
 * Reads and deletes FanWeek documents in MongoDB through the inherited template, using the same
 * query shapes as the FanQuarter store. Filters combine an optional deviceId or device list with
 * optional inclusive createTime bounds. Finds return the stored documents. The aggregations
 * average avgSpeed over groups and map each group back into FanWeek through the same model class.
 * No state is shared between calls.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.FanWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.FanWeekPersistence;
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
public class FanWeekMongoDB extends DViewPersistenceMongoDB<FanWeek, ObjectId> implements FanWeekPersistence {
    /**
     * 根据时间删除
     * @param endDate 截止时间（含）
     */
    @Override
    public void removeByDate(Date endDate) {
        // Without an end date the method returns without touching the collection. With one,
        // records of every device up to and including that instant are deleted.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, FanWeek.class);
        }
    }


    /**
     * 根据 时间，设备ID 查询设备风机速度，按时间升序
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    public List<FanWeek> selectFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        // This is a null check rather than Utils.isEmpty, so an empty-string id still becomes an
        // equality condition and most likely matches nothing.
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // Both bounds are inclusive. For example, start and end at 00:00 on consecutive Mondays
        // select two weekly points if both exist. Omitting either date leaves that side open.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if(startTime != null){
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        }else if(endTime != null){
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // The ascending createTime order puts the earliest week first.
        query.with(new Sort(Sort.Direction.ASC,"createTime"));
        return this.getMongoTemplate().find(query, FanWeek.class);
    }

    /**
     * 根据 设备ID，单元ID (按照时间分组) 查询风机速度
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    public List<FanWeek> selectFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        // When the device id is empty by Utils.isEmpty, the criteria stays blank and andOperator
        // still adds the time range, so the match covers all devices in that window.
        Criteria criteria = new Criteria();

        if(!Utils.isEmpty(deviceId)){
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if(startTime != null){
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        }else if(endTime != null){
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }
        // The group key holds device, unit, fan and createTime, so avgSpeed is averaged only
        // across duplicates of the same point, and addToSet keeps the one timestamp of that group.
        // The results are then ordered oldest first.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId","unitId","fanId","createTime").avg("avgSpeed").as("avgSpeed").addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime"))
        );
        AggregationResults<FanWeek> results = getMongoTemplate().aggregate(aggregation,FanWeek.class, FanWeek.class);
        return results.getMappedResults();
    }

    /**
     * 根据设备ID删除每周风速
     *
     * @param deviceIds 设备IDs
     * @return 删除条数
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds){
        Query query = new Query();
        // The $in condition deletes records of any listed device. An empty list removes nothing.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, FanWeek.class);
        // The count comes from the server's DeleteResult, so ids with no records add nothing to
        // it.
        return deleteRs.getDeletedCount();
    }

    /**
     * 根据filed，time，deviceids 查询风速
     *
     * @param deviceId 设备id
     * @param fields 只返回的字段，为空则返回全部字段
     */
    @Override
    public List<FanWeek> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime,
                                                            Date endTime, String... fields) {
        Query query = new Query();
        // An empty or missing list leaves the device side unfiltered, unlike deleteByDeviceIds,
        // where an empty list removes nothing.
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceId));
        }
        // 增加时间条件
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // 只返回指定的非空字段
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, FanWeek.class);
    }

    /**
     * 根据 时间，设备ID 查询各设备风机速度（按时间降序，取前topN条）
     *
     * @param deviceIds deviceIds;
     * @param startTime startTime;
     * @param endTime endTime;
     * @param topN returnNumber;
     */
    @Override
    public List<FanWeek> queryWeekMonitorTopN(List<String> deviceIds, Date startTime,
                                                    Date endTime, Integer topN) {
        // The criteria are built as in the grouped query above, but with $in so that several
        // devices can be matched at once.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        // 增加时间条件
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        // After averaging per device and timestamp, with units and fans merged, the newest groups
        // come first and the limit keeps topN of them across all devices together. A null topN
        // fails when it is unboxed for the limit.
        Aggregation aggregation = Aggregation.newAggregation(
                // 1、Match，按条件过滤数据
                Aggregation.match(criteria),

                // 2、Group,按照设备和时间分组，计算平均速度
                Aggregation.group("deviceId", "createTime").avg("avgSpeed")
                        .as("avgSpeed").addToSet("createTime").as("createTime"),

                // 3、Sort，按时间降序排序
                Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),

                // 4、Limit，返回前topN条数据
                Aggregation.limit(topN));
        AggregationResults<FanWeek> results = this.getMongoTemplate()
                .aggregate(aggregation, FanWeek.class, FanWeek.class);
        return results.getMappedResults();
    }


}
