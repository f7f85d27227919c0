/*
 * A MongoDB document holding one user's dashboard preferences. The user id is the document key, so
 * each user has at most one such document. It names one dashboard and carries a list of
 * per-dashboard settings.
 */
package com.drarano.dview8.common.model.user;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 用户偏好设置
 */
@Document(collection = "DView8_UserPreferenceSettings")
public class UserPreferenceSettings {

    /**
     * Mapped to _id, so two settings documents never share a user id.
     */
    @Id
    private String userId;

    private String userDashboardId;

    /**
     * Left null until set, because nothing here creates an empty list.
     */
    private List<UserDashboardSettings> userDashboardPreferences;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDashboardId() {
        return userDashboardId;
    }

    public void setUserDashboardId(String userDashboardId) {
        this.userDashboardId = userDashboardId;
    }

    public List<UserDashboardSettings> getUserDashboardPreferences() {
        return userDashboardPreferences;
    }

    public void setUserDashboardPreferences(List<UserDashboardSettings> userDashboardPreferences) {
        this.userDashboardPreferences = userDashboardPreferences;
    }
}
