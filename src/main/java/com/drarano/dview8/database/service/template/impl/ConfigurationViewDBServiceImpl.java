/*
 * Spring service that reads and writes configuration views through ConfigurationViewPersistence
 * and fetches device profile data through DeviceConfigInfoPersistence, passing each argument
 * straight through with no checks.
 */
package com.drarano.dview8.database.service.template.impl;

import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.template.ConfigurationView;
import com.drarano.dview8.database.repository.monitor.DeviceConfigInfoPersistence;
import com.drarano.dview8.database.repository.template.ConfigurationViewPersistence;
import com.drarano.dview8.database.service.template.ConfigurationDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigurationViewDBServiceImpl implements ConfigurationDBService {
    
    @Autowired
    private ConfigurationViewPersistence configurationViewPersistence;
    @Autowired
    private DeviceConfigInfoPersistence deviceConfigInfoPersistence;

    @Override
    public ConfigurationView queryBy(String moduleName, String configCategory) {
        // Finds one view by the pair of module name and config category.
        return configurationViewPersistence.queryBy(moduleName, configCategory);
    }

    @Override
    public void createConfigurationViews(List<ConfigurationView> list) {
        // The list is sent as given, so empty or null input is left to the store.
        configurationViewPersistence.createConfigurationViews(list);
    }

    @Override
    public JSONObject getProfileInfo(String deviceId, String label) {
        // Profile info comes from the device config store's getDeviceInfo, looked up by device id
        // and label, and is returned as a fastjson JSONObject.
        return deviceConfigInfoPersistence.getDeviceInfo(deviceId, label);
    }
}
