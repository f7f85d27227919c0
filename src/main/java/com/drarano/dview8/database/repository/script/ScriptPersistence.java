package com.drarano.dview8.database.repository.script;

import com.drarano.dview8.common.model.script.Script;

import java.util.List;

/**
 * 脚本管理数据库操作类
 */
public interface ScriptPersistence {

    /**
     * 插入脚本
     * @param script 脚本
     */
    void insertOne(Script script);

    /**
     * 按条件分页查询脚本列表
     * @param pageNo 页码
     * @param pageSize 每页数量
     * @return 脚本列表
     */
    List<Script> selectByPage(Integer pageNo, Integer pageSize);

    /**
     * 获取脚本总数
     * @return 脚本总数
     */
    long count();

}
