/*
 * Forwards user mapping reads and writes to UserMappingPersistence, adding defaults and guards in
 * front of some calls. The paged query gets page size 10, page 1 and createTime descending when
 * the caller passes null, non-positive or empty values. add skips empty lists, and lookup by id
 * returns null for a null id without querying. The remaining methods pass their arguments through
 * unchanged.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.model.sflow.UserMapping;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.sflow.UserMappingPersistence;
import com.drarano.dview8.database.service.sflow.UserMappingDBService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserMappingDBServiceImpl implements UserMappingDBService {

    @Autowired
    private UserMappingPersistence userMappingPersistence;

    @Override
    public List<UserMapping> queryUserMappingByPage(
            UserMapping userMapping, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // Example: pageNo 0 and pageSize -5 become page 1 of 10 rows.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (sorts == null || sorts.isEmpty()) {
            // LinkedMap keeps sort keys in insertion order; the default holds only createTime
            // descending, so the newest mappings come first.
            sorts = new LinkedMap<>();
            sorts.put("createTime", "DESC");
        }
        return userMappingPersistence.queryUserMappingByPage(userMapping, pageNo, pageSize, sorts);
    }

    @Override
    public Long likeCount(UserMapping userMapping) {
        return userMappingPersistence.likeCount(userMapping);
    }

    @Override
    public void addUserMappings(List<UserMapping> userMappings) {
        // An empty list never reaches the persistence layer, so nothing is written.
        if (!Utils.isEmpty(userMappings)) {
            userMappingPersistence.addUserMappings(userMappings);
        }
    }

    @Override
    public UserMapping queryUserMapping(String id) {
        // A null id short-circuits to null without touching the persistence layer.
        if (id == null){
            return null;
        }
        return userMappingPersistence.queryUserMapping(id);
    }

    @Override
    public UserMapping queryUerMappingByCondition(String param) {
        return userMappingPersistence.queryUerMappingByCondition(param);
    }

    @Override
    public void removeUserMappings(List<String> ids) {
        userMappingPersistence.removeUserMappings(ids);
    }

    @Override
    public void updateUserMappings(List<UserMapping> userMappingList) {
        userMappingPersistence.updateUserMappings(userMappingList);
    }

    @Override
    public List<UserMapping> queryAllUserMappings() {
        return userMappingPersistence.queryAllUserMappings();
    }

    @Override
    public UserMapping queryUerMappingByName(String userName) {
        return userMappingPersistence.queryUerMappingByName(userName);
    }

    @Override
    public List<UserMapping> queryUserMappingByFields(Set<String> macList, String... fields) {
        return userMappingPersistence.queryUserMappingByFields(macList, fields);
    }

    @Override
    public void removeMigrationData() {
        userMappingPersistence.removeMigrationData();
    }
}
