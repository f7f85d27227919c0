package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.PortGlobalSetting;

import java.util.List;

/**
 * Port global settings. removeAll takes no filter, so every setting is cleared. batchAdd returns a
 * list, whereas batchModify returns nothing.
 */
public interface PortGlobalSettingDBService {

    /**
     * 查询全部
     */
    List<PortGlobalSetting> queryAll();

    /**
     * 批量添加
     *
     * @param portGlobalSettings 参数
     * @return 结果
     */
    List<PortGlobalSetting> batchAdd(List<PortGlobalSetting> portGlobalSettings);

    /**
     * 删除全部
     */
    void removeAll();

    /**
     * 根据类别查询
     * @param globalType
     */
    PortGlobalSetting queryByType(String globalType);

    /**
     * 批量更新
     * @param portGlobalSettings
     */
    void batchModify(List<PortGlobalSetting> portGlobalSettings);

    /**
     * 查询所有带宽接口
     */
    List<PortGlobalSetting> queryAllBandwidths();
}
