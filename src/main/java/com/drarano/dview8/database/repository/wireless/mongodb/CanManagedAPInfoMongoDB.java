/*
 * Persists CanManagedAPInfo documents in MongoDB through the base class's template. Deletion and
 * lookup are keyed on the deviceId field, and id updates convert the bean to a field map before
 * delegating to the inherited update.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.CanManagedAPInfo;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.CanManagedAPInfoPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class CanManagedAPInfoMongoDB extends DViewPersistenceMongoDB<CanManagedAPInfo,ObjectId> implements CanManagedAPInfoPersistence{
	

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		
		Query query = new Query();
		// deviceIds goes unchecked into an $in criterion; an empty list matches no documents, so 0
		// is returned.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		
		DeleteResult deleteRs = getMongoTemplate().remove(query, CanManagedAPInfo.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}
	/**
	 * The argument is matched against the deviceId field; no switchId field is queried despite the
	 * method name.
	 */
	@Override
	public List<CanManagedAPInfo> selectBySwitchId(String deviceId) {

		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		
		return getMongoTemplate().find(query, CanManagedAPInfo.class);
	}
	
	@Override
	public CanManagedAPInfo updateById(ObjectId id, CanManagedAPInfo canManagedAPInfo) {
		// bean2Map decides which bean fields reach the update; the caller-supplied id, not one
		// read from the bean, selects the document.
		return super.updateById(id, super.bean2Map(canManagedAPInfo));
	}
}
