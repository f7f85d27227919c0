/*
 * Adds MongoDB lookups and a cleanup step to the OpenID storage inherited from
 * DViewPersistenceMongoDB.
 */
package com.drarano.dview8.database.repository.user.mongodb;

import com.drarano.dview8.common.model.user.OpenID;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.user.OpenIDPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class OpenIDMongoDB extends DViewPersistenceMongoDB<OpenID, String> implements OpenIDPersistence {
	@Override
	public List<OpenID> selectByUser() {
		Query query = new Query();
		Criteria criteria = new Criteria();
		// Together the three alternatives catch records with no user assigned, whether userId is
		// absent, null or empty.
		query.addCriteria(criteria.orOperator(Criteria.where("userId").exists(false),Criteria.where("userId").is(null),Criteria.where("userId").is("")));
		return getMongoTemplate().find(query, OpenID.class);
	}

	@Override
	public OpenID selectByUrl(String url) {
		Query query = new Query();
		query.addCriteria(Criteria.where("url").is(url));
		// findOne returns null when no record has this url, and the first match if several do.
		return getMongoTemplate().findOne(query, OpenID.class);
	}

	@Override
	public Boolean removeMigrationData() {
		Query query = new Query();
		// Removes records whose _id starts with 000000- and ends with -000000, ignoring case;
		// Boolean.TRUE is returned however many were removed.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, OpenID.class);
		return Boolean.TRUE;
	}
}
