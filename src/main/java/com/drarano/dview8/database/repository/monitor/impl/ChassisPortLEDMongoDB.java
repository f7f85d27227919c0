/*
 * Stores chassis port LED records in MongoDB and looks them up by device, card index and interface
 * index through the inherited mongo template. Reads that return lists for display order them by
 * nmscardIfCardIndex and then nmscardIfIndex. Projection-based reads return only the named fields.
 * Deletes work by device list or by a deviceId pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.ChassisPortLED;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.ChassisPortLEDPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ChassisPortLEDMongoDB extends DViewPersistenceMongoDB<ChassisPortLED, ObjectId>
		implements ChassisPortLEDPersistence {

	/**
	 * Removes all port LED rows for the listed devices and returns how many the driver reports as
	 * deleted.
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		DeleteResult rs = getMongoTemplate().remove(query, ChassisPortLED.class);
		long deletedCnt = rs.getDeletedCount();
		return deletedCnt;
	}

	// 根据设备ID查询当前设备的端口LED
	@Override
	public List<ChassisPortLED> selectByDeviceId(String deviceId) {
		// Sorting by card index first and interface index second groups the ports card by card;
		// for example, (1,2), (2,1), (1,1) come back as (1,1), (1,2), (2,1).
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		// 升序 (默认升序)
		query.with(Sort.by(Direction.ASC, "nmscardIfCardIndex", "nmscardIfIndex"));
		return getMongoTemplate().find(query, ChassisPortLED.class);
	}

	/**
	 * A null deviceId drops the device filter, returning that card's ports across every device,
	 * ordered by interface index.
	 */
	@Override
	public List<ChassisPortLED> selectByDeviceIdAndCardIndex(String deviceId, int cardIndex) {
		Query query = new Query();
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}

		query.addCriteria(Criteria.where("nmscardIfCardIndex").is(cardIndex));
		// 升序 (默认升序)
		query.with(Sort.by(Direction.ASC, "nmscardIfIndex"));

		return getMongoTemplate().find(query, ChassisPortLED.class);
	}

	/**
	 * Matches a single port by device and interface index; findOne returns the first match, or
	 * null when nothing matches.
	 */
	@Override
	public ChassisPortLED selectByDeviceIdAndIfIndex(String deviceId, int ifIndex) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		query.addCriteria(Criteria.where("nmscardIfIndex").is(ifIndex));
		return getMongoTemplate().findOne(query, ChassisPortLED.class);
	}

	/**
	 * Deletes rows whose deviceId starts with "000000-" and ends with "-000000",
	 * case-insensitively.
	 */
	@Override
	public void removeMigrationData() {
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, ChassisPortLED.class);
	}

	/**
	 * Returns one device's ports unsorted, limited to the non-empty field names given; with none,
	 * the full documents are returned.
	 */
	@Override
	public List<ChassisPortLED> queryByDeviceId(String deviceId, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		
		if(null != fields && fields.length > 0) {
			for(String field:fields) {
				if(!Utils.isEmpty(field)) {
					query.fields().include(field);	
				}
			}
		}
		return getMongoTemplate().find(query, ChassisPortLED.class);
	}

	/**
	 * Same as the single-device projection read, but for any device in the list.
	 */
	@Override
	public List<ChassisPortLED> queryByDeviceIds(List<String> deviceIds, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		
		if(null != fields && fields.length > 0) {
			for(String field:fields) {
				if(!Utils.isEmpty(field)) {
					query.fields().include(field);	
				}
			}
		}
		return getMongoTemplate().find(query, ChassisPortLED.class);
	}

	@Override
	public List<ChassisPortLED> queryByDeviceIdAndCardIndexes(String deviceId, List<Integer> cardIndexes) {
		Query query = new Query();
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}

		// Keeps ports whose card index is in the list, optionally for one device, sorted by
		// interface index only.
		query.addCriteria(Criteria.where("nmscardIfCardIndex").in(cardIndexes));
		
		// 升序 (默认升序)
		query.with(Sort.by(Direction.ASC, "nmscardIfIndex"));

		return getMongoTemplate().find(query, ChassisPortLED.class);
	}

}
