/*
 * Reads, inserts and prunes monthly temperature summaries in MongoDB through the inherited
 * template, filtering on deviceId and a createTime window. The finds and deletes follow the same
 * patterns as the hourly readings, but aggregations work on avgValue instead of currentValue. One
 * pipeline ranks devices by their average over a period and keeps only the top entries. Inserts go
 * through the inherited batchInsert.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.TemperatureMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.TemperatureMonthPersistence;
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
public class TemperatureMonthMongoDB extends DViewPersistenceMongoDB<TemperatureMonth, ObjectId> implements TemperatureMonthPersistence {

	@Override
	public void removeByDate(Date endDate) {
		// A null cut-off deletes nothing. The lte bound is inclusive, so summaries stamped exactly
		// at endDate are removed too.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, TemperatureMonth.class);
		}
	}

	@Override
	public List<TemperatureMonth> selectTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// Both bounds are inclusive and a null bound leaves that side open. Results come back
		// oldest first because of the ascending sort below.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC, "createTime"));
		return getMongoTemplate().find(query, TemperatureMonth.class);
	}

	@Override
	public List<TemperatureMonth> selectTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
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
		// Grouping on createTime as well means avg only merges rows of one sensor that share an
		// exact timestamp. Each output row is therefore one sensor at one timestamp, sorted oldest
		// first.
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "unitId", "temperatureId", "createTime")
						.avg("avgValue").as("avgValue")
						.addToSet("createTime").as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime")));
		AggregationResults<TemperatureMonth> results = getMongoTemplate().aggregate(aggregation, TemperatureMonth.class, TemperatureMonth.class);
		return results.getMappedResults();
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds){
		Query query = new Query();
		// Returns the number of documents the server reports as removed, for example 0 when none
		// of the ids had data.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, TemperatureMonth.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public void adds(List<TemperatureMonth> temperatureMonths) {
		// Delegates to the inherited batchInsert, which decides how an empty or null list is
		// handled.
		super.batchInsert(temperatureMonths);
	}

	@Override
	public void removeMigrationData() {
		// Case-insensitive pattern matching device ids that begin with "000000-" and end with
		// "-000000", with anything in between.
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, TemperatureMonth.class);
	}

	@Override
	public List<TemperatureMonth> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime,String...fields) {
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

        // 返回设置的字段
        if(null != fields && fields.length > 0){
            for(String field : fields){
                if(!Utils.isEmpty(field)){
                    query.fields().include(field);
                }
            }
        }
		return getMongoTemplate().find(query, TemperatureMonth.class);
	}

    @Override
    public List<TemperatureMonth> queryMonthMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
        Criteria criteria = new Criteria();
        // A null list means every device, while an empty list still reaches in() and matches
        // nothing.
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
        // Example: device A with avgValue 20 and 30 averages 25, and device B with 40 averages 40.
        // After the descending sort B leads, and topN 1 returns only B. topN must be non-null,
        // because limit takes a primitive long and unboxing null throws NullPointerException.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId").avg("avgValue").as("avgValue"),
                Aggregation.project("avgValue").andExclude("_id").and("_id").as("deviceId"),   // 去掉_id，把分组键作为deviceId返回
                Aggregation.sort(new Sort(Sort.Direction.DESC,"avgValue")),  // 以平均值为标准排序
                Aggregation.limit(topN)  // 查询截断
            );
        AggregationResults<TemperatureMonth> results = getMongoTemplate().aggregate(aggregation, TemperatureMonth.class, TemperatureMonth.class);
        return results.getMappedResults();
    }
}
