/*
 * Persists one saved dashboard of a user as a document in DView8_UserDashboard. The dashboard's
 * widgets are stored inside that same document as an embedded list, not in a collection of their
 * own. The class is a plain holder: it sets no update time and checks no field itself, so whatever
 * saves it decides those values.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 用户仪表板
 */
@Document(collection = "DView8_UserDashboard")
public class UserDashboard {

    @Id
    private String id;

    private String userId;

    private String dashboardName;

    private Date updateTime;

    /**
     * The getter and setter share this exact list object, so adding or removing nodes through the
     * returned list changes the entity in place before any save.
     */
    private List<UserDashboardNode> customizeDashboard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDashboardName() {
        return dashboardName;
    }

    public void setDashboardName(String dashboardName) {
        this.dashboardName = dashboardName;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public List<UserDashboardNode> getCustomizeDashboard() {
        return customizeDashboard;
    }

    public void setCustomizeDashboard(List<UserDashboardNode> customizeDashboard) {
        this.customizeDashboard = customizeDashboard;
    }
}
