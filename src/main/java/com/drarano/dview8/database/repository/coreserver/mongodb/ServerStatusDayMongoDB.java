/*
 * Reads and deletes daily server status records in MongoDB, selecting one server's records by
 * serverId and a createTime range.
 */
package com.drarano.dview8.database.repository.coreserver.mongodb;

import com.drarano.dview8.common.model.monitor.ServerStatusDay;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.coreserver.ServerStatusDayPersistence;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ServerStatusDayMongoDB extends DViewPersistenceMongoDB<ServerStatusDay, String>
		implements ServerStatusDayPersistence {

	@Override
	public List<ServerStatusDay> queryServerStatusOneDayById(String serverId, Date startTime, Date endTime) {

		Query query = new Query();
		query.addCriteria(Criteria.where("serverId").is(serverId));
		// Both bounds are exclusive, so a record created exactly at startTime or endTime is left
		// out.
		query.addCriteria(Criteria.where("createTime").gt(startTime).lt(endTime));
		// Ascending createTime returns the series oldest first.
		query.with(new Sort(Sort.Direction.ASC, "createTime"));
		return super.getMongoTemplate().find(query,ServerStatusDay.class);
	}

	@Override
	public void removeMigrationData() {
		Query query=new Query();
		// Deletes, across all servers at once, every record whose serverId starts with 000000- and
		// ends with -000000, ignoring case.
		query.addCriteria(Criteria.where("serverId").regex("^000000-.*?-000000$","i"));
		super.getMongoTemplate().remove(query,ServerStatusDay.class);
	}

}
