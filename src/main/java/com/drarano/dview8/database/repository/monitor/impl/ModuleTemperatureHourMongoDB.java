/*
 * Reads and deletes per-hour module temperature documents through the inherited MongoTemplate.
 * Lookups and deletes key on deviceId, either a single value or a list matched with an in clause.
 * Range queries filter and sort on createTime. The delete-by-device methods report how many
 * documents MongoDB removed, taken from the DeleteResult.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureHour;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.ModuleTemperatureHourPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ModuleTemperatureHourMongoDB extends DViewPersistenceMongoDB< ModuleTemperatureHour, ObjectId> implements ModuleTemperatureHourPersistence{

    
	@Override
	public void removeByDate(Date endDate) {
		// With endDate null nothing is removed; otherwise all hourly documents with createTime at
		// or before endDate are deleted, inclusive of the cutoff.
		if(endDate!= null){
			Query query=new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, ModuleTemperatureHour.class);
		}
	}

	@Override
	public ModuleTemperatureHour selectByDeviceId(String id) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(id));
		// findOne returns just the first document the server yields for this deviceId, or null
		// when none matches; no sort is applied, so which one comes back is not fixed when several
		// share the id.
		ModuleTemperatureHour temperature = this.getMongoTemplate().findOne(query,ModuleTemperatureHour.class);  
		return temperature;
	}

	@Override
	public List<ModuleTemperatureHour> selectByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// The in clause matches any listed id, so duplicates in deviceIds do not duplicate
		// results; the list comes back unsorted.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		List<ModuleTemperatureHour> temperature = this.getMongoTemplate().find(query,ModuleTemperatureHour.class);
		return temperature;
	}

	@Override
	public long deleteByDeviceId(String id) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(id));
		DeleteResult deleteRs = this.getMongoTemplate().remove(query,ModuleTemperatureHour.class);
		// The count comes from MongoDB's DeleteResult, so zero means no document carried that
		// deviceId.
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		// Removes every hourly document whose deviceId appears in the list and returns the number
		// removed.
		DeleteResult deleteRs = this.getMongoTemplate().remove(query,ModuleTemperatureHour.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}
	
	@Override
	public List< ModuleTemperatureHour> queryByDeviceId(String deviceId, Date startTime, Date endTime){
		Query query = new Query();
		if(deviceId!=null){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
			
		}
		// Bounds are inclusive; missing ones leave the range open, e.g. endTime alone returns all
		// records up to and including it, oldest first per the sort below.
		if(startTime!=null&&endTime!=null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime!=null){
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}else if(endTime!=null){
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC ,"createTime"));
		
		List<ModuleTemperatureHour> list = this.getMongoTemplate().find(query,ModuleTemperatureHour.class);
		
		return list;
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		String regex = "^000000-.*?-000000$";
		// Matches deviceIds of the form "000000-…-000000", case-insensitive.
		query.addCriteria(Criteria.where("deviceId").regex(regex, "i"));
		this.getMongoTemplate().remove(query,ModuleTemperatureHour.class);
	}
}
