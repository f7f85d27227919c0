/*
 * Declares persistence operations for UserPreferenceSettings: lookup by id, bulk create, update
 * and delete, listing all entries, lookups by one or several user dashboard ids, and dropData.
 */
package com.drarano.dview8.database.service.user;

import com.drarano.dview8.common.model.user.UserPreferenceSettings;

import java.util.List;

public interface UserPreferenceSettingsDBService {


    /**
     * 根据展示首页Id查询用户信息
     * @param id
     * @return
     */
    public UserPreferenceSettings queryUserPreferenceSettingsById(String id);

    /**
     * 创建受影响用户信息信息列表
     * @param userStatisticsInfo
     */
    public void createUserPreferenceSettings(List<UserPreferenceSettings> userStatisticsInfo);

    /**
     * 修改用户信息
     * @param userStatisticsInfo
     */
    public void updateUserPreferenceSettings(List<UserPreferenceSettings> userStatisticsInfo);

    /**
     * 删除用户
     * @param ids
     */
    public void deleteUsersPreferenceSettings(List<String> ids);

    /**
     * 获取用户信息列表
     * @return
     */
    public List<UserPreferenceSettings> queryAllUserPreferenceSettings();

    /**
     * Takes a single homeId and returns a list, whereas queryByUserDashboardId below accepts
     * several dashboard ids at once.
     */
    public List<UserPreferenceSettings> queryAppleHomeByUserDashboardId(String homeId);

    public void dropData();
    
    public List<UserPreferenceSettings> queryByUserDashboardId(List<String> userDashboardIds);

}
