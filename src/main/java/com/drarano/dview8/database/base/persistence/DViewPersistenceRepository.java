/*
 * Generic persistence contract for an entity type T and a serializable id type ID, written in
 * terms of the Spring Data MongoDB Query and Update types. It offers single and batch inserts,
 * deletes and updates, id-based and criteria-based selection, field projection and counting.
 */
package com.drarano.dview8.database.base.persistence;

import com.mongodb.client.result.UpdateResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

public interface DViewPersistenceRepository<T, ID extends Serializable> {

    /**
     * 插入单条数据记录
     *
     * @param e：待插入的实体对象
     */
    T insert(T e);

    /**
     * 删除表下的所有数据行
     */
    void dropData();

    /**
     * 批量数据插入
     *
     * @param es：待插入的实体对象列表
     */
    List<T> batchInsert(List<T> es);

    /**
     * 根据ID删除对应的数据行
     *
     * @param id：实体对应的ID
     */
    T deleteById(ID id);

    /**
     * 批量删除
     *
     * @param ids：实体ID所组成的一个列表集合
     */
    int deleteAll(List<ID> ids);

    /**
     * 根据主键ID更新对应数据记录
     */
    T updateById(ID id, Map<String, Object> updates);

    /**
     * 批量根据ID更新数据表，更新的字段通过Map来包装
     */
    int batchMapUpdateById(List<Map<String, Object>> updates);


    /**
     * 根据id批量更新
     */
    int batchUpdateById(List<T> t);


    /**
     * @param id：MongoDB Document中的主键id
     */
    T selectById(ID id);

    /**
     * 根据ID列表进行条件查询
     *
     * @param ids：ID组成的一个列表集合
     */
    List<T> selectAllByIds(List<ID> ids);


    /**
     * 查询所有数据，有多少返回多少，`生产环境要慎用此操作，极易内存爆炸`
     */
    List<T> selectAll();


    /**
     * 获得表当前的数量
     */
    long count();

    /**
     * 按过滤条件查询特定字段信息
     *
     * @param conditions：过滤条件
     * @param fields：需要查询的字段
     */
    List<T> querySpecFieldsByConditions(Map<String, String> conditions, String... fields);
    /**
     * Like querySpecFieldsByConditions but with no filter, so every document is returned with only
     * the named fields.
     */
    List<T> queryFields(String... fields);

    /**
     * Updates the first match, or inserts a new document when nothing matches; the entity class is
     * passed as a separate argument.
     */
    UpdateResult upsert(Query query, Update update,Class<?> T);

    /**
     * Applies the update to every document the query matches, whereas updateFirst changes at most
     * one.
     */
    UpdateResult updateMulti(Query query, Update update,Class<?> T);

    UpdateResult updateFirst(Query query, Update update,Class<?> t);

    /**
     * Returns an int count for the whole list instead of the saved entities.
     */
    int saveOrUpdate(List<T> t);

    /**
     * Projects each matched document onto the given fields; the overload without fields returns
     * whole documents.
     */
    List<T> query(Query query,String... fields);

    List<T> query(Query query);

    /**
     * Returns the number of removed documents as an int.
     */
    int delete(Query query);

}
