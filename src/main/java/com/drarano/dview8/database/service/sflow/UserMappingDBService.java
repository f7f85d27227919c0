package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.model.sflow.UserMapping;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persistence contract for user mappings. likeCount pairs with queryUserMappingByPage on the same
 * params filter and returns Long. queryUerMappingByCondition and queryUerMappingByName each return
 * a single mapping. queryUserMappingByFields takes ids as a Set, so duplicates cannot reach it,
 * plus a field-name list that may be empty.
 */
public interface UserMappingDBService {

    /**
     * 根据条件和分页查询数据
     *
     * @param params
     * @param pageNo
     * @param pageSize
     * @param sorts
     * @return
     */
    List<UserMapping> queryUserMappingByPage(UserMapping params, Integer pageNo, Integer pageSize, Map<String, String> sorts);

    /**
     * 分页条件查询的总数
     *
     * @param params
     * @return
     */
    Long likeCount(UserMapping params);


    /**
     * 保存UserMapping
     *
     * @param userMappings
     */
    void addUserMappings(List<UserMapping> userMappings);

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    UserMapping queryUserMapping(String id);

    /**
     * 根据条件查询数据
     *
     * @param condition
     * @return
     */
    UserMapping queryUerMappingByCondition(String condition);

    /**
     * 批量删除数据
     *
     * @param ids
     */
    void removeUserMappings(List<String> ids);

    /**
     * 更新数据
     *
     * @param userMappings
     */
    void updateUserMappings(List<UserMapping> userMappings);

    /**
     * 查询所有的用户
     *
     * @return
     */
    List<UserMapping> queryAllUserMappings();

    /**
     * 根据名称查询
     *
     * @param name
     * @return
     */
    UserMapping queryUerMappingByName(String name);

    /**
     * 根据ids查询数据
     *
     * @param ids
     * @param fileds
     * @return
     */
    List<UserMapping> queryUserMappingByFields(Set<String> ids, String... fileds);

    /**
     * 删除所有的表数据，迁移前使用
     */
    void removeMigrationData();
}
