/*
 * Runs server-side JavaScript through the legacy MongoDB handle's eval command. executeEval sends
 * the caller's script and arguments, and deleteDate calls a server-defined deleteDate() with no
 * arguments. Each returns true only when the reply's retval reads exactly "true".
 */
package com.drarano.dview8.database.repository.eval.mongodb;

import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.eval.EvalPersistence;
import com.mongodb.CommandResult;

import org.springframework.stereotype.Component;

@Component
public class EvalMongoDB extends DViewPersistenceMongoDB<Void, String> implements EvalPersistence{

	@Override
	public Boolean executeEval(String method, Object... objs) {
		CommandResult rs = getMongoTemplate().getMongoDbFactory().getLegacyDb().doEval(method, objs);
		return rs.get("retval").toString().equals("true");
	}

	@Override
	public Boolean deleteDate() {
		CommandResult rs = getMongoTemplate().getMongoDbFactory().getLegacyDb().doEval("deleteDate()");
		return rs.get("retval").toString().equals("true");
	}
	
	
	
}
