/*
 * Spring service that checks its arguments and passes each REST API key request to the injected
 * RestApiKeyPersistence. Writes, deletes and lookups are skipped when their input is null or
 * reported empty by Utils.isEmpty; the skipped call returns nothing, false or null instead of
 * reaching storage. The paged listing fills in default paging and sorting before it queries.
 * countRestApiKey takes the same filters without paging, so the two calls together give one page
 * and the total.
 */
package com.drarano.dview8.database.service.settings.impl;

import com.drarano.dview8.common.model.basic.RestApiKey;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.settings.RestApiKeyPersistence;
import com.drarano.dview8.database.service.settings.RestApiKeyDBService;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RestApiKeyDBServiceImpl implements RestApiKeyDBService {

    /**
     * Set by Spring field injection; every method delegates to it, and the class keeps no state of
     * its own.
     */
    @Autowired
    private RestApiKeyPersistence restApiKeyPersistence;

    @Override
    public void createRestApiKey(RestApiKey restApiKey) {
        if (restApiKey != null) {
            restApiKeyPersistence.createRestApiKey(restApiKey);
        }
    }

    @Override
    public void updateRestApiKey(RestApiKey restApiKey) {
        if (restApiKey != null) {
            restApiKeyPersistence.updateRestApiKey(restApiKey);
        }
    }

    @Override
    public void deleteRestApiKey(String id) {
        if (!Utils.isEmpty(id)) {
            restApiKeyPersistence.deleteRestApiKey(id);
        }
    }

    @Override
    public RestApiKey queryRestApiKeyById(String id) {
        // Only null is rejected here, so an empty string still reaches the persistence lookup,
        // unlike the other id-taking methods that check with Utils.isEmpty.
        if (id == null) return null;
        return restApiKeyPersistence.queryRestApiKeyById(id);
    }

    @Override
    public void createRestApiKeys(List<RestApiKey> restApiKeys) {
        if (!Utils.isEmpty(restApiKeys)) {
            restApiKeyPersistence.createRestApiKeys(restApiKeys);
        }
    }

    @Override
    public void deleteRestApiKeys(List<String> restKeyIds) {
        if (!Utils.isEmpty(restKeyIds)) {
            restApiKeyPersistence.deleteRestApiKeys(restKeyIds);
        }
    }

    @Override
    public Boolean checkKey(String key) {
        if (!Utils.isEmpty(key)) {
            return restApiKeyPersistence.checkKey(key);
        }
        // An empty key is reported as not valid and never reaches storage.
        return false;
    }

    @Override
    public Boolean modifyRestApiKeyStatus(String id, Integer status) {
        if (!Utils.isEmpty(id) && status != null) {
            return restApiKeyPersistence.updateRestApiKeyStatus(id, status);
        }
        // Returns false without touching storage when the id is empty or the status is null.
        return false;
    }

    @Override
    public RestApiKey queryRestApiKeyBykey(String key) {
        if (!Utils.isEmpty(key)) {
            return restApiKeyPersistence.selectRestApiKeyBykey(key);
        }
        return null;
    }

    @Override
    public List<RestApiKey> queryRestApiKeyByUserId(String userId, String... fields) {
        if (!Utils.isEmpty(userId)) {
            return restApiKeyPersistence.selectRestApiKeyByUserId(userId, fields);
        }
        // When userId is empty the caller gets null rather than an empty list, so the result needs
        // a null check.
        return null;
    }

    @Override
    public Boolean removeMigrationData() throws Exception {
        return restApiKeyPersistence.removeMigrationData();
    }

    @Override
    public List<RestApiKey> queryRestApiKey(List<String> userIds, String name, String createdBy, Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts) {

        // Each default applies on its own: pageNo 0 and pageSize -5 become page 1 of 10 rows. A
        // missing or empty sort map is replaced by a new LinkedMap sorting on updateTime
        // descending, which leaves the caller's map unchanged.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return restApiKeyPersistence.selectRestApiKey(userIds, name, createdBy, pageNo, pageSize, sorts);
    }

    @Override
    public long countRestApiKey(List<String> userIds, String name, String createdBy) {
        return restApiKeyPersistence.count(userIds, name, createdBy);
    }

    @Override
    public void removeRestApiKeyByUserIds(List<String> userIds) {
        // No check here: userIds is passed on as given, even when null or empty.
        restApiKeyPersistence.removeRestApiKeyByUserIds(userIds);
    }

    @Override
    public RestApiKey selectRestApiKeyByName(String name) {
        if (!Utils.isEmpty(name)) {
            return restApiKeyPersistence.selectRestApiKeyByName(name);
        }
        return null;
    }

}
