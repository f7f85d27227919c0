/*
 * Reads, writes and deletes one-week temperature records in MongoDB through the inherited
 * template. Each query builds its filter from an optional device id or id list and an optional
 * createTime window, where both bounds, one bound or neither may be given. The filter then feeds
 * either a plain find or an aggregation pipeline that groups and averages avgValue. Deletes work
 * by age, by device id list or by a device id pattern, and batch inserts go to the base class. The
 * class declares no fields, so calls share only the template.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.TemperatureQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.TemperatureQuarterPersistence;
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
 * 十五分钟温度数据持久化
 **/
@Component
public class TemperatureQuarterMongoDB extends DViewPersistenceMongoDB<TemperatureQuarter, ObjectId> implements TemperatureQuarterPersistence {

    /**
     * 删除早于指定时间的
     *
     * @param endDate 截止时间
     */
    @Override
    public void removeByDate(Date endDate) {
        // A null cut-off skips the delete, so nothing is removed rather than everything. Records
        // whose createTime equals endDate are removed as well, because the bound is lte.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, TemperatureQuarter.class);
        }
    }

    /**
     * 查询表数据
     *
     * @param deviceId  设备id
     * @param startTime 创建时间开始
     * @param endTime   创建时间结束
     * @return List<TemperatureQuarter>
     */
    @Override
    public List<TemperatureQuarter> selectTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        // A null deviceId leaves the device filter off, so records of every device are returned.
        // An empty string is not checked here and is matched literally.
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // Both bounds are inclusive. When both are given they go on a single createTime criterion,
        // because adding createTime twice to one Query is rejected as a duplicate key. Example:
        // for 10:00 to 11:00 with records at each quarter hour, the 10:00, 10:15, 10:30, 10:45 and
        // 11:00 records are returned.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }

        //排序
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        // The ascending createTime sort hands callers a time series that starts with the oldest
        // record.
        return this.getMongoTemplate().find(query, TemperatureQuarter.class);
    }


    /**
     * 查询表数据
     *
     * @param deviceId  设备id
     * @param startTime 创建时间开始
     * @param endTime   创建时间结束
     */
    @Override
    public List<TemperatureQuarter> selectTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        // The criteria start empty and become a deviceId equality only when Utils.isEmpty does not
        // report the id empty. Otherwise the match covers every device.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        if (startTime != null && endTime != null) {
            // The time window is attached through andOperator, so it joins the device filter as an
            // $and clause instead of as a second createTime key.
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }
        // The pipeline filters, groups records that share deviceId, unitId, temperatureId and
        // createTime, averages avgValue inside each group, and orders the groups by createTime
        // ascending. Example: two records with the same four keys and avgValue 20 and 22 collapse
        // into one result with avgValue 21.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId", "temperatureId", "createTime")
                        .avg("avgValue").as("avgValue")
                        .addToSet("createTime")
                        .as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime"))
        );
        // Documents are read from the collection mapped for TemperatureQuarter, and each output
        // group is mapped back into a TemperatureQuarter.
        AggregationResults<TemperatureQuarter>
                results = this.getMongoTemplate().aggregate(aggregation, TemperatureQuarter.class, TemperatureQuarter.class);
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
        // Every record whose deviceId appears in the list is removed. The deleted count from the
        // driver result is returned so callers know how many went.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        DeleteResult deleteRs = this.getMongoTemplate().remove(query, TemperatureQuarter.class);
        return deleteRs.getDeletedCount();
    }

    /**
     * 批量新增数据
     *
     * @param temperatureQuarters 批量新增实体集合
     */
    @Override
    public void adds(List<TemperatureQuarter> temperatureQuarters) {
        // Passes the whole list to the inherited batchInsert in one call.
        super.batchInsert(temperatureQuarters);
    }

    @Override
    public void removeMigrationData() {
        // Matches ids that begin with 000000- and end with -000000 with anything between, such as
        // 000000-abc-000000. The i flag makes the match case-insensitive.
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, TemperatureQuarter.class);
    }

    /**
     * 温度查询监测表数据
     *
     * @param deviceIds 设备idss
     * @param startTime 创建时间开始
     * @param endTime   创建时间结束
     * @param fields    查询字段
     * @return List<TemperatureQuarter>
     */
    @Override
    public List<TemperatureQuarter> queryTemperatureByDeviceIdAndTime(
            List<String> deviceIds,
            Date startTime,
            Date endTime,
            String... fields) {
        Query query = new Query();
        // Only a non-empty list, as Utils.isEmpty judges it, adds the in clause. Otherwise every
        // device's records in the window are returned.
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
        // Non-blank names form an inclusion projection, so only those fields and _id are filled on
        // the returned objects. Blank names are skipped, and with no usable name whole documents
        // come back. No sort is applied.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (Utils.isEmpty(field)) continue;
                query.fields().include(field);
            }
        }
        return this.getMongoTemplate().find(query, TemperatureQuarter.class);
    }

    /**
     * 查询平均温度最高的前N个设备
     *
     * @param deviceIds 设备idss
     * @param startTime 创建时间开始
     * @param endTime   创建时间结束
     * @param topN      查询数据量
     * @return List<TemperatureQuarter>
     */
    @Override
    public List<TemperatureQuarter> queryQuarterMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        Criteria criteria = new Criteria();
        // Only a null list drops the device filter. An empty list still adds an in clause with no
        // values, which matches no document and yields an empty result.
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
        // Averages avgValue per device, then moves the group key from _id into deviceId and drops
        // _id so results map onto the entity. It then orders by highest average and keeps topN
        // entries. Example: device A with 30 and 34 averages 32 and device B with 25 averages 25,
        // so with topN 1 only A is returned, with avgValue 32.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId")
                        .avg("avgValue").as("avgValue"),
                Aggregation.project("avgValue").andExclude("_id").and("_id").as("deviceId"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "avgValue")),
                Aggregation.limit(topN)
        );
        AggregationResults<TemperatureQuarter>
                results = this.getMongoTemplate().aggregate(aggregation, TemperatureQuarter.class, TemperatureQuarter.class);
        return results.getMappedResults();
    }
}
