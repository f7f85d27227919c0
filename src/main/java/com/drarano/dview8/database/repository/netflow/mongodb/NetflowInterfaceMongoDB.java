/*
 * Stores NetflowInterface records in MongoDB as a Spring component, reading through the inherited
 * MongoTemplate and writing through the base class's batch insert and batch update-by-id helpers.
 * Both lookups build a Query whose deviceId and index filters are added only when the argument is
 * non-empty, so an omitted argument widens the match rather than narrowing it.
 */
package com.drarano.dview8.database.repository.netflow.mongodb;

import com.drarano.dview8.common.model.netflow.NetflowInterface;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.netflow.NetflowInterfacePersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * NetflowInterface的MongoDB存储
 *
 */
@Component
public class NetflowInterfaceMongoDB extends DViewPersistenceMongoDB<NetflowInterface, String>
		implements NetflowInterfacePersistence {

	@Override
	public List<NetflowInterface> queryDeviceInterfaceByIpAndIndex(List<String> deviceIds, List<String> indexs,
			List<String> fields) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		if (!Utils.isEmpty(indexs)) {
			query.addCriteria(Criteria.where("index").in(indexs));
		}
		// Each non-empty name becomes an inclusion projection; when no usable name is given, full
		// documents are returned.
		if (!Utils.isEmpty(fields)) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return this.getMongoTemplate().find(query, NetflowInterface.class);
	}

	@Override
	public void addDeviceInterfaces(List<NetflowInterface> deviceInterfaces) {
		super.batchInsert(deviceInterfaces);
	}

	@Override
	public NetflowInterface queryDeviceInterfaceByIpAndIndex(String deviceId, String sampleSourceIdIndex) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (!Utils.isEmpty(sampleSourceIdIndex)) {
			query.addCriteria(Criteria.where("index").is(sampleSourceIdIndex));
		}
		// With both arguments empty the query has no criteria, and findOne returns whichever
		// interface the collection yields first.
		return this.getMongoTemplate().findOne(query, NetflowInterface.class);
	}

	@Override
	public void modifyDeviceInterfaces(List<NetflowInterface> deviceInterfaces) {
		super.batchUpdateById(deviceInterfaces);
	}

}
