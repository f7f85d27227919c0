/*
 * Declares storage operations for configuration templates: lookups by id, id list, name, category
 * and vendor, a fuzzy paged search with likeCount as the total, batch create, update, delete and
 * save-or-update, and migration data removal. queryPageByIds and queryByCategoryNames return a
 * PageUtils page, while likeConfigurationTemplates returns a bare list, so callers of the latter
 * get totals from likeCount. A raw Spring Data MongoDB Query can be passed to query.
 */
package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.ConfigurationTemplate;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface ConfigurationTemplateDBService {

    /**
     * 根据ID查询配置信息模板
     */
    ConfigurationTemplate queryConfigurationTemplateById(final String id);

    /**
     * 查询所有配置信息模板数据
     */
    List<ConfigurationTemplate> queryAll();

    /**
     * 查询所有配置模板名称
     *
     * @param configurationTemplate
     */
    List<ConfigurationTemplate> queryAllByConfigName(final ConfigurationTemplate configurationTemplate);

    /**
     * 查询所有配置模板分类名称
     *
     * @param configurationTemplate
     */
    List<ConfigurationTemplate> queryAllByConfigCategory(final ConfigurationTemplate configurationTemplate);

    /**
     * 查询所有配置模板厂商名称
     *
     * @param configurationTemplate
     */
    List<ConfigurationTemplate> queryAllByVendorName(final ConfigurationTemplate configurationTemplate);


    /**
     * (分页)条件模糊查询配置信息模板
     *
     * @param op
     * @param page
     * @param pageSize
     * @param extraKeyParams
     */
    List<ConfigurationTemplate> likeConfigurationTemplates(final ConfigurationTemplate op, final Integer page, final Integer pageSize, final Map<String, String> extraKeyParams);

    /**
     * 批量创建配置模板
     *
     * @param configurationTemplates
     */
    void createConfigurationTemplates(final List<ConfigurationTemplate> configurationTemplates);

    /**
     * 批量更新配置模板
     *
     * @param configurationTemplates
     */
    void updateConfigurationTemplates(final List<ConfigurationTemplate> configurationTemplates);

    /**
     * 批量删除配置模板
     *
     * @param configurationTemplates
     */
    void deleteConfigurationTemplates(final List<String> configurationTemplates);

    /**
     * 查询模糊查询匹配的总数
     *
     * @param configurationTemplate
     */
    Integer likeCount(ConfigurationTemplate configurationTemplate);

    /**
     * ids查询
     */
    List<ConfigurationTemplate> queryConfigurationTemplateIn(List<String> ids);

    /**
     * Overload of the ids-only lookup, with trailing varargs fields. Java prefers the fixed-arity
     * method, so a call that passes only ids binds to the overload above. This one runs only when
     * a field string or an explicit array is also passed.
     */
    List<ConfigurationTemplate> queryConfigurationTemplateIn(List<String> ids, String... fields);

    /**
     * ids查询(分页)
     *
     * @param params
     */
    PageUtils<ConfigurationTemplate> queryPageByIds(Map<String, Object> params);

    /**
     * 通过设备类型和设配厂商ID查询
     *
     * @param categoryNames
     * @param name
     * @param vendorId
     * @param desc
     * @param page
     * @param pageSize
     * @param params
     */
    PageUtils<ConfigurationTemplate> queryByCategoryNames(List<String> categoryNames, String name, String vendorId, String desc, Integer page
            , Integer pageSize, Map<String, String> params);


    /**
     * Returns a single template for a configuration name. By contrast, queryAllByConfigName takes
     * an example template and returns a list.
     */
    ConfigurationTemplate queryByConfigName(String configName);

    /**
     * Lookup by category id with optional field strings. When no field arguments are given, Java
     * passes an empty array, not null.
     */
    List<ConfigurationTemplate> queryByConfigCategory(String configCategoryId, String... fields);

    /**
     * Takes one list holding both new and existing templates, alongside the separate create and
     * update batch methods.
     */
    void saveOrUpdateConfigTemplates(List<ConfigurationTemplate> configurationTemplates);

    /**
     * Takes no argument and returns nothing, so callers get no count of removed data.
     */
    void removeMigrationData();

    /**
     * Runs a caller-built Query; criteria, sort and paging all come from the caller.
     */
    List<ConfigurationTemplate> query(Query query);
}
