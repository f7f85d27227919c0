/*
 * Spring component storing Script documents in MongoDB through the shared base persistence class;
 * inserts delegate to it, and paging builds a query on its MongoTemplate.
 */
package com.drarano.dview8.database.repository.script.mongodb;

import com.drarano.dview8.common.model.script.Script;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.script.ScriptPersistence;

import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 脚本管理数据库操作类
 */
@Component
public class ScriptMongoDB extends DViewPersistenceMongoDB<Script, String> implements ScriptPersistence{

    /**
     * 插入脚本
     * @param script 脚本
     */
    @Override
    public void insertOne(Script script) {
        super.insert(script);
    }

    /**
     * 按条件分页查询脚本列表
     * @param pageNo 页码
     * @param pageSize 每页数量
     * @return 脚本列表
     */
    @Override
    public List<Script> selectByPage(Integer pageNo, Integer pageSize) {
        Query query = new Query();
        // PageRequest pages are zero-based, so the one-based pageNo is shifted down: pageNo 3 with
        // pageSize 20 skips 40 and returns up to 20. Both must be non-null, with pageNo and
        // pageSize each at least 1.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        // No sort is set, so the records on each page follow the collection's natural order.
        return getMongoTemplate().find(query, Script.class);
    }

}
