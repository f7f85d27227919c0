/*
 * Reads and removes LACP aggregated-port status records in MongoDB, keyed by deviceId, through the
 * template from the base class. Lookups accept one id or a list and can be limited to chosen
 * fields. Removals run by device list or by a deviceId pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.LACPLinkAggreInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.LACPLinkAggreInfoPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * LACP聚合端口实时状态持久层接口具体实现类
 */
@Component
public class LACPLinkAggreInfoMongoDB extends DViewPersistenceMongoDB<LACPLinkAggreInfo, ObjectId>
		implements LACPLinkAggreInfoPersistence {

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// An empty list returns 0 without sending a delete to the database.
		if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, LACPLinkAggreInfo.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public List<LACPLinkAggreInfo> selectByDeviceId(String deviceId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		return getMongoTemplate().find(query, LACPLinkAggreInfo.class);
	}

	@Override
	public void removeMigrationData() {
		// Matches any deviceId that starts with 000000- and ends with -000000, ignoring case,
		// whatever lies between them.
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		// 移除这些数据
		getMongoTemplate().remove(query, LACPLinkAggreInfo.class);
	}

	@Override
	public List<LACPLinkAggreInfo> selectByDeviceIds(List<String> ids) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(ids));
		return getMongoTemplate().find(query, LACPLinkAggreInfo.class);
	}

	/**
	 * Fetches records for the listed devices. Each non-empty name in returns is added to an
	 * inclusion projection, so only those fields, plus _id, which MongoDB keeps by default, are
	 * filled. With no names, or only empty ones, every field is returned.
	 */
	@Override
	public List<LACPLinkAggreInfo> queryByDeviceIds(List<String> ids, String... returns) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(ids));
		if (null != returns && returns.length > 0) {
			for (String key : returns) {
				if (!Utils.isEmpty(key)) {
					query.fields().include(key);
				}
			}
		}
		return getMongoTemplate().find(query, LACPLinkAggreInfo.class);
	}

}
