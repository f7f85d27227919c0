/*
 * Stores and queries APManaged documents in MongoDB through the inherited MongoTemplate, filtering
 * on the switchId, apId and directlyMng fields. Deletes return the driver's deleted-document
 * count. selectBySwitchId, selectByAPId and selectBySwitchIds return null rather than an empty
 * list when their key is empty. The query* variants take optional field names that narrow results
 * to a projection.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.APManaged;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.APManagedPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class APManagedMongoDB extends DViewPersistenceMongoDB<APManaged, ObjectId> implements APManagedPersistence {

	@Override
	public long deleteBySwitchIds(List<String> switchIds) {
		// When Utils.isEmpty reports the list empty, 0 is returned and no remove reaches the
		// database.
		if (Utils.isEmpty(switchIds))
			return 0;

		Query query = new Query();
		query.addCriteria(Criteria.where("switchId").in(switchIds));

		DeleteResult deleteRs = getMongoTemplate().remove(query, APManaged.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public List<APManaged> selectBySwitchId(String switchId) {
		// An empty id yields null rather than an empty list, so callers must null-check the
		// result.
		if (Utils.isEmpty(switchId))
			return null;
		Query query = new Query();
		query.addCriteria(Criteria.where("switchId").is(switchId));
		List<APManaged> rs = getMongoTemplate().find(query, APManaged.class);
		return rs;

	}

	@Override
	public List<APManaged> selectByAPId(String apId) {
		if (Utils.isEmpty(apId))
			return null;

		Query query = new Query();
		query.addCriteria(Criteria.where("apId").is(apId));

		return getMongoTemplate().find(query, APManaged.class);
	}

	/**
	 * Matches documents whose switchId or apId equals the given id, then collects their distinct
	 * apId values in first-seen order. If nothing matches, the input itself is the only element:
	 * an unknown id X yields [X]. If X is a switch with APs A and B, the result is [A, B] and X
	 * itself is absent.
	 */
	@Override
	public List<String> selectDeviceIdsBySwitchIdOrApId(String deviceId) {
		Query query = new Query();
		List<String> ids = new ArrayList<>();

		query.addCriteria(new Criteria().orOperator(Criteria.where("switchId").is(deviceId), Criteria.where("apId").is(deviceId)));
		List<APManaged> aps = getMongoTemplate().find(query, APManaged.class);

		if (Utils.isEmpty(aps)) {
			ids.add(deviceId);
			return ids;
		} else {
			for (APManaged ap: aps) {
				// The contains check keeps each apId once; it scans the list, so work grows with
				// the square of the match count.
				if (Utils.isEmpty(ids)) {
					ids.add(ap.getApId());
				} else {
					if (!ids.contains(ap.getApId())) {
						ids.add(ap.getApId());
					}
				}
			}
		}

		return ids;
	}

	@Override
	public List<APManaged> selectBySwitchIds(List<String> switchIds) {
		if (Utils.isEmpty(switchIds))
			return null;
		Query query = new Query();
		query.addCriteria(Criteria.where("switchId").in(switchIds));
		List<APManaged> rs = getMongoTemplate().find(query, APManaged.class);
		return rs;
	}

	@Override
	public long deleteByAPIds(List<String> apIds) {

		if (Utils.isEmpty(apIds))
			return 0;

		Query query = new Query();
		query.addCriteria(Criteria.where("apId").in(apIds));

		DeleteResult deleteRs = getMongoTemplate().remove(query, APManaged.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public long deleteBySwitchId(String switchId) {

		if (Utils.isEmpty(switchId))
			return 0;

		Query query = new Query();
		query.addCriteria(Criteria.where("switchId").in(switchId));

		DeleteResult deleteRs = getMongoTemplate().remove(query, APManaged.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public APManaged updateById(APManaged apManaged) {
		// A null bean comes straight back as null without a database call.
		if(apManaged == null) return apManaged;
		// The base class's bean2Map flattens the bean, and the map goes with the bean's own id to
		// the inherited map-based updateById.
		Map<String,Object> updateFields=bean2Map(apManaged);
		return super.updateById(apManaged.getId(),updateFields);
	}

	@Override
	public List<APManaged> queryBySwitchId(String switchId, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("switchId").in(switchId));

		// Blank names are skipped. If none remain, no projection is set and whole documents
		// return; otherwise only the listed fields plus _id are returned.
		if (null != fields && fields.length >0) {
			for (String field :fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		return getMongoTemplate().find(query, APManaged.class);
	}

	@Override
	public APManaged queryByAPId(String apId, boolean directlyMng, String... fields) {
		Query query = new Query();
		// The two criteria are ANDed, so an AP stored with the other directlyMng value gives null
		// from findOne.
		query.addCriteria(Criteria.where("apId").is(apId));
		query.addCriteria(Criteria.where("directlyMng").is(directlyMng));
		if (null != fields && fields.length >0) {
			for (String field :fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		return getMongoTemplate().findOne(query, APManaged.class);
	}

	@Override
	public APManaged queryByAPIdOrSwitchId(String switchId, String apId, String... fields) {
		// Both ids empty gives null. When both are given the criteria are ANDed, so either key may
		// be omitted but a match must satisfy every key supplied; switchId is the first parameter.
		if (Utils.isEmpty(switchId) && Utils.isEmpty(apId))
			return null;
		Query query = new Query();
		if (!Utils.isEmpty(switchId))
			query.addCriteria(Criteria.where("switchId").is(switchId));
		if (!Utils.isEmpty(apId))
			query.addCriteria(Criteria.where("apId").is(apId));

		if (null != fields && fields.length >0) {
			for (String field :fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		return getMongoTemplate().findOne(query, APManaged.class);
	}

	@Override
	public List<String> queryDirectlyBySwitchId(String switchId) {
			Query query = new Query();
			query.addCriteria(Criteria.where("switchId").is(switchId));
			query.addCriteria(Criteria.where("directlyMng").is(true));
			// Only apId is projected since nothing else is read; no matches produce an empty list,
			// never null.
			query.fields().include("apId");
			List<APManaged> aps = getMongoTemplate().find(query, APManaged.class);
			List<String> apIds = new ArrayList<>();
			if (!Utils.isEmpty(aps)) {
				for (APManaged ap: aps) {
					apIds.add(ap.getApId());
				}
			}
		return apIds;
	}

	@Override
	public List<APManaged> queryDirectlyBySwitchIds(List<String> switchIds, String... fields) {
		Query query = new Query();
		// An empty switchIds list drops the switchId filter, so every directly managed AP in the
		// collection is returned.
		if (!Utils.isEmpty(switchIds))
			query.addCriteria(Criteria.where("switchId").in(switchIds));
		query.addCriteria(Criteria.where("directlyMng").is(true));
		if (null != fields && fields.length >0) {
			for (String field :fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		return getMongoTemplate().find(query, APManaged.class);
	}

}
