/*
 * Groups the UserDashboardSetting entries of one dashboard under a userDashboardId. The getter
 * shares the settings list rather than copying it, so callers that edit it change this object.
 */
package com.drarano.dview8.common.model.user;

import java.util.List;

/**
 * 一个仪表板的用户偏好设置
 */
public class UserDashboardSettings {

    private String userDashboardId;

    private List<UserDashboardSetting> settings;

    public String getUserDashboardId() {
        return userDashboardId;
    }

    public void setUserDashboardId(String userDashboardId) {
        this.userDashboardId = userDashboardId;
    }

    public List<UserDashboardSetting> getSettings() {
        return settings;
    }

    public void setSettings(List<UserDashboardSetting> settings) {
        this.settings = settings;
    }
}
