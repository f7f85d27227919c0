package com.drarano.dview8.database.repository.settings;

import com.drarano.dview8.common.model.basic.RestApiKey;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;

/**
 * REST API keys. selectRestApiKey pages by skip and size, not by page number, so page 3 of 20 is
 * skip 40, size 20. Its order map is a LinkedMap, so insertion order sets sort priority, and each
 * value is ASC or DESC. A type of all means no type filter. count takes the same userIds, type and
 * organizationId filters without paging, so it gives the total behind those pages.
 * selectRestApiKeyByUserId also accepts field names to return.
 */
public interface RestApiKeyPersistence {

    /**
     * <p>
     * 根据键名查询一条rest修改请求存入数据库
     * </p>
     *
     * @param keyName 前端请求体
     */
    RestApiKey selectRestApiKeyByName(String keyName);

    /**
     * <p>
     * 添加一条rest修改请求存入数据库
     * </p>
     *
     * @param restApiKey 前端请求体
     */
    void createRestApiKey(RestApiKey restApiKey);

    /**
     * <p>
     * 添加rest修改请求存入数据库
     * </p>
     *
     * @param restApiKey 前端请求体
     */
    void createRestApiKeys(List<RestApiKey> restApiKey);

    /**
     * <p>
     * 修改一条rest修改请求存入数据库
     * </p>
     *
     * @param restApiKey 前端请求体
     */
    void updateRestApiKey(RestApiKey restApiKey);

    /**
     * <p>
     * 删除一条rest修改请求存入数据库
     * </p>
     *
     * @param id 前端请求体ID
     */
    void deleteRestApiKey(String id);

    /**
     * <p>
     * 根据ID查询一条rest修改请求存入数据库
     * </p>
     *
     * @param id 前端请求体ID
     */
    RestApiKey queryRestApiKeyById(String id);

    /**
     * <p>
     * 查询多条rest修改请求存入数据库
     * </p>
     *
     */
    List<RestApiKey> queryAll();

    /**
     * <p>
     * 删除多条rest修改请求存入数据库
     * </p>
     *
     * @param ids 前端请求体ID
     */
    void deleteRestApiKeys(List<String> ids);

    /**
     * <p>
     * 校验一条rest修改请求存入数据库
     * </p>
     *
     * @param key 前端请求体
     */
    Boolean checkKey(String key);

    /**
     * <p>
     * 根据键名查询一条rest修改请求存入数据库
     * </p>
     *
     * @param key 前端请求体
     */
    RestApiKey selectRestApiKeyBykey(String key);
    /**
     * <p>
     * 根据用户ID查询某用户下的所有Key
     * </p>
     *
     * @param userId 用户ID
     */
    List<RestApiKey> selectRestApiKeyByUserId(String userId, String... fields);
    /**
     * @Description: 变更RestApiKey状态
     * @param id
     * @param status
     * @return java.lang.Boolean
     */
    Boolean updateRestApiKeyStatus(String id, Integer status);

    /**
     * @Description: 删除迁移脏数据
     * @return java.lang.Boolean
     */
    Boolean removeMigrationData();

    /**
     * <p>
     * 分页查询多条rest修改请求存入数据库
     * </p>
     *
     * @param userIds 用户ID集合
     * @param type 类型 all 为全部
     * @param organizationId 组织id
     * @param skip 跳过
     * @param size 分页大小
     * @param order 排序：键=字段，值为排序顺序 ASC升序，DESC降序
     */
    List<RestApiKey> selectRestApiKey(List<String> userIds, String type, String organizationId, Integer skip,
                                      Integer size, LinkedMap<String, String> order);
    /**
     * <p>
     * 查询多条rest修改请求存入数据库的总数
     * </p>
     *
     * @param userIds 用户ID集合
     * @param type 类型 all 为全部
     * @param organizationId 组织id
     */
    long count(List<String> userIds, String type, String organizationId);

    /**
     * @Description: 根据用户id批量删除
     * @param userIds    用户id
     * @return void
     */
    void removeRestApiKeyByUserIds (List<String> userIds);

}
