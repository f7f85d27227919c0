/*
 * Declares lookup of one ConfigurationView by a view id and a cgtId, and batch creation of views.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.ConfigurationView;

import java.util.List;

public interface ConfigurationViewPersistence {
    ConfigurationView queryBy(String viewId,String cgtId);
    void createConfigurationViews(List<ConfigurationView> configurationViews);
}
