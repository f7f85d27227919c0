/*
 * Declares the storage contract for attribute templates: single and list lookups by id, name,
 * category or vendor, a paged search with a separate count, and create, modify and delete by ids.
 * The paged query filters on category, vendor, name, built-in flag and key, while
 * countByNameAndDesc takes name, description, category, built-in flag and vendor, so a caller
 * showing a page and its total must map its filters onto both.
 */
package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.AttributeTemplate;

import java.util.List;
import java.util.Map;

/**
 * 属性模版操作接口，包含模版的增删改查操作.
 *
 */
public interface AttributeTemplateDBService {

    // 添加属性模版
    AttributeTemplate add(AttributeTemplate template);

    // 查询ID对应的属性模版
    AttributeTemplate queryById(String id);

    // 更新属性模版
    AttributeTemplate modifyById(String id, AttributeTemplate template);

    // 根据ID删除模版
    void removeByIds(List<String> ids);

    // 分页查询属性模版
    List<AttributeTemplate> queryByCategoryIdAndVendorIdAndName(String categoryId, String vendorId, String name, Boolean isBuiltIn,
                                                                String key, Integer page, Integer pageSize, Map<String, String> extraParams);

    // 模糊查询属性模版分页数
    long countByNameAndDesc(String name, String desc, String categoryId, Boolean builtIn, String vendorId);

    // 根据类别ID查询属性模版
    AttributeTemplate queryByCategoryId(String categoryId);

    /**
     * Returns one template for a name, not a list.
     */
    AttributeTemplate queryByName(String name);

    List<AttributeTemplate> queryAttributeTemplateIn(List<String> ids);

    /**
     * List counterpart of queryByCategoryId, which returns only a single template for the same
     * category id.
     */
    List<AttributeTemplate> queryTemplatesByCategoryId(String categoryId);

    /**
     * Returns every template for one vendor id as a list.
     */
    List<AttributeTemplate> queryTemplatesByVendorId(String vendorId);

    /**
     *
     * @method          queryAll
     * @description     查询所有属性模版
     */
    List<AttributeTemplate> queryAll();
}
