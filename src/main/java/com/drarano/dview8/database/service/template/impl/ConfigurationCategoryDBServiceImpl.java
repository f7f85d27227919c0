/*
 * Spring service for configuration categories that wraps ConfigurationCategoryPersistence. It also
 * holds ConfigurationTemplatePersistence, so one call can update categories and their templates
 * together. The list writes skip the store when given an empty list, while the single-id and name
 * lookups return null on null input. The paged search defaults page number, size and sort before
 * delegating. A raw MongoDB Query can also be passed straight through.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.ConfigurationCategory;
import com.drarano.dview8.common.model.template.ConfigurationTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.ConfigurationCategoryPersistence;
import com.drarano.dview8.database.repository.template.ConfigurationTemplatePersistence;
import com.drarano.dview8.database.service.template.ConfigurationCategoryDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class ConfigurationCategoryDBServiceImpl implements ConfigurationCategoryDBService {
    
    @Autowired
    private ConfigurationCategoryPersistence configurationCategoryPersistence;
    /**
     * Used only by updateConfigurationCategorys, to send template changes alongside category
     * changes.
     */
    @Autowired
    private ConfigurationTemplatePersistence configurationTemplatePersistence;
    
    @Override
    public ConfigurationCategory queryConfigurationCategoryById(String configCategoryId) {
        // Only null is screened here, so an empty id string still goes to the store.
        if (configCategoryId == null) return null;
        return configurationCategoryPersistence.queryConfigurationCategoryById(configCategoryId);
    }

    @Override
    public List<ConfigurationCategory> queryAll() {
        return configurationCategoryPersistence.queryAll();
    }

    @Override
    public void createConfigurationCategorys(List<ConfigurationCategory> configurationCategorys) {
        if (Utils.isEmpty(configurationCategorys)) return;
        configurationCategoryPersistence.createConfigurationCategorys(configurationCategorys);
    }

    @Override
    public void updateConfigurationCategorys(List<ConfigurationCategory> configurationCategorys, List<ConfigurationTemplate> configurations) {
        // The two lists are checked on their own: categories are sent first, then templates. An
        // empty category list still lets template updates through, and the reverse also holds.
        if(!Utils.isEmpty(configurationCategorys))
        configurationCategoryPersistence.updateConfigurationCategorys(configurationCategorys);
        if(!Utils.isEmpty(configurations))
        configurationTemplatePersistence.updateConfigurationTemplates(configurations);
    }

    @Override
    public void deleteConfigurationCategorys(List<String> configCategoryIds) {
        // An empty id list ends the call before any delete is sent.
        if (Utils.isEmpty(configCategoryIds)) return;
        configurationCategoryPersistence.deleteConfigurationCategorys(configCategoryIds);
    }

    @Override
    public Integer likeCount(ConfigurationCategory configurationCategory) {
        return configurationCategoryPersistence.likeCount(configurationCategory);
    }

    @Override
    public List<ConfigurationCategory> queryAllQuickCategory() {
        return configurationCategoryPersistence.queryAllQuickCategory();
    }

    @Override
    public List<ConfigurationCategory> queryConfigurationCategoryByIds(List<String> configCategoryIds) {
        // No guard: the id list reaches the store as given, including null.
        return configurationCategoryPersistence.queryConfigurationCategoryByIds(configCategoryIds);
    }

    @Override
    public void removeMigrationData() {
        configurationCategoryPersistence.removeMigrationData();
    }

	@Override
	public List<ConfigurationCategory> queryCfgCategorysWithPage(ConfigurationCategory catagory, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // Invalid paging becomes page 1 of size 10: for example, pageNo -1 and pageSize 0 give 1
        // and 10.
        if(pageSize == null || pageSize <= 0)  pageSize = 10;
        if(pageNo == null || pageNo <= 0) pageNo = 1;
        // A missing or empty sort map is replaced locally by a LinkedMap that orders by updateTime
        // DESC.
        if(sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
		return configurationCategoryPersistence.selectCfgCategorysWithPage(catagory, pageNo, pageSize, sorts);
	}

    @Override
    public List<ConfigurationCategory> queryAllByConfigCategoryName(ConfigurationCategory configurationCategory) {
        // Both the category and its name must be non-null; otherwise null is returned and no query
        // runs.
        if(configurationCategory==null || configurationCategory.getConfigCategoryName()==null)
            return null;
        return configurationCategoryPersistence.queryAllByConfigCategoryName(configurationCategory);
    }

    @Override
    public List<ConfigurationCategory> query(Query query) {
        // Hands the caller's MongoDB Query to the store unchanged, without any of the checks
        // above.
        return configurationCategoryPersistence.query(query);
    }

}
