/*
 * Declares boolean operations for a merge, a removal and a keyed lock with an expiry.
 */
package com.drarano.dview8.database.service.eval;

public interface EvalDBService {

    Boolean executeMergeEval(String sparkWorker, Integer port);

    Boolean removeDate();

    boolean exeLockEval(String lockKye, String fun, long expires);

}
