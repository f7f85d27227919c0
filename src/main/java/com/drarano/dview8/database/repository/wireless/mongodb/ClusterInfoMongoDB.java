/*
 * Persists ClusterInfo documents in MongoDB through the inherited template, looking them up by
 * deviceId or by cluster master and deleting by device id lists. The query* methods mirror the
 * select* ones but accept optional field names for a projection. Several lookups drop their filter
 * when the argument is null, widening the query to the whole collection instead of returning
 * nothing.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.ClusterInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.ClusterInfoPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ClusterInfoMongoDB extends DViewPersistenceMongoDB<ClusterInfo,ObjectId> implements ClusterInfoPersistence{

	@Override
	public ClusterInfo selectByDeviceId(String deviceId) {

		Query query = new Query();
		// A null deviceId leaves the query unfiltered, so findOne returns whichever document the
		// collection yields first instead of null.
		if(deviceId != null){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		
		return getMongoTemplate().findOne(query, ClusterInfo.class);
	}
	
	@Override
	public long deleteByDeviceIds(List<String> deviceIds){
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		
		DeleteResult deleteRs = getMongoTemplate().remove(query, ClusterInfo.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public ClusterInfo updateById(ObjectId id, ClusterInfo clusterInfo) {
		return super.updateById(id, super.bean2Map(clusterInfo));
	}

	@Override
	public List<ClusterInfo> selectByClusterMaster(String clusterMaster) {
		Query query = new Query();
		// A null clusterMaster returns every document. The key clusterMatser is shared by all four
		// cluster-master queries in this class, so changing it in one place splits them.
		if(clusterMaster != null){
			query.addCriteria(Criteria.where("clusterMatser").is(clusterMaster));
		}
		
		return getMongoTemplate().find(query, ClusterInfo.class);
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Deletes documents whose deviceId starts with 000000- and ends with -000000,
		// case-insensitively via the i option: 000000-ab-000000 matches, while 000000-ab does not.
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$","i"));

		getMongoTemplate().remove(query, ClusterInfo.class);
	}

	@Override
	public List<ClusterInfo> queryByClusterMaster(String clusterMaster, String... fields) {
		Query query = new Query();
		if(clusterMaster != null){
			query.addCriteria(Criteria.where("clusterMatser").is(clusterMaster));
		}

		if (null != fields && fields.length >0) {
			for (String field :fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		return getMongoTemplate().find(query, ClusterInfo.class);
	}

	@Override
	public ClusterInfo queryByDeviceId(String deviceId, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));

		if (null != fields && fields.length >0) {
			for (String field :fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		return getMongoTemplate().findOne(query, ClusterInfo.class);
	}

	@Override
	public List<ClusterInfo> queryByDeviceIds(List<String> devicesId, String... fields) {
		Query query = new Query();
		// An empty devicesId list matches nothing through $in, giving an empty result.
		query.addCriteria(Criteria.where("deviceId").in(devicesId));
		if (null != fields && fields.length >0) {
			for (String field :fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		return getMongoTemplate().find(query, ClusterInfo.class);
	}

	@Override
	public List<ClusterInfo> queryByClusterMasters(List<String> clusterMasters,String[] fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("clusterMatser").in(clusterMasters));

		if (null != fields && fields.length >0) {
			for (String field :fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		return getMongoTemplate().find(query, ClusterInfo.class);
	}

}
