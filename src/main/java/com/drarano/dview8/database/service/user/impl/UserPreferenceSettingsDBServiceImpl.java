/*
 * Reads and writes user preference settings through UserPreferenceSettingsPersistence. It guards
 * the input first: a null userId or an empty dashboard id or id list returns null, and an empty
 * list skips the write. selectAll and dropData pass through without checks.
 */
package com.drarano.dview8.database.service.user.impl;

import com.drarano.dview8.common.model.user.UserPreferenceSettings;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.user.UserPreferenceSettingsPersistence;
import com.drarano.dview8.database.service.user.UserPreferenceSettingsDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserPreferenceSettingsDBServiceImpl implements UserPreferenceSettingsDBService {

    @Autowired
    private UserPreferenceSettingsPersistence userPreferenceSettingsPersistence;

    /**
     * A null userId returns null without querying; other ids go straight to persistence.
     */
    @Override
    public UserPreferenceSettings queryUserPreferenceSettingsById(String userId) {
        if (userId == null) {
            return null;
        }
        return userPreferenceSettingsPersistence.queryUserPreferenceSettingsById(userId);
    }

    /**
     * A null or empty list is ignored silently, so callers get no signal that nothing was created.
     */
    @Override
    public void createUserPreferenceSettings(List<UserPreferenceSettings> users) {
        if (!Utils.isEmpty(users)) {
            userPreferenceSettingsPersistence.createUserPreferenceSettings(users);
        }
    }

    @Override
    public void updateUserPreferenceSettings(List<UserPreferenceSettings> users) {
        if (!Utils.isEmpty(users)) {
            userPreferenceSettingsPersistence.updateUserPreferenceSettings(users);
        }
    }

    @Override
    public void deleteUsersPreferenceSettings(List<String> userIds) {
        if (!Utils.isEmpty(userIds)) {
            userPreferenceSettingsPersistence.deleteUsersPreferenceSettings(userIds);
        }
    }

    @Override
    public List<UserPreferenceSettings> queryAllUserPreferenceSettings() {
        return userPreferenceSettingsPersistence.selectAll();
    }

    /**
     * Utils.isEmpty is applied to a String here, so an empty dashboard id returns null just as a
     * null one does.
     */
    @Override
    public List<UserPreferenceSettings> queryAppleHomeByUserDashboardId(String userDashboardId) {
        if(Utils.isEmpty(userDashboardId)){
            return null;
        }
        return userPreferenceSettingsPersistence.queryAppleHomeByUserDashboardId(userDashboardId);
    }

    @Override
    public void dropData() {
        userPreferenceSettingsPersistence.dropData();
    }

    /**
     * An empty id list returns null rather than an empty list, so callers must check for null.
     */
    @Override
    public List<UserPreferenceSettings> queryByUserDashboardId(List<String> userDashboardIds) {
        if(Utils.isEmpty(userDashboardIds)){
            return null;
        }
        return userPreferenceSettingsPersistence.queryByUserDashboardId(userDashboardIds);
    }
}
