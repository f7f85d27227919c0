/*
 * Declares storage operations for configuration categories: lookups by id or id list, name-based
 * and paged fuzzy queries with likeCount as the total, batch create, update and delete, a
 * quick-category listing, and migration data removal. updateConfigurationCategorys also takes a
 * list of configuration templates, so callers hand the affected templates over in the same call as
 * the categories. For filters the named methods do not cover, query accepts a Spring Data MongoDB
 * Query.
 */
package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.ConfigurationCategory;
import com.drarano.dview8.common.model.template.ConfigurationTemplate;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface ConfigurationCategoryDBService {

    /**
     * 根据ID查询配置信息分类
     */
    ConfigurationCategory queryConfigurationCategoryById(final String id);

    /**
     * 查询所有配置信息分类数据
     */
    List<ConfigurationCategory> queryAll();

    /**
     * 查询所有配置信息分类名称
     *
     * @param configurationCategory
     */
    List<ConfigurationCategory> queryAllByConfigCategoryName(final ConfigurationCategory configurationCategory);

    /**
     * (分页)条件模糊查询配置信息分类
     *
     * @param op
     * @param page
     * @param pageSize
     * @param extraKeyParams
     */
    List<ConfigurationCategory> queryCfgCategorysWithPage(final ConfigurationCategory op, final Integer page, final Integer pageSize, final Map<String, String> extraKeyParams);

    /**
     * 批量创建配置分类
     *
     * @param configurationCategorys
     */
    void createConfigurationCategorys(final List<ConfigurationCategory> configurationCategorys);

    /**
     * 批量更新配置分类
     *
     * @param configurationCategorys
     * @param configurationTemplates
     */
    void updateConfigurationCategorys(final List<ConfigurationCategory> configurationCategorys, final List<ConfigurationTemplate> configurationTemplates);

    /**
     * 批量删除配置分类
     *
     * @param configurationCategoryIds
     */
    void deleteConfigurationCategorys(final List<String> configurationCategoryIds);

    /**
     * 查询模糊查询匹配的总数
     *
     * @param configurationCategory
     */
    Integer likeCount(ConfigurationCategory configurationCategory);

    /**
     * 快速查询分类
     */
    List<ConfigurationCategory> queryAllQuickCategory();

    /**
     * Batch lookup by id list; it returns a list rather than a map, so callers that need access by
     * id must index the result themselves.
     */
    List<ConfigurationCategory> queryConfigurationCategoryByIds(List<String> ids);

    void removeMigrationData();

    /**
     * Runs a caller-built Spring Data MongoDB Query, so the criteria, sorting and skip or limit
     * all come from the caller.
     */
    List<ConfigurationCategory> query(Query query);
}
