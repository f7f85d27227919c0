/*
 * Queries and prunes hourly temperature readings stored in MongoDB through the inherited template,
 * and each method builds its own filter on deviceId and a createTime window. Plain finds return
 * raw readings. Aggregation pipelines collapse readings per device, unit and temperature id, or
 * per time point, keeping the average, maximum, first or last currentValue, and map the grouped
 * rows back onto TemperatureHour. Removal methods delete by an inclusive cut-off time, by a list
 * of device ids or by a device id pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.TemperatureHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.TemperatureHourPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class TemperatureHourMongoDB extends DViewPersistenceMongoDB<TemperatureHour, ObjectId> implements TemperatureHourPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // A null cut-off deletes nothing rather than every reading. The lte bound is inclusive, so
        // a reading stamped exactly at endDate is removed too.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, TemperatureHour.class);
        }
    }

    @Override
    public List<TemperatureHour> selectTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // Both bounds are inclusive, and a null bound leaves that side open; with both null, time
        // is not filtered. Example: start 08:00 and end 10:00 keep the readings stamped 08:00 and
        // 10:00.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // Ascending createTime, so callers receive the series oldest first.
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return getMongoTemplate().find(query, TemperatureHour.class);
    }

    @Override
    public List<TemperatureHour> selectTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        // An empty Criteria matches every document, so a blank deviceId covers all devices. The
        // time range is then and-ed onto whichever criteria was chosen.
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }
        // The grouping key includes createTime, so each group is one sensor at one exact
        // timestamp, and avg only merges readings that share it. The timestamp is also collected
        // through addToSet, and the rows are sorted oldest first.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId", "temperatureId", "createTime")
                        .avg("currentValue").as("currentValue")
                        .addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime")));
        AggregationResults<TemperatureHour> results = getMongoTemplate().aggregate(aggregation, TemperatureHour.class, TemperatureHour.class);
        return results.getMappedResults();
    }

    @Override
    public TemperatureHour selectNewestTemperatureByDeviceId(String deviceId) {
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        // Groups all units and temperature ids of a device at each time point, keeping the highest
        // currentValue. The descending sort puts the newest time point first.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "createTime")
                        .max("currentValue").as("currentValue")
                        .addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")));
        AggregationResults<TemperatureHour> results = getMongoTemplate().aggregate(aggregation, TemperatureHour.class, TemperatureHour.class);
        List<TemperatureHour> list = results.getMappedResults();
        // Returns null rather than an empty result when nothing matched. With a blank deviceId,
        // the first row may belong to any device.
        return Utils.isEmpty(list) ? null : list.get(0);
    }

    @Override
    public List<TemperatureHour> selectMonitor(List<String> deviceIds, Date startTime, Date endTime) {
        Criteria criteria = new Criteria();
        // A null list skips the device filter. An empty list still reaches in(), and MongoDB's $in
        // with no values matches nothing.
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
        // The same per-device, per-time-point maximum as the single-device lookup, applied to many
        // devices over a window, with the newest time points first.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "createTime")
                        .max("currentValue").as("currentValue")
                        .addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")));
        AggregationResults<TemperatureHour> results = getMongoTemplate().aggregate(aggregation, TemperatureHour.class, TemperatureHour.class);
        return results.getMappedResults();
    }

    @Override
    public List<TemperatureHour> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime) {
        Criteria criteria = new Criteria();
        // Unlike selectMonitor, a list that Utils.isEmpty reports as empty drops the device filter
        // and queries every device.
        if (!Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }
        // Sorts by the per-time-point maximum in descending order, so the hottest rows come first,
        // and returns the whole sorted list.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "createTime")
                        .max("currentValue").as("currentValue")
                        .addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "currentValue")));
        AggregationResults<TemperatureHour> results = getMongoTemplate().aggregate(aggregation, TemperatureHour.class, TemperatureHour.class);
        return results.getMappedResults();
    }

    @Override
    public List<TemperatureHour> selectLastTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        if (startTime != null && endTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }
        // $last takes the value from the last document reaching the group stage. The preceding
        // sort by createTime makes "last" the newest reading.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime")),
                Aggregation.group("deviceId", "unitId", "temperatureId")
                        .last("currentValue").as("currentValue")
                        .last("highValue").as("highValue")
                        .last("lowValue").as("lowValue")
                        .last("description").as("description"));
        // Each result row is one sensor with its newest currentValue, highValue, lowValue and
        // description. createTime is not carried into the output.
        AggregationResults<TemperatureHour> results = getMongoTemplate().aggregate(aggregation, TemperatureHour.class, TemperatureHour.class);
        return results.getMappedResults();
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // Returns the number of readings the server reports as deleted, for example 0 when none of
        // the ids had data.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, TemperatureHour.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    /**
     * 查询最近温度低于或者高于指定值的设备
     * @param deviceIds
     * @param belowTemperature
     * @param aboveTemperature
     * @return
     */
    @Override
    public List<String> selectByTemperature(List<String> deviceIds, Integer belowTemperature, Integer aboveTemperature) {

        Criteria criteria = new Criteria();
        if (deviceIds != null) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }


        // criteria1 filters each device's latest maximum after grouping, not the raw readings. The
        // above bound is exclusive (gt) and the below bound inclusive (lte); with both null it
        // stays empty and keeps every device.
        Criteria criteria1 = new Criteria();
        // 按最高温度的上下限过滤
        if (belowTemperature !=null && aboveTemperature != null) {
            criteria1.andOperator(Criteria.where("currentValue").gt(aboveTemperature).lte(belowTemperature));
        } else if (aboveTemperature != null) {
            criteria1.andOperator(Criteria.where("currentValue").gt(aboveTemperature));
        } else if (belowTemperature != null) {
            criteria1.andOperator(Criteria.where("currentValue").lte(belowTemperature));
        }

        // Example: device A has readings 35 and 42 at 10:00 and 38 at 09:00. The first group gives
        // 42 at 10:00 and 38 at 09:00, the sort puts 10:00 first, and the second group keeps 42.
        // With aboveTemperature 40, A is returned.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),  // 查询所有相关设备的温度数据
                Aggregation.group("deviceId", "createTime")
                        .max("currentValue").as("currentValue"),      // 先找出每台设备每个时间点最大的一个温度即可
                Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")), // 排一下序，使最近的时间在前
                Aggregation.group("deviceId").first("currentValue").as("currentValue"),  // 因为找最大的温度，所以无需考虑其他温度id
                Aggregation.match(criteria1)  // 按最高温度的上下限过滤
        );

        AggregationResults<TemperatureHour> results = getMongoTemplate().aggregate(aggregation, TemperatureHour.class, TemperatureHour.class);
        List<String> devices = new ArrayList<>();
        List<TemperatureHour> list = results.getMappedResults();
        // After the final group the device id is the group key, so it is read back through getId()
        // rather than getDeviceId().
        for (TemperatureHour temperature : list) {
            devices.add(temperature.getId());
        }
        return devices;
    }

    @Override
    public List<TemperatureHour> selectNewestTemperatureByDeviceId(String deviceId, Long time){
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceId)) {
            criteria = Criteria.where("deviceId").is(deviceId);
        }
        // 只查询指定时间点的数据
        if (time!=null&&time>0){
            criteria.andOperator(Criteria.where("createTime").is(new Date(time)));
        }
        // Two groups: the first keeps the maximum per sensor and time point. After the descending
        // sort, first() picks each sensor's newest time point together with its value and
        // timestamp.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId","unitId", "temperatureId", "createTime")
                        .max("currentValue").as("currentValue")
                        .addToSet("createTime").as("createTime"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),
                Aggregation.group("deviceId","unitId", "temperatureId").first("currentValue").as("currentValue").first("createTime").as("createTime")
        );
        AggregationResults<TemperatureHour> results = getMongoTemplate().aggregate(aggregation, TemperatureHour.class, TemperatureHour.class);
        return results.getMappedResults();
    }

    /**
     * 删除迁移产生的设备数据（deviceId 形如 000000-xxx-000000）
     */
    @Override
    public void removeMigrationData() {
        // Case-insensitive pattern matching ids that start with "000000-" and end with "-000000",
        // whatever lies between. For example, 000000-abc-000000 matches.
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, TemperatureHour.class);
    }


    // 查询设备最近的数据，不限时间
    @Override
    public List<TemperatureHour> queryNewestMonitorByDeviceIds(List<String> deviceIds) {
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
            criteria = Criteria.where("deviceId").in(deviceIds);
        }
        // Sorting in descending order before grouping makes first() return each sensor's newest
        // currentValue, with no time window applied.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")), // 将时间从大到小排序，使最近的在上面
                Aggregation.group("deviceId", "unitId", "temperatureId").first("currentValue").as("currentValue"));

        // Results are read as raw Documents and copied field by field. getString and getLong cast
        // the stored value, so a value of another type throws ClassCastException.
        AggregationResults<Document> results = getMongoTemplate().aggregate(aggregation, TemperatureHour.class, Document.class);
        List<Document> monitors = results.getMappedResults();

        List<TemperatureHour> outList = new ArrayList<TemperatureHour>();
        if (!Utils.isEmpty(monitors)) {
            TemperatureHour out = null;
            for (Document monitor : monitors) {
                out = new TemperatureHour();
                out.setDeviceId(monitor.getString("deviceId"));
                out.setUnitId(monitor.getLong("unitId"));
                out.setTemperatureId(monitor.getLong("temperatureId"));
                // currentValue is copied only when the document holds one; otherwise the new
                // object is left without it.
                if (monitor.get("currentValue") != null) {
                    out.setCurrentValue(monitor.getLong("currentValue"));
                }
                outList.add(out);
            }
        }
        return outList;
    }

    @Override
    public List<TemperatureHour> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime,String...fields) {
        Query query = new Query();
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
        // Null or empty fields return whole documents, and blank names are skipped. Any named
        // field limits the projection to the named fields plus _id, which MongoDB includes by
        // default.
        if(null != fields && fields.length > 0){
            for(String field : fields){
                if(!Utils.isEmpty(field)){
                    query.fields().include(field);
                }
            }
        }
        // No sort is applied, so rows come back in whatever order MongoDB returns them.
        return getMongoTemplate().find(query, TemperatureHour.class);
    }
}
