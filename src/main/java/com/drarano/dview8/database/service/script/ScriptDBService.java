/*
 * Contract for storing scripts, reading them back one page at a time, and counting them all.
 */
package com.drarano.dview8.database.service.script;

import com.drarano.dview8.common.model.script.Script;

import java.util.List;

public interface ScriptDBService {

    void add(Script script);

    List<Script> queryByPage(Integer pageNo, Integer pageSize);

    long count();
}
