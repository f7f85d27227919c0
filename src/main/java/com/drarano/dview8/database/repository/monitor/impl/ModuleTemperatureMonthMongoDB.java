/*
 * Handles per-month module temperature documents through the MongoTemplate from
 * DViewPersistenceMongoDB. Queries are built from Criteria on deviceId and createTime and run
 * against the ModuleTemperatureMonth mapping. Reads return results in ascending createTime order;
 * deletes remove either everything up to a date or documents whose deviceId matches a fixed
 * pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureMonth;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.ModuleTemperatureMonthPersistence;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ModuleTemperatureMonthMongoDB extends DViewPersistenceMongoDB< ModuleTemperatureMonth, ObjectId> implements ModuleTemperatureMonthPersistence{

    
	@Override
	public void removeByDate(Date endDate) {
		// Null endDate skips the delete entirely; a non-null one removes every monthly document
		// with createTime less than or equal to it.
		if(endDate!= null){
			Query query=new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, ModuleTemperatureMonth.class);
		}
	}
	
	@Override
	public List< ModuleTemperatureMonth> queryByDeviceId(String deviceId, Date startTime, Date endTime){
		Query query = new Query();
		if(deviceId!=null){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
			
		}
		// Each present bound is applied inclusively and an absent bound leaves that end open;
		// passing all three arguments as null returns the whole collection sorted by createTime.
		if(startTime!=null&&endTime!=null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime!=null){
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}else if(endTime!=null){
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC ,"createTime"));
		
		List<ModuleTemperatureMonth> list = this.getMongoTemplate().find(query,ModuleTemperatureMonth.class);
		
		return list;
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		String regex = "^000000-.*?-000000$";
		// Removes documents whose deviceId begins with "000000-" and ends with "-000000",
		// case-insensitive.
		query.addCriteria(Criteria.where("deviceId").regex(regex, "i"));
		this.getMongoTemplate().remove(query,ModuleTemperatureMonth.class);
	}
}
