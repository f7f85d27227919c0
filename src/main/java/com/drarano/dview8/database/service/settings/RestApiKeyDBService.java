/*
 * Contract for REST API keys: create, update and delete by id, lookup by name, key value or user
 * id, a key check, a status change, filtered paging with a matching count, and removal for an id
 * list.
 */
package com.drarano.dview8.database.service.settings;

import com.drarano.dview8.common.model.basic.RestApiKey;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;

public interface RestApiKeyDBService {

    RestApiKey selectRestApiKeyByName(String name);

    List<RestApiKey> queryRestApiKeyByUserId(String id, String... field);

    void createRestApiKey(RestApiKey restApiKey);

    void createRestApiKeys(List<RestApiKey> restApiKeys);

    void updateRestApiKey(RestApiKey restApiKey);

    void deleteRestApiKey(String id);

    void deleteRestApiKeys(List<String> keyIds);
    
    RestApiKey queryRestApiKeyById(String id);

    RestApiKey queryRestApiKeyBykey(String key);

    Boolean checkKey(String key);
    
    public Boolean modifyRestApiKeyStatus(String keyId, Integer status);

    public Boolean removeMigrationData() throws Exception;
    
    /**
     * The sorts argument is a LinkedMap, which keeps insertion order, so the order in which
     * callers add sort entries is the order an implementation receives them. countRestApiKey takes
     * the same three filters without paging.
     */
    public List<RestApiKey> queryRestApiKey(List<String> inquiredId, String appName, String enabled, Integer pageNo,
            Integer pageSize, LinkedMap<String, String> sorts);

    public long countRestApiKey(List<String> inquiredId, String appName, String enabled);
    
    void removeRestApiKeyByUserIds(List<String> orgList);

}
