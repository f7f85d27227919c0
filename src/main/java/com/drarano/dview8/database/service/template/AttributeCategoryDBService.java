package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.AttributeCategory;

import java.util.List;
import java.util.Map;

/**
 * Persistence operations for attribute categories. When pairing a page with its total, pass
 * likeByNameAndDesc and countByNameAndDesc the same name, desc and showUserDefined values. The
 * count takes no page, pageSize or params arguments.
 */
public interface AttributeCategoryDBService {

    /**
     *
     * @method          add
     * @description     新增属性类别
     */
    AttributeCategory add(AttributeCategory category);

    /**
     *
     * @method          modifyById
     * @description     更新属性类别
     */
    AttributeCategory modifyById(String id,AttributeCategory category);

    /**
     *
     * @method          removeByIds
     * @description     删除属性类别
     */
    void removeByIds(List<String> ids);

    /**
     *
     * @method          likeByNameAndDesc
     * @description     分页查询属性类别
     */
    List<AttributeCategory> likeByNameAndDesc(String name, String desc, Boolean showUserDefined, Integer page, Integer pageSize, Map<String, String> params);

    /**
     *
     * @method          countByNameAndDesc
     * @description     根据模糊查询属性类别的数目
     */
    long countByNameAndDesc(String name, String desc, Boolean showUserDefined);

    /**
     *
     * @method          queryById
     * @description     查询ID对应的属性类别
     */
    AttributeCategory queryById(String categoryId);

    /**
     *
     * @method          queryAll
     * @description     查询所有属性类别
     */
    List<AttributeCategory> queryAll();

    /**
     *
     * @method          queryByName
     * @description     通过属性类别名称查询属性类别
     */
    AttributeCategory queryByName(String categoryName);

    /**
     *
     * @method          queryByIds
     * @description     查询多个ID对应的属性类别
     */
    List<AttributeCategory> queryByIds(List<String> ids);
}
