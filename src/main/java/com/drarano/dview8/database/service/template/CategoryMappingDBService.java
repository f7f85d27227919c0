package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.CategoryMapping;

import java.util.List;

/**
 * Persistence for the mapping from multi-domain application device categories to execution engine
 * device categories. It offers add, lookup, count and a category id update, with no delete.
 */
public interface CategoryMappingDBService {
    /**
     * @param categoryMapping 需要插入的数据
     * @method add
     * @description 添加多域应用设备类别到执行引擎设备类别的映射表数据
     */
    CategoryMapping add(CategoryMapping categoryMapping);

    /**
     * @param id 需要查询的ID
     * @method queryById
     * @description 根据ID查询映射表数据
     */
    CategoryMapping queryById(String id);

    /**
     * @param id 需要更新的ID
     * @method modifyCategoryIdById
     * @description 根据ID更新执行引擎设备类别
     */
    CategoryMapping modifyCategoryIdById(String id, CategoryMapping categoryMapping);

    /**
     * @method queryAll
     * @description 查询所有映射表数据
     */
    List<CategoryMapping> queryAll();

    /**
     *
     * @method          count
     * @description     查询所有映射表数量
     */
    long count();

    /**
     * The lookup is keyed on both name and categoryType, so both values must be supplied to find a
     * mapping.
     */
    CategoryMapping queryByNameAndCategoryType(String name, String categoryType);
}
