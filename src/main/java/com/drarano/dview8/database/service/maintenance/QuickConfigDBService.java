package com.drarano.dview8.database.service.maintenance;

import com.drarano.dview8.common.model.maintenance.QuickConfig;

import java.util.List;

/**
 * @description 快速配置操作类
 * 
 */
public interface QuickConfigDBService {

    /**
     * 保存快速配置
     * 
     * @param quickConfig 需要保存的快速配置
     */
    public void saveQuickConfig(QuickConfig quickConfig);
    
    /**
     * 通过id查询快速配置任务
     * @param id 配置ID
     * @return
     */
    public QuickConfig queryQuickConfigById(String id);
    
    /**
     * 更新快速配置
     * @param quickConfig 需要更新的快速配置实例
     */
    public void updateQuickConfig(QuickConfig quickConfig);
    
    /**
     * 通过id删除对应快速配置
     * @param id
     */
    public void deleteQuickConfig(String id);
    
    /**
     * 删除某个时间前的快速配置
     * @param num
     */
    public void removeQuickConfigs(int num);
    
    /**
     * 批量保存快速配置
     * @param quickConfigs 
     */
    public void saveQuickConfigs(List<QuickConfig> quickConfigs);

    /**
     * Clears the stored quick configurations. removeQuickConfigs above deletes them only according
     * to its num argument.
     */
    public void dropData();

}
