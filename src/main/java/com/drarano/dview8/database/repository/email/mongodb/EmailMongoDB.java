/*
 * Reads EmailInfo records from MongoDB by their name field, building on the MongoDB persistence
 * base class it extends.
 */
package com.drarano.dview8.database.repository.email.mongodb;

import com.drarano.dview8.common.model.email.EmailInfo;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.email.EmailPersistence;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Email info kept in MongoDB, looked up by name.
 */
@Component
public class EmailMongoDB extends DViewPersistenceMongoDB<EmailInfo, String> implements EmailPersistence {

	/**
	 * Returns the first record with this name, or null when none has it.
	 */
	@Override
	public EmailInfo selectByName(final String name) {
		// An exact equality match on "name", so a difference in case or spacing finds nothing;
		// when several records share the name, findOne returns just one.
		Query query = new Query(Criteria.where("name").is(name));
		return getMongoTemplate().findOne(query, EmailInfo.class);
	}
}
