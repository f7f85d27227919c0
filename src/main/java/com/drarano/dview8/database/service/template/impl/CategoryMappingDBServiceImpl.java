/*
 * Stores and reads CategoryMapping records through CategoryMappingPersistence and passes each
 * argument straight through, with no null or emptiness checks of its own. An update changes only
 * the category id, which travels to updateById in a one-entry field map, so other fields of the
 * passed model are never written.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.CategoryMapping;
import com.drarano.dview8.database.repository.template.CategoryMappingPersistence;
import com.drarano.dview8.database.service.template.CategoryMappingDBService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统默认目录与属性目录的属性转换
 *
 */
@Service
public class CategoryMappingDBServiceImpl implements CategoryMappingDBService {
    @Autowired
    private CategoryMappingPersistence categoryMappingPersistence;
    @Override
    public CategoryMapping add(CategoryMapping model) {
        CategoryMapping newModel = categoryMappingPersistence.insert(model);
        return newModel;
    }

    @Override
    public CategoryMapping queryById(String id) {
        CategoryMapping model = categoryMappingPersistence.selectById(id);
        return model;
    }

    @Override
    public CategoryMapping modifyCategoryIdById(String id, CategoryMapping model) {
        // Only categoryId is put in the update map. The model must be non-null, because
        // getCategoryId is called on it before the store is reached.
        Map<String, Object> updateFields = new HashMap<>();
        updateFields.put("categoryId", model.getCategoryId());
        CategoryMapping updatedModel = categoryMappingPersistence.updateById(id, updateFields);
        return updatedModel;
    }

    @Override
    public List<CategoryMapping> queryAll() {
        return categoryMappingPersistence.selectAll();
    }

    @Override
    public long count() {
        return categoryMappingPersistence.count();
    }

    @Override
    public CategoryMapping queryByNameAndCategoryType(String defaultName, String categoryType) {
        // Finds one mapping by the pair of default name and category type.
        return categoryMappingPersistence.selectByNameAndCategoryType(defaultName, categoryType);
    }
}
