/*
 * Implements login lookups on MongoDB over UserExpand records. Each method finds the account by
 * user name or email, matched exactly and ignoring case. It then either checks the password or
 * updates the failed-login counter and status through the base class updateFirst.
 */
package com.drarano.dview8.database.repository.user.mongodb;

import com.drarano.dview8.common.model.user.UserExpand;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.user.LoginPersistence;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class LoginMongoDB extends DViewPersistenceMongoDB<UserExpand, String> implements LoginPersistence {
	@SuppressWarnings("deprecation")
	@Override
	public List<UserExpand> queryUser(String user, String passWord) {
		Query query = new Query();
		Criteria criteria = new Criteria();
		// Pattern.quote makes the input literal and the anchors require a whole-field match, so
		// "Bob" matches "bob" but not "bobby"; a null user becomes the text "null".
		String quoted = Pattern.quote(String.valueOf(user));
		criteria.orOperator(Criteria.where("userName").regex("^"+quoted+"$", "i"), Criteria.where("email").regex("^"+quoted+"$", "i"));
		query.addCriteria(criteria);
		// Added alongside the name-or-email criterion, so both must hold; the password must equal
		// the passed value exactly.
		query.addCriteria(Criteria.where("passWord").is(passWord));
		return super.getMongoTemplate().find(query, UserExpand.class);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void updateErrorCountByUserNameOrEmail(String user, Integer errorCount) {
		Query query = new Query();
		Criteria criteria = new Criteria();
		String quoted = Pattern.quote(String.valueOf(user));
		criteria.orOperator(Criteria.where("userName").regex("^"+quoted+"$", "i"), Criteria.where("email").regex("^"+quoted+"$", "i"));
		query.addCriteria(criteria);
		Update update = new Update();
		// A null count is stored as 0, and lastErrorTime records when the count was set.
		update.set("errorCount", errorCount == null ? 0 : errorCount);
		update.set("lastErrorTime", new Date());
		super.updateFirst(query, update, UserExpand.class);
        
	}

	@SuppressWarnings("deprecation")
	@Override
	public void updateStatusByUserNameOrEmail(String user, Integer status, Integer errorCount) {
		Query query = new Query();
		Criteria criteria = new Criteria();
		String quoted = Pattern.quote(String.valueOf(user));
		criteria.orOperator(Criteria.where("userName").regex("^"+quoted+"$", "i"), Criteria.where("email").regex("^"+quoted+"$", "i"));
		query.addCriteria(criteria);
		Update update = new Update();
		update.set("errorCount", errorCount == null ? 0 : errorCount);
		// A null status leaves the stored status unchanged, while errorCount is written on every
		// call.
		if(status != null) {
			update.set("status", status);
		}
		super.updateFirst(query, update, UserExpand.class);
	}

}
