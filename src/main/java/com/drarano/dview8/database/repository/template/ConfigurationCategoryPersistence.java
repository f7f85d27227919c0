/*
 * Declares storage operations for ConfigurationCategory records. It covers batch create, update
 * and delete, and lookups by id, ids and name. It also has a paged search with a like-count,
 * removal of migration data, and a raw query that takes a Spring Data MongoDB Query, which ties
 * implementations to that library.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.ConfigurationCategory;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface ConfigurationCategoryPersistence {
    public ConfigurationCategory queryConfigurationCategoryById(String id);

    public List<ConfigurationCategory> queryAll();

    /**
     * Takes a whole ConfigurationCategory as the search probe rather than a plain name string.
     */
    public List<ConfigurationCategory> queryAllByConfigCategoryName(
            ConfigurationCategory configurationCategory);

    public void createConfigurationCategorys(
            List<ConfigurationCategory> configurationCategorys);

    public void updateConfigurationCategorys(
            List<ConfigurationCategory> configurationCategorys);

    public void deleteConfigurationCategorys(List<String> ids);

    /**
     * likeCount and selectCfgCategorysWithPage take the same ConfigurationCategory probe. Use one
     * probe for both so the total matches the pages. The boxed Integer result throws
     * NullPointerException if it is null when unboxed.
     */
    public Integer likeCount(ConfigurationCategory configurationCategory);

    public List<ConfigurationCategory> selectCfgCategorysWithPage(
            ConfigurationCategory configurationCategory, Integer currentPage,
            Integer currentLine, Map<String, String> sortMap);

    public List<ConfigurationCategory> queryAllQuickCategory();

    public List<ConfigurationCategory> queryConfigurationCategoryByIds(List<String> cgcids);

    void removeMigrationData();

    List<ConfigurationCategory> query(Query query);
}
