/*
 * Reads and deletes FanQuarter documents in MongoDB through the template inherited from
 * DViewPersistenceMongoDB. Every query can filter on deviceId and on createTime, and it builds the
 * time filter the same way each time: two dates give an inclusive range, one date gives a single
 * bound, and no date gives no time filter. Plain finds return stored documents, while the two
 * aggregations group matching documents and average avgSpeed per group, then map each group back
 * into FanQuarter. The methods share no state and need no call order.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.FanQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.FanQuarterPersistence;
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
public class FanQuarterMongoDB extends DViewPersistenceMongoDB<FanQuarter, ObjectId> implements FanQuarterPersistence {
    /**
     * 根据时间删除
     * @param endDate 截止时间（含）
     */
    @Override
    public void removeByDate(Date endDate) {
        // A null endDate deletes nothing. Otherwise every document of every device with createTime
        // at or before endDate is removed, because no device condition is added.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, FanQuarter.class);
        }
    }


    /**
     * 根据 时间，设备ID 查询设备风机速度，按时间升序
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    public List<FanQuarter> selectFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        // Only null skips the device filter here, whereas the grouped queries use Utils.isEmpty. A
        // non-null id, even an empty string, is matched literally.
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // The branches give [start, end], [start, ∞) or (−∞, end]. With both dates null, every
        // record of the device is returned.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if(startTime != null){
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        }else if(endTime != null){
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        query.with(new Sort(Sort.Direction.ASC,"createTime"));
        return this.getMongoTemplate().find(query, FanQuarter.class);
    }

    /**
     * 根据 设备ID，单元ID (按照时间分组) 查询风机速度
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    public List<FanQuarter> selectFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        // The empty Criteria lets the time condition be attached with andOperator even when
        // Utils.isEmpty skips the device condition, so the match stage then filters on time only.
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
        // createTime is part of the group key, so each group covers one device, unit and fan at
        // one timestamp, and addToSet keeps that single time. For example, two such records with
        // avgSpeed 1000 and 1200 give one result with avgSpeed 1100.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId","unitId","fanId","createTime").avg("avgSpeed").as("avgSpeed").addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime"))
        );
        AggregationResults<FanQuarter> results = getMongoTemplate().aggregate(aggregation,FanQuarter.class, FanQuarter.class);
        return results.getMappedResults();
    }

    /**
     * 根据设备ID删除15分钟风速
     *
     * @param deviceIds 设备IDs
     * @return 删除条数
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds){
        Query query = new Query();
        // Under MongoDB $in, an empty list matches no document, so nothing is deleted and 0 is
        // returned.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, FanQuarter.class);
        return deleteRs.getDeletedCount();
    }

    /**
     * 根据filed，time，deviceids 查询风速
     *
     * @param deviceId 设备id
     * @param fields 只返回的字段，为空则返回全部字段
     */
    @Override
    public List<FanQuarter> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime,
                                                            Date endTime, String... fields) {
        Query query = new Query();
        // Unlike the delete above, an empty list adds no device condition here, so every device is
        // searched.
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
        return this.getMongoTemplate().find(query, FanQuarter.class);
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
    public List<FanQuarter> queryQuarterMonitorTopN(List<String> deviceIds, Date startTime,
                                                    Date endTime, Integer topN) {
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

        // Grouping only by deviceId and createTime merges all units and fans of a device at one
        // timestamp into one average. The limit then applies to the whole sorted list, not to each
        // device. For example, two devices with three timestamps each and topN 2 give the two
        // latest device-and-time groups overall. topN is unboxed for the limit, so it must not be
        // null.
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
        AggregationResults<FanQuarter> results = this.getMongoTemplate()
                .aggregate(aggregation, FanQuarter.class, FanQuarter.class);
        return results.getMappedResults();
    }


}
