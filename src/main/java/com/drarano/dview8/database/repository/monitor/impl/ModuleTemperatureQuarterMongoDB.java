/*
 * Stores per-quarter module temperature documents and reads them back via the inherited
 * MongoTemplate. Every query is assembled from Criteria on deviceId and createTime against the
 * ModuleTemperatureQuarter mapping. Range reads are sorted by createTime ascending. Deletes remove
 * either all records up to a given date or those whose deviceId fits a fixed pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureQuarter;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.ModuleTemperatureQuarterPersistence;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ModuleTemperatureQuarterMongoDB extends DViewPersistenceMongoDB< ModuleTemperatureQuarter, ObjectId> implements ModuleTemperatureQuarterPersistence{

    
	@Override
	public void removeByDate(Date endDate) {
		// Returns without touching the collection when endDate is null; otherwise deletes
		// quarterly documents with createTime at or before endDate.
		if(endDate!= null){
			Query query=new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, ModuleTemperatureQuarter.class);
		}
	}
	
	@Override
	public List< ModuleTemperatureQuarter> queryByDeviceId(String deviceId, Date startTime, Date endTime){
		Query query = new Query();
		if(deviceId!=null){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
			
		}
		// Inclusive range on createTime: both bounds give start ≤ createTime ≤ end, one bound
		// gives a half-open range, none gives no time filter; a null deviceId likewise drops the
		// device filter.
		if(startTime!=null&&endTime!=null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime!=null){
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}else if(endTime!=null){
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC ,"createTime"));
		
		List<ModuleTemperatureQuarter> list = this.getMongoTemplate().find(query,ModuleTemperatureQuarter.class);
		
		return list;
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		String regex = "^000000-.*?-000000$";
		// Targets deviceIds shaped "000000-…-000000", matched without regard to case.
		query.addCriteria(Criteria.where("deviceId").regex(regex, "i"));
		this.getMongoTemplate().remove(query,ModuleTemperatureQuarter.class);
	}
}
