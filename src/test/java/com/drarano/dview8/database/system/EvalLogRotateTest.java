/*
 * Checks EvalDBService and MongoConfig against the test data server, which refuses $eval and
 * logRotate. The null worker and port guard returns false before anything is sent. Each eval-based
 * call must throw a RuntimeException, and mongoDBLogRotate must return normally, because it logs
 * the refusal instead of throwing it.
 */
package com.drarano.dview8.database.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.base.persistence.mongodb.config.MongoConfig;
import com.drarano.dview8.database.service.eval.EvalDBService;

/**
 * Job 6: stored server-side scripts ($eval) and log rotation, which the MongoDB stand-in refuses.
 */
public class EvalLogRotateTest extends DataServerTestBase {

    @Test
    public void evalAndLogRotateJob() {
        EvalDBService eval = bean(EvalDBService.class);
        // with neither worker nor port nothing is sent
        assertFalse(eval.executeMergeEval(null, null));
        // Wrapping each call lets one loop check all three; fail throws an AssertionError, which
        // is not a RuntimeException, so the catch does not swallow it when a call succeeds.
        for (Runnable call : new Runnable[] {() -> eval.executeMergeEval("w1", 7077), () -> eval.removeDate(),
                () -> eval.exeLockEval("ev-k", "f()", 5000)}) {
            try {
                call.run();
                fail("the stand-in runs no $eval");
            } catch (RuntimeException refused) {
                // the stand-in's refusal of $eval
            }
        }
        // the refusal of logRotate is logged, not thrown
        bean(MongoConfig.class).mongoDBLogRotate();
    }
}
