/*
 * Declares running a database script with arguments, plus one fixed script, each reporting success
 * as a Boolean.
 */
package com.drarano.dview8.database.repository.eval;

public interface EvalPersistence {
	Boolean executeEval(String method, Object... objs);
	
	Boolean deleteDate();
}
