/*
 * Declares storage operations for ConfigurationTemplate records. It covers lookups by id, name,
 * category and vendor, and batch create, update, delete and save-or-update. Paged searches return
 * either a list or a PageUtils. There are also field-limited reads through String varargs,
 * migration-data removal, and a raw Spring Data MongoDB Query.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.ConfigurationTemplate;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface ConfigurationTemplatePersistence {
    public ConfigurationTemplate queryConfigurationTemplateById(String id);

    public List<ConfigurationTemplate> queryAll();

    public List<ConfigurationTemplate> queryAllByConfigName(
            ConfigurationTemplate configurationTemplate);

    public List<ConfigurationTemplate> queryAllByConfigCategory(
            ConfigurationTemplate configurationTemplate);

    public List<ConfigurationTemplate> queryAllByVendorName(
            ConfigurationTemplate configurationTemplate);

    /**
     * Pair this with likeCount using the same probe object to get the total for these pages.
     */
    public List<ConfigurationTemplate> likeConfigurationTemplates(
            ConfigurationTemplate configurationTemplate, Integer page,
            Integer pageSize, Map<String, String> sort);

    public void createConfigurationTemplates(
            List<ConfigurationTemplate> configurationTemplates);

    public void updateConfigurationTemplates(
            List<ConfigurationTemplate> configurationTemplates);

    /**
     * Unlike deleteConfigurationCategorys, deletion here takes whole ConfigurationTemplate objects
     * rather than id strings.
     */
    public void deleteConfigurationTemplates(
            List<ConfigurationTemplate> configurationTemplates);

    public Integer likeCount(ConfigurationTemplate configurationTemplate);

    /**
     * Java resolves a call with only a list to this fixed-arity overload before it considers the
     * varargs form below. The other method is reached only when fields or an explicit array are
     * passed.
     */
    public List<ConfigurationTemplate> queryConfigurationTemplateIn(
            List<String> ids);

    /**
     * The criteria arrive as an untyped String-to-Object map, so the keys that are read are set by
     * the implementing class, not by this signature.
     */
    PageUtils<ConfigurationTemplate> queryPageByIds(Map<String, Object> map);

    /**
     * Returns a PageUtils directly, so it needs no separate count call, unlike
     * likeConfigurationTemplates.
     */
    PageUtils<ConfigurationTemplate> queryByCategoryNames(List<String> categoryIds,
                                                          String vendorId, String name, String description,
                                                          Integer page, Integer size, Map<String, String> sortMap);

    ConfigurationTemplate queryByConfigName(String configCategory);

    /**
     * Omitting fields passes an empty String array, not null.
     */
    List<ConfigurationTemplate> queryByConfigCategory(String id,String... fields);

    List<ConfigurationTemplate> queryConfigurationTemplateIn(List<String> configTemplateIds,String... fields);

    void saveOrUpdateConfigTemplates(List<ConfigurationTemplate> configurationTemplates);

    void removeMigrationData();

    List<ConfigurationTemplate> query(Query query);
}
