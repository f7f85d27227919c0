/*
 * Stores and reads per-server status samples in MongoDB. addServerStatusOneHour calls
 * judgealreadySaveInMinute first and skips the insert when the server already has a sample in the
 * current calendar minute. queryPrevServerStatusOneHour finds the newest sample in the three
 * minutes before a given time. Range reads and pattern deletes work as in the other period stores.
 */
package com.drarano.dview8.database.repository.coreserver.mongodb;

import com.drarano.dview8.common.model.monitor.ServerStatusHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.coreserver.ServerStatusHourPersistence;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ServerStatusHourMongoDB extends DViewPersistenceMongoDB<ServerStatusHour, String>
		implements ServerStatusHourPersistence {

	@Override
	public void addServerStatusOneHour(ServerStatusHour oneHour) {
		// Null input is ignored. An empty serverId is dropped too, because
		// judgealreadySaveInMinute returns true for it and that blocks the insert.
		if (oneHour != null && !judgealreadySaveInMinute(oneHour.getServerId())) {
			
			super.insert(oneHour);

		}
	}

	@Override
	public List<ServerStatusHour> queryServerStatusOneHourById(String serverId, Date startTime, Date endTime) {

		Query query = new Query();
		query.addCriteria(Criteria.where("serverId").is(serverId));
		// Both bounds are exclusive and results come oldest first, as in the other period queries.
		query.addCriteria(Criteria.where("createTime").lt(endTime).gt(startTime));
		query.with(new Sort(Sort.Direction.ASC, "createTime"));

		return super.getMongoTemplate().find(query,ServerStatusHour.class);
	}

	@Override
	public ServerStatusHour queryPrevServerStatusOneHour(String serverId, Date date) {
		if (!Utils.isEmpty(serverId) && date != null) {
			Query query = new Query();

			Calendar preTime = Calendar.getInstance();
			preTime.setTime(date);
			// The look-back window is three minutes: for a date of 10:15:00 it covers records
			// after 10:12:00 and before 10:15:00.
			preTime.add(Calendar.MINUTE, -3);

			query.addCriteria(Criteria.where("serverId").is(serverId));
			query.addCriteria(Criteria.where("createTime").lt(date).gt(preTime.getTime()));
			// Descending order makes findOne return the newest record in the window, or null if
			// there is none.
			query.with(new Sort(Sort.Direction.DESC, "createTime"));
			return super.getMongoTemplate().findOne(query,ServerStatusHour.class);
		}
		// An empty serverId or a null date yields null without querying.
		return null;
	}

	@Override
	public boolean judgealreadySaveInMinute(String serverId) {

		if (Utils.isEmpty(serverId)) {
			return true;
		}

		Query query = new Query();
		Date date = new Date();
		Calendar preTime = Calendar.getInstance();
		preTime.setTime(date);
		// Zeroing seconds and milliseconds gives the start of the current minute. At 10:15:42.300
		// the window is after 10:15:00.000 and before 10:15:42.300, so a record stamped exactly on
		// the minute, or later than now, is not seen.
		preTime.set(Calendar.SECOND, 0);
		preTime.set(Calendar.MILLISECOND, 0);
		query.addCriteria(Criteria.where("serverId").is(serverId));
		query.addCriteria(Criteria.where("createTime").lt(date).gt(preTime.getTime()));
		query.with(new Sort(Sort.Direction.DESC, "createTime"));
		ServerStatusHour oneHour = super.getMongoTemplate().findOne(query,ServerStatusHour.class);

		if (oneHour != null) {
			return true;

		} else {
			return false;
		}

	}

	@Override
	public void removeMigrationData() {
		Query query=new Query();
		query.addCriteria(Criteria.where("serverId").regex("^000000-.*?-000000$","i"));
		super.getMongoTemplate().remove(query, ServerStatusHour.class);
	}

}
