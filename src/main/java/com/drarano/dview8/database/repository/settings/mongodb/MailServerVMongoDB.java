/*
 * Stores MailServerV documents in MongoDB for the MailServerVPersistence contract. Insert, batch
 * insert, id lookup, update, single and bulk delete, and listing are handed to the inherited
 * DViewPersistenceMongoDB helpers. The three remaining queries build their own Spring Data Query
 * and run it through getMongoTemplate.
 */
package com.drarano.dview8.database.repository.settings.mongodb;

import com.drarano.dview8.common.model.basic.MailServerV;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.settings.MailServerVPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Deprecated
@Service
public class MailServerVMongoDB extends DViewPersistenceMongoDB<MailServerV, String>
		implements MailServerVPersistence {

	@Override
	public void insertMailServers(List<MailServerV> mailServers) {
		super.batchInsert(mailServers);
	}

	@Override
	public MailServerV selectMailServerById(String mailServerId) {
		return super.selectById(mailServerId);
	}

	@Override
	public void updateMailServer(MailServerV mailServer) {
		// The bean is turned into a field map by bean2Map, and that map is applied to the document
		// whose id is the bean's own getMailServerId value.
		Map<String, Object> map = super.bean2Map(mailServer);
		super.updateById(mailServer.getMailServerId(), map);

	}

	@Override
	public void deleteMailServerById(String id) {
		super.deleteById(id);
	}

	@Override
	public List<MailServerV> queryMailServerByIp(String ip) {
		Query query = new Query();
		// Matches the serverName field exactly against the given value, and every matching
		// document is returned.
		query.addCriteria(Criteria.where("serverName").is(ip));
		List<MailServerV> list = this.getMongoTemplate().find(query, MailServerV.class);
		return list;
	}

	@Override
	public List<MailServerV> queryAll() {
		return super.selectAll();
	}

	@Override
	public void insertMailServer(MailServerV mailServer) {
		super.insert(mailServer);
	}

	@Override
	public void deleteMailServers(List<String> mailServerIds) {
		super.deleteAll(mailServerIds);

	}

	@Override
	public MailServerV selectByOrgId(String orgid) {
		Query query = new Query(Criteria.where("orgId").is(orgid));
		// findOne yields the first document with this orgId, or null when there is none.
		return this.getMongoTemplate().findOne(query, MailServerV.class);
	}

	@Override
	public long deleteAll() {
		// An empty Query matches every MailServerV document, so all of them are removed; the
		// method returns the count reported in the DeleteResult.
		Query query = new Query();
		DeleteResult deleteRs = this.getMongoTemplate().remove(query, MailServerV.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

}
