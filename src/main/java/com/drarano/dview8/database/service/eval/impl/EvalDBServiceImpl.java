/*
 * Builds function-call expressions as text and hands each to EvalPersistence.executeEval with an
 * empty second argument. removeDate instead delegates straight to deleteDate.
 */
package com.drarano.dview8.database.service.eval.impl;

import com.drarano.dview8.database.repository.eval.EvalPersistence;
import com.drarano.dview8.database.service.eval.EvalDBService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EvalDBServiceImpl implements EvalDBService {

    @Autowired
    private EvalPersistence evalPersistence;

    @Override
    public Boolean executeMergeEval(String sparkWorker, Integer port) {
        // The call is skipped only when both arguments are null.
        if (sparkWorker == null && port == null) {
            return false;
        }
        // For example, worker "w1" and port 7077 give the text dataMerge('w1',7077).
        String fun = "dataMerge('" + sparkWorker + "'," + port + ")";
        return evalPersistence.executeEval(fun, "");
    }

    @Override
    public Boolean removeDate() {
        return evalPersistence.deleteDate();
    }

    @Override
    public boolean exeLockEval(String lockKye, String fun, long expires) {
        // For example, key "k", fun "f" and expires 5000 give the text mongoLock('k', 'f', 5000).
        String function = "mongoLock('" + lockKye + "', '" + fun + "', " + expires + ")";
        return evalPersistence.executeEval(function, "");
    }

}
