/*
 * Declares storage for UserMapping records: a paged listing with a Long count over the same
 * example entity, batch add, update and removal, lookups by id, title or name, a no-argument
 * listing, a field-limited fetch over a set of user ids, and a migration-data clear.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.model.sflow.UserMapping;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 用户映射持久层
 */
public interface UserMappingPersistence
{

    Long likeCount(UserMapping entity);

    void addUserMappings(List<UserMapping> userMappins);

    UserMapping queryUserMapping(String id);

    UserMapping queryUerMappingByCondition(String title);

    void removeUserMappings(List<String> ids);

    void updateUserMappings(List<UserMapping> userMappins);

    List<UserMapping> queryUserMappingByPage(UserMapping entity, Integer pageNum, Integer pageSize, Map<String, String> fuzzyQueryMap);

    List<UserMapping> queryAllUserMappings();

    UserMapping queryUerMappingByName(String name);

    List<UserMapping> queryUserMappingByFields(Set<String> userIds, String[] fields);

    void removeMigrationData();

}
