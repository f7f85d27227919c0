/*
 * Stores, queries and deletes one-week temperature records in MongoDB through the inherited
 * template. Query methods combine an optional device filter with an optional inclusive createTime
 * window and then run either a find or an aggregation. The aggregations average avgValue, either
 * per device, unit, temperatureId and createTime, or per device for a ranking. Removal works by
 * cut-off date, by device id list or by an id pattern, and inserts are delegated to the base
 * class.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.TemperatureWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.TemperatureWeekPersistence;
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

/**
 * 一星期温度数据持久化
 **/
@Component
public class TemperatureWeekMongoDB extends DViewPersistenceMongoDB<TemperatureWeek, ObjectId> implements TemperatureWeekPersistence {

    /**
     * 删除早于指定时间的
     *
     * @param endDate 截止时间
     */
    @Override
    public void removeByDate(Date endDate) {
        // Without a cut-off nothing is deleted. With one, every record created at or before
        // endDate is removed.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, TemperatureWeek.class);
        }
    }

    /**
     * 查询表数据
     *
     * @param deviceId  设备id
     * @param startTime 创建时间开始
     * @param endTime   创建时间结束
     * @return List<TemperatureWeek>
     */
    @Override
    public List<TemperatureWeek> selectTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        // Only a null deviceId disables the device filter. Any other value, including an empty
        // string, must match exactly.
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // Each of the three branches adds at most one createTime criterion, because a Query
        // accepts each key once. Example: only startTime set to Monday 00:00 returns that moment
        // and everything later.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }

        //排序
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        // Rows come back oldest first, sorted by createTime.
        return this.getMongoTemplate().find(query, TemperatureWeek.class);
    }

    /**
     * 查询表数据
     *
     * @param deviceId  设备id
     * @param startTime 创建时间开始
     * @param endTime   创建时间结束
     */
    @Override
    public List<TemperatureWeek> selectTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        // Here the device filter is skipped when Utils.isEmpty reports the id empty, not only when
        // it is null.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        if (startTime != null && endTime != null) {
            // The time bound goes in through andOperator so it is ANDed with the deviceId
            // condition already held in criteria.
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }
        // Records sharing deviceId, unitId, temperatureId and createTime form one group whose
        // avgValue is the mean of its members, and groups are sorted by createTime ascending.
        // Example: values 18, 20 and 22 in one group give 20.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId", "temperatureId", "createTime")
                        .avg("avgValue").as("avgValue")
                        .addToSet("createTime")
                        .as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime"))
        );
        // Input comes from the collection mapped for TemperatureWeek, and each group is mapped
        // back into a TemperatureWeek.
        AggregationResults<TemperatureWeek>
                results = this.getMongoTemplate().aggregate(aggregation, TemperatureWeek.class, TemperatureWeek.class);
        return results.getMappedResults();
    }

    /**
     * 根据设备id删除数据
     *
     * @param deviceIds 设备列表
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // Removes all records of the listed devices and returns how many documents the driver
        // reports deleted.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        DeleteResult deleteRs = this.getMongoTemplate().remove(query, TemperatureWeek.class);
        return deleteRs.getDeletedCount();
    }

    /**
     * 批量新增数据
     *
     * @param temperatureWeeks 批量新增实体集合
     */
    @Override
    public void adds(List<TemperatureWeek> temperatureWeeks) {
        // The list goes to the inherited batchInsert unchanged.
        super.batchInsert(temperatureWeeks);
    }

    @Override
    public void removeMigrationData() {
        // Deletes records whose deviceId starts with 000000- and ends with -000000, matched
        // case-insensitively through the i flag.
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, TemperatureWeek.class);
    }


    /**
     * 温度查询监测表数据
     *
     * @param deviceIds 设备idss
     * @param startTime 创建时间开始
     * @param endTime   创建时间结束
     * @param fields    查询字段
     * @return List<TemperatureWeek>
     */
    @Override
    public List<TemperatureWeek> queryTemperatureByDeviceIdAndTime(
            List<String> deviceIds,
            Date startTime,
            Date endTime,
            String... fields) {
        Query query = new Query();
        // An id list that Utils.isEmpty reports empty leaves devices unfiltered.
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
        // Each non-blank field name is added to an inclusion projection, and blank entries are
        // ignored. Without any names, full documents are returned in database order.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (Utils.isEmpty(field)) continue;
                query.fields().include(field);
            }
        }
        return this.getMongoTemplate().find(query, TemperatureWeek.class);
    }

    /**
     * 查询平均温度最高的前N个设备
     *
     * @param deviceIds 设备idss
     * @param startTime 创建时间开始
     * @param endTime   创建时间结束
     * @param topN      查询数据量
     * @return List<TemperatureWeek>
     */
    @Override
    public List<TemperatureWeek> queryWeekMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        Criteria criteria = new Criteria();
        // A null list means all devices. An empty list matches nothing, because the in clause then
        // has no values.
        if (deviceIds != null) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }
        // Groups by deviceId alone to average avgValue, renames the group key from _id to
        // deviceId, sorts descending and truncates to topN. Example: averages 28, 31 and 25 with
        // topN 2 return the devices averaging 31 and 28, in that order.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId")
                        .avg("avgValue").as("avgValue"),
                Aggregation.project("avgValue").andExclude("_id").and("_id").as("deviceId"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "avgValue")),
                Aggregation.limit(topN)
        );
        AggregationResults<TemperatureWeek>
                results = this.getMongoTemplate().aggregate(aggregation, TemperatureWeek.class, TemperatureWeek.class);
        return results.getMappedResults();
    }
}
