/*
 * Contract for cache access, grouped as plain string values, hashes, lists, sets and sorted sets,
 * each addressed by a string key. Implementations are not shown, so callers depend only on these
 * signatures.
 */
package com.drarano.dview8.database.base.cache;

import java.util.Map;
import java.util.Set;

/**
 * description: dview数据库缓存操作接口
 */
public interface DViewCacheRepository {

    void setString(String key, String value);

    /**
     * Same as the two-argument form but with an expiry; the unit of the timeout is set by the
     * implementing class.
     */
    void setString(String key, String value, Long timeout);

    String getString(String key);

    void putHash(String key, Object hashKey, Object value);

    void putAllHash(String key, Map<Object, Object> map);

    Map<Object, Object> getHash(String key);

    Object getHashObject(String key, Object hashKey);

    void removeHashObject(String key, Object hashKey);

    /**
     * Checks one field inside a hash, whereas exists checks the whole key.
     */
    boolean existsHashObject(String key, Object hashKey);

    //Redis List 命令用于添加一个或多个值到列表头部
    void listLeftPush(String s, Object o);

    //Redis List,用于从列表中取出并获取列表的第一个元素
    Object listLeftPop(String key);

    //向存储在键中的列表的尾部（右侧）中追加指定的值
    void listRightPush(String s, Object o);

    /**
     * Pairs with listLeftPush to take elements from the opposite end of the list.
     */
    Object listRightPop(String key);

    //仅当要向其追加值的列表存在时，才向列表右端（尾部）追加指定的值表尾
    void listRightPushIfPresent(String key, Object value);

    //仅当要向其追加值的列表存在时，才向列表左端（头部）追加指定值
    void listLeftPushIfPresent(String key, Object value);

    Set<Object> members(String key);

    void addSet(String key, Object value);

    void removeSetObject(String key, Object value);

    boolean existsSetObject(String key, Object value);

    void addZSet(String key, Object value, double score);

    /**
     * Returns the sorted-set members whose scores fall between the two bounds.
     */
    Set<Object> getZSet(String zSetKey, double startScore, double endScore);

    /**
     * Reads the score stored for one member of a sorted set.
     */
    double getScoure(String zSetKey, Object value);

    //删除有序集中的某个成员
    void removeZSetObject(String zSetKey, Object value);

    /**
     * Deletes the whole key, whatever structure it holds.
     */
    void remove(String key);

    boolean exists(String key);

}
