/*
 * Spring service that guards attribute-category calls and then hands them to
 * AttributeCategoryPersistence, its one injected field. Writes and lookups by id, ids or name
 * first test their argument with Utils.isEmpty or a null check, and return null or do nothing
 * instead of reaching the store. The paged search fills in page number, page size and sort order
 * before it delegates, and the count method takes the same filters without paging.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.AttributeCategory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.AttributeCategoryPersistence;
import com.drarano.dview8.database.service.template.AttributeCategoryDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 允许实例配置的属性目录
 *
 */
@Service
public class AttributeCategoryDBServiceImpl implements AttributeCategoryDBService {
    @Autowired
    private AttributeCategoryPersistence attributeCategoryPersistence;

    @Override
    public AttributeCategory add(AttributeCategory attributeCategory) {
        // A null category never reaches insert, so the caller gets null instead of a stored
        // entity.
        if(attributeCategory == null) return null;
        return attributeCategoryPersistence.insert(attributeCategory);
    }

    @Override
    public AttributeCategory modifyById(String id, AttributeCategory attributeCategory) {
        if(Utils.isEmpty(id) || attributeCategory == null) return null;
        return attributeCategoryPersistence.updateById(id, attributeCategory);
    }

    @Override
    public void removeByIds(List<String> ids) {
        if(Utils.isEmpty(ids)) return;
        attributeCategoryPersistence.deleteAll(ids);
    }

    @Override
    public List<AttributeCategory> likeByNameAndDesc(String name, String description, Boolean isBuiltIn, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // Missing or non-positive paging falls back to defaults: for example, pageNo 0 and
        // pageSize null become page 1 of size 10.
        if(pageSize == null || pageSize <= 0) pageSize = 10;
        if(pageNo == null || pageNo <= 0) pageNo = 1;
        // With no sort given, a LinkedMap holding updateTime DESC becomes the only ordering; only
        // the local parameter is replaced, and the caller's map is not touched.
        if(sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return attributeCategoryPersistence.selectByNameAndDesc(name, description, isBuiltIn, pageNo, pageSize, sorts);
    }

    @Override
    public long countByNameAndDesc(String name, String description, Boolean isBuiltIn) {
        // Uses the same three filters as likeByNameAndDesc but no paging or sort.
        return attributeCategoryPersistence.countByNameAndDesc(name, description, isBuiltIn);
    }
    
    @Override
    public AttributeCategory queryById(String id) {
        if(Utils.isEmpty(id))return null;
        return attributeCategoryPersistence.selectById(id);
    }

    @Override
    public List<AttributeCategory> queryAll() {
        return attributeCategoryPersistence.selectAll();
    }

    @Override
    public AttributeCategory queryByName(String name) {
        if(Utils.isEmpty(name)) return null;
        return attributeCategoryPersistence.selectByName(name);
    }

    @Override
    public List<AttributeCategory> queryByIds(List<String> ids) {
        // An empty id list gives null, not an empty list, so callers must null-check the result.
        if(Utils.isEmpty(ids)) return null;
        return attributeCategoryPersistence.selectByIds(ids);
    }
}
