/*
 * Keeps per-day module temperature documents through the MongoTemplate inherited from
 * DViewPersistenceMongoDB. Each method builds a Criteria query on deviceId or createTime and runs
 * it against the ModuleTemperatureDay mapping. Reads come back ordered by createTime, and deletes
 * work either by date cutoff or by deviceId pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureDay;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.ModuleTemperatureDayPersistence;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ModuleTemperatureDayMongoDB extends DViewPersistenceMongoDB< ModuleTemperatureDay, ObjectId> implements ModuleTemperatureDayPersistence{

    
	@Override
	public void removeByDate(Date endDate) {
		// A null cutoff does nothing; otherwise every document with createTime at or before
		// endDate is removed, so the bound itself is included.
		if(endDate!= null){
			Query query=new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, ModuleTemperatureDay.class);
		}
	}
	
	@Override
	public List< ModuleTemperatureDay> queryByDeviceId(String deviceId, Date startTime, Date endTime){
		Query query = new Query();
		if(deviceId!=null){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
			
		}
		// Both bounds are inclusive and an absent one leaves that side open: with only startTime
		// everything from that moment on is returned, and with neither only the optional deviceId
		// filter applies.
		if(startTime!=null&&endTime!=null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime!=null){
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}else if(endTime!=null){
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC ,"createTime"));
		
		List<ModuleTemperatureDay> list = this.getMongoTemplate().find(query,ModuleTemperatureDay.class);
		
		return list;
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		String regex = "^000000-.*?-000000$";
		// Deletes documents whose deviceId starts with "000000-" and ends with "-000000", ignoring
		// case.
		query.addCriteria(Criteria.where("deviceId").regex(regex, "i"));
		this.getMongoTemplate().remove(query,ModuleTemperatureDay.class);
	}
}
