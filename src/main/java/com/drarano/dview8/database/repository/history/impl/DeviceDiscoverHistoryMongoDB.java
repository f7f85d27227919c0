/*
 * Stores and reads DiscoverHistory documents in MongoDB, found either by document id or by
 * networkId. Id-based calls hand off to helpers of the DViewPersistenceMongoDB base class, while
 * networkId and user lookups build Query objects and run them on the shared MongoTemplate. Both
 * update paths first turn the entity into a field map with bean2Map. The user lookup returns only
 * documents whose userIds contain the user and whose status is above 0, newest createTime first.
 */
package com.drarano.dview8.database.repository.history.impl;

import com.drarano.dview8.common.model.history.DiscoverHistory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.history.DeviceDiscoverHistoryPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class DeviceDiscoverHistoryMongoDB extends DViewPersistenceMongoDB<DiscoverHistory, String>  implements DeviceDiscoverHistoryPersistence {
	

	@Override
	public void insertOne(DiscoverHistory discoverHistory) {
		super.insert(discoverHistory);
	}

	
	@Override
	public DiscoverHistory selectOneById(String id) {
		return super.selectById(id);
	}

	
	@Override
	public void deleteOneById(String id) {
		super.deleteById(id);
	}

	
	@Override
	public void updateOneById(String id, DiscoverHistory discoverHistory) {
		// The field map from bean2Map is what updateById writes, so only what that map holds
		// reaches the stored document.
		Map<String, Object> updateFields = super.bean2Map( discoverHistory);
		super.updateById(id, updateFields);
	}

	
	@Override
	public DiscoverHistory selectByNetworkId(String NetworkId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("networkId").is(NetworkId));
		// findOne returns a single document even when several share the networkId, and with no
		// sort the query does not choose which one.
		return this.getMongoTemplate().findOne(query, DiscoverHistory.class);
	}

	
	@Override
	public void updateByNetworkId(String NetworkId, DiscoverHistory discoverHistory) {
		Query query = new Query();
		query.addCriteria(Criteria.where("networkId").is(NetworkId));
		
		Map<String, Object> updateFields = super.bean2Map( discoverHistory);
		Update update = new Update();
		// Each map entry becomes its own $set, so stored fields missing from the map stay as they
		// are, and any value the map holds, null included, is written.
		updateFields.entrySet().forEach(entry->{
			update.set(entry.getKey(), entry.getValue());
		});
		// updateMulti changes every document with this networkId, unlike selectByNetworkId, which
		// reads only one.
		super.updateMulti(query, update, DiscoverHistory.class);
	}

	
	@Override
	public List<DiscoverHistory> selectByUserId(String userId) {
		Query query = new Query();
		// Using in with one user on the userIds array matches any document whose array holds that
		// user among others.
		query.addCriteria(Criteria.where("userIds").in(userId));
		query.addCriteria(Criteria.where("status").gt(0));  //需要区分状态；
		query.with(new Sort(Sort.Direction.DESC,"createTime"));
		return this.getMongoTemplate().find(query, DiscoverHistory.class);
	}

	
	@Override
	public void updates(List<DiscoverHistory> discoverHistorys) {
		super.batchUpdateById(discoverHistorys);
	}

	
	@Override
	public long deleteByNetworkId(String networkId) {
		Query query=new Query();
		query.addCriteria(Criteria.where("networkId").is(networkId));
		// The deleted count is returned, so 0 means no document had this networkId.
		DeleteResult rs = this.getMongoTemplate().remove(query, DiscoverHistory.class);
		long cnt = rs.getDeletedCount();
		return cnt;
	}


	@Override
	public long deleteByNetworkIds(List<String> networkIds) {
		// When Utils.isEmpty reports the list empty, 0 is returned without running a delete.
		if(Utils.isEmpty(networkIds)) {
			return 0L;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("networkId").in(networkIds));
		DeleteResult rs = this.getMongoTemplate().remove(query, DiscoverHistory.class);
		long cnt = rs.getDeletedCount();
		return cnt;
	}


	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// The anchored, case-insensitive pattern removes ids that start with "000000-" and end
		// with "-000000", such as "000000-abc-000000". The deleted count is not returned.
		query.addCriteria(Criteria.where("networkId").regex("^000000-.*?-000000$","i"));
		this.getMongoTemplate().remove(query, DiscoverHistory.class);		
	}

}
