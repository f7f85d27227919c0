/*
 * Spring service that forwards script storage calls to ScriptPersistence, filling in default
 * paging arguments before the paged query runs.
 */
package com.drarano.dview8.database.service.script.impl;

import com.drarano.dview8.common.model.script.Script;
import com.drarano.dview8.database.repository.script.ScriptPersistence;
import com.drarano.dview8.database.service.script.ScriptDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScriptDBServiceImpl implements ScriptDBService {

    @Autowired
    private ScriptPersistence scriptPersistence;

    @Override
    public void add(Script script) {
        scriptPersistence.insertOne(script);
    }

    @Override
    public List<Script> queryByPage(Integer pageNo, Integer pageSize) {
        // Missing or non-positive arguments are replaced before the query. For example,
        // queryByPage(null, 0) asks the store for page 1 with 10 rows, and queryByPage(3, -5) asks
        // for page 3 with 10 rows.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return scriptPersistence.selectByPage(pageNo, pageSize);
    }

    @Override
    public long count() {
        return scriptPersistence.count();
    }
}
