/*
 * Spring service for configuration templates that passes each operation on to
 * ConfigurationTemplatePersistence, its single injected field. Input screening differs by method.
 * Some return null on null input, others return a new empty list built with Lists.newArrayList,
 * and list writes skip the store when the list is empty. Deletion turns ids into stub templates
 * that carry only the config id. The like-search defaults page number and size but passes its sort
 * map on as given.
 */
package com.drarano.dview8.database.service.template.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.template.ConfigurationTemplate;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.ConfigurationTemplatePersistence;
import com.drarano.dview8.database.service.template.ConfigurationTemplateDBService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class ConfigurationTemplateDBServiceImpl implements ConfigurationTemplateDBService {
    
    @Autowired
    private ConfigurationTemplatePersistence configurationTemplatePersistence;
    
    @Override
    public ConfigurationTemplate queryConfigurationTemplateById(String configId) {      
        // Only a null id is screened; an empty string still reaches the store.
        if (configId == null) return null;
        return configurationTemplatePersistence.queryConfigurationTemplateById(configId);
    }

    @Override
    public List<ConfigurationTemplate> queryAll() {
        return configurationTemplatePersistence.queryAll();
    }

    @Override
    public List<ConfigurationTemplate> likeConfigurationTemplates(ConfigurationTemplate tmpl, Integer pageNo,
                                                                  Integer pageSize, Map<String, String> sortMap) {

        // Paging defaults: pageNo 0 becomes 1 and pageSize null becomes 10. sortMap gets no
        // default here and reaches the store as passed, including null.
        if(pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if(pageSize == null || pageSize <=0) {
            pageSize = 10;
        }
        return configurationTemplatePersistence.likeConfigurationTemplates(tmpl, pageNo, pageSize, sortMap);
    }
    
    @Override
    public void createConfigurationTemplates(List<ConfigurationTemplate> configurations) {
        // An empty list ends the call before any insert is sent.
        if (Utils.isEmpty(configurations)) return;
        configurationTemplatePersistence.createConfigurationTemplates(configurations);
    }

    @Override
    public void updateConfigurationTemplates(List<ConfigurationTemplate> configurations) {
        if (Utils.isEmpty(configurations)) return;
        configurationTemplatePersistence.updateConfigurationTemplates(configurations);
    }

    @Override
    public void deleteConfigurationTemplates(List<String> configIds) {
        if (Utils.isEmpty(configIds)) return;
        // The store's delete takes template objects, so each id is wrapped in a new
        // ConfigurationTemplate with only configId set. For example, ids a and b become two stubs
        // in that order.
        List<ConfigurationTemplate> configurations = new ArrayList<ConfigurationTemplate>();
        for (String configId : configIds) {
            ConfigurationTemplate configuration = new ConfigurationTemplate();
            configuration.setConfigId(configId);
            configurations.add(configuration);
        }
        configurationTemplatePersistence.deleteConfigurationTemplates(configurations);
    }

    @Override
    public Integer likeCount(ConfigurationTemplate configuration) {
        return configurationTemplatePersistence.likeCount(configuration);
    }

    @Override
    public List<ConfigurationTemplate> queryConfigurationTemplateIn(List<String> configIds) {
        // Only null returns null; an empty list is still passed to the store.
        if (configIds == null) return null;
        return configurationTemplatePersistence.queryConfigurationTemplateIn(configIds);
    }

    @Override
    public List<ConfigurationTemplate> queryConfigurationTemplateIn(List<String> configIds, String... fileds) {
        // This overload returns a new empty list for empty ids, and the field names in fileds go
        // to the store as given.
        if (Utils.isEmpty(configIds)) return Lists.newArrayList();
        return configurationTemplatePersistence.queryConfigurationTemplateIn(configIds, fileds);
    }

    @Override
    public PageUtils<ConfigurationTemplate> queryPageByIds(Map<String, Object> map) {
        // The parameter map goes to the store untouched, and no keys are read or checked here.
        return configurationTemplatePersistence.queryPageByIds(map);
    }

    @Override
    public PageUtils<ConfigurationTemplate> queryByCategoryNames(List<String> categoryNames, String templateName,
                                                    String method, String vendorName, Integer pageNo, Integer pageSize, Map<String, String> sortMap) {
        // Paging and sort arguments get no defaults here; they reach the store exactly as passed.
        return configurationTemplatePersistence.queryByCategoryNames(categoryNames, templateName, method, vendorName, pageNo, pageSize, sortMap);
    }

    @Override
    public List<ConfigurationTemplate> queryAllByConfigName(ConfigurationTemplate configuration) {
        // Each queryAllBy method needs a non-null template with its matching field set (name,
        // category or vendor name), and returns null otherwise.
        if(configuration==null || configuration.getConfigName()==null)
            return null;
        return configurationTemplatePersistence.queryAllByConfigName(configuration);
    }

    @Override
    public List<ConfigurationTemplate> queryAllByConfigCategory(ConfigurationTemplate configuration) {
        if(configuration==null || configuration.getConfigCategory()==null)
            return null;
        return configurationTemplatePersistence.queryAllByConfigCategory(configuration);
    }

    @Override
    public List<ConfigurationTemplate> queryAllByVendorName(ConfigurationTemplate configuration) {
        if(configuration==null || configuration.getVendorName()==null)
            return null;
        return configurationTemplatePersistence.queryAllByVendorName(configuration);
    }

    @Override
    public ConfigurationTemplate queryByConfigName(String configName) {
        // An empty name gives null, not a lookup.
        if(Utils.isEmpty(configName)) return null;
        return configurationTemplatePersistence.queryByConfigName(configName);
    }

    @Override
    public List<ConfigurationTemplate> queryByConfigCategory(String category, String... fileds) {
        // An empty category gives a new empty list rather than null, so callers can iterate at
        // once.
        if(Utils.isEmpty(category)) return Lists.newArrayList();
        return configurationTemplatePersistence.queryByConfigCategory(category, fileds);
    }

    @Override
    public void saveOrUpdateConfigTemplates(List<ConfigurationTemplate> configurations) {
        if (Utils.isEmpty(configurations)) return;
        // Empty lists are dropped before the store's save-or-update call.
        configurationTemplatePersistence.saveOrUpdateConfigTemplates(configurations);
    }

    @Override
    public void removeMigrationData() {
        configurationTemplatePersistence.removeMigrationData();
    }

    @Override
    public List<ConfigurationTemplate> query(Query query) {
        // Passes a raw MongoDB Query through with no checks.
        return configurationTemplatePersistence.query(query);
    }

}
