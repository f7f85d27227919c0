/*
 * Keeps daily temperature records in MongoDB, filtered by deviceId and an inclusive createTime
 * window. The plain queries use a Query with optional bounds. The aggregations build one Criteria,
 * attach the time range through $and, and then group: one averages avgValue per device, unit,
 * temperatureId and timestamp, and the other averages per device and keeps the highest topN.
 * Cleanup deletes by device list, by age, or by a fixed deviceId pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.TemperatureDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.TemperatureDayPersistence;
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
public class TemperatureDayMongoDB extends DViewPersistenceMongoDB<TemperatureDay, ObjectId> implements TemperatureDayPersistence {  
         
    @Override  
    public void removeByDate(Date endDate) {  
        // A null endDate deletes nothing rather than everything; otherwise every record created at
        // or before endDate is removed, the bound included.
        if (endDate != null) {  
            Query query = new Query();  
            query.addCriteria(Criteria.where("createTime").lte(endDate));  
            getMongoTemplate().remove(query, TemperatureDay.class);  
        }  
    }
    

    @Override
    public List<TemperatureDay> selectTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        // Each bound is optional and inclusive: both give a closed range, one gives an open-ended
        // range, and neither leaves createTime unfiltered. Results are oldest first.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }

        query.with(new Sort(Sort.Direction.ASC, "createTime"));

        return getMongoTemplate().find(query, TemperatureDay.class);
    }

    @Override
    public List<TemperatureDay> selectTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        Criteria criteria = new Criteria();
        // An empty deviceId leaves the criteria empty, so all devices are included.
        if(!Utils.isEmpty(deviceId)){
        	criteria = Criteria.where("deviceId").is(deviceId);
        }
        if (startTime != null && endTime != null) {
        	// andOperator registers the range on the same Criteria object, so its return value
        	// need not be kept.
        	criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
        	criteria.andOperator(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
        	criteria.andOperator(Criteria.where("createTime").lte(endTime));
        }

        // Because createTime is itself a group key, each group holds records with one timestamp
        // and the collected createTime set has one element. avgValue is averaged over records
        // sharing device, unit, temperatureId and time: readings of 20 and 24 give 22.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "unitId", "temperatureId" ,"createTime")
                        .avg("avgValue").as("avgValue")
                        .addToSet("createTime").as("createTime"),
                Aggregation.sort(new org.springframework.data.domain.Sort(Sort.Direction.ASC, "createTime"))
        );

        AggregationResults<TemperatureDay> results = getMongoTemplate().aggregate(aggregation, TemperatureDay.class, TemperatureDay.class);
        return results.getMappedResults();

    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds){
    	Query query = new Query();
    	query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, TemperatureDay.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
    }

    @Override
    public void adds(List<TemperatureDay> temperatureDays){
    	// Delegates to the inherited batchInsert to write the whole list in one call.
    	super.batchInsert(temperatureDays);
    }

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Deletes records whose deviceId starts with 000000- and ends with -000000, in any letter
		// case.
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, TemperatureDay.class);
	}

	@Override
	public List<TemperatureDay> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		Query query = new Query();
        // Here an empty device list means no device filter, whereas queryDayMonitorTopN checks
        // only for null.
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

        // Only non-empty field names are projected, and no sort is applied, so results come in
        // whatever order MongoDB returns.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

        return getMongoTemplate().find(query, TemperatureDay.class);
	}

	@Override
	public List<TemperatureDay> queryDayMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
		Criteria criteria = new Criteria();
        // Only null skips the device filter; an empty list makes $in match nothing.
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
		
		// Averages avgValue per device, moves the group key _id to deviceId, sorts highest first
		// and keeps topN. Device A with 30 and 40 averages 35 and B with 50 averages 50, so topN 1
		// returns B. topN is unboxed, so it must not be null.
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(criteria),
	            Aggregation.group("deviceId")
	            		.avg("avgValue").as("avgValue"),
	            Aggregation.project("avgValue").andExclude("_id").and("_id").as("deviceId"),
	            Aggregation.sort(new org.springframework.data.domain.Sort(Sort.Direction.DESC, "avgValue")),
	            Aggregation.limit(topN)
	    );
		
		AggregationResults<TemperatureDay> results = getMongoTemplate().aggregate(aggregation, TemperatureDay.class, TemperatureDay.class);
		return results.getMappedResults();
	}

}
