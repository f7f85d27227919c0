/*
 * Declares access to configuration views per device template: one view by device template id and
 * configuration name, a batch save, and profile details by device template id and file type,
 * returned as a fastjson JSONObject.
 */
package com.drarano.dview8.database.service.template;

import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.template.ConfigurationView;

import java.util.List;

public interface ConfigurationDBService {
    /**
     * 根据设备模板ID、配置模板名称获取配置模板
     * @param deviceTemplateId
     * @param configName
     */
    public ConfigurationView queryBy(String deviceTemplateId,String configName) ;

    /**
     * 保存配置模板数据到mongo
     * @param configurationViews
     */
    public void createConfigurationViews(List<ConfigurationView> configurationViews);

    /**
     * 获取配置文件详细信息
     * @param deviceTemplateId
     * @param fileType
     */
    JSONObject getProfileInfo(String deviceTemplateId, String fileType);
}
