/*
 * Keeps per-quarter wireless access point records in MongoDB using the inherited MongoTemplate.
 * Each method builds a Query over deviceId and createTime. Removal works either by an inclusive
 * cutoff date or by an $in list of devices. Reads return rows in a createTime window ordered
 * oldest first, and writes pass whole lists to batchInsert. No instance state exists, so calls are
 * independent of each other.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessAccessPointsQuarterPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class WirelessAccessPointsQuarterMongoDB extends DViewPersistenceMongoDB<WirelessAccessPointsQuarter, ObjectId>
		implements WirelessAccessPointsQuarterPersistence {

	@Override
	public void removeByDate(Date endDate) {
		// Null means no purge. Otherwise rows at or before endDate, inclusive, are deleted.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, WirelessAccessPointsQuarter.class);
		}
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// An empty list returns 0 early. Otherwise the driver's deleted count for the $in match is
		// returned.
		if (Utils.isEmpty(deviceIds)) {
			return 0l;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = this.getMongoTemplate().remove(query, WirelessAccessPointsQuarter.class);
		long deleteCnt = rs.getDeletedCount();
		return deleteCnt;
	}

	@Override
	public List<WirelessAccessPointsQuarter> selectAccessPointsByDeviceIdAndTime(String deviceId, Date startTime,
			Date endTime) {
		Query query = new Query();
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// Combining gte and lte on one Criteria is required because a second addCriteria on
		// createTime would be rejected. For example, start and end both set give start <=
		// createTime <= end.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		// Ascending createTime puts the oldest quarter first.
		query.with(new Sort(Sort.Direction.ASC, "createTime"));
		return this.getMongoTemplate().find(query, WirelessAccessPointsQuarter.class);
	}

	@Override
	public void adds(List<WirelessAccessPointsQuarter> wirelessAPQuarters) {
		this.batchInsert(wirelessAPQuarters);
	}

}
