/*
 * Keeps per-week module temperature documents through the MongoTemplate inherited from
 * DViewPersistenceMongoDB. Each method turns its arguments into Criteria on deviceId or createTime
 * and runs them against the ModuleTemperatureWeek mapping. Reads are ordered oldest first by
 * createTime, and deletes work by date cutoff or by a deviceId pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureWeek;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.ModuleTemperatureWeekPersistence;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ModuleTemperatureWeekMongoDB extends DViewPersistenceMongoDB<ModuleTemperatureWeek, ObjectId>
		implements ModuleTemperatureWeekPersistence {

	@Override
	public void removeByDate(Date endDate) {
		// The null check keeps the call from building a query when no cutoff is given; with a
		// cutoff, weekly documents created at or before it are removed.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, ModuleTemperatureWeek.class);
		}
	}

	@Override
	public List<ModuleTemperatureWeek> queryByDeviceId(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));

		}
		// Only one createTime criterion is added, combining gte and lte when both bounds exist,
		// since each field may appear once among a query's top-level criteria; absent bounds leave
		// that side open.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC,"createTime"));

		List<ModuleTemperatureWeek> list = this.getMongoTemplate().find(query, ModuleTemperatureWeek.class);

		return list;
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		String regex = "^000000-.*?-000000$";
		// Deletes weekly documents whose deviceId starts with "000000-" and ends with "-000000",
		// ignoring case.
		query.addCriteria(Criteria.where("deviceId").regex(regex, "i"));
		this.getMongoTemplate().remove(query,ModuleTemperatureWeek.class);
	}
}
