/*
 * Holds one widget's settings within a user's dashboard: a widgetId, a name, style, time and port
 * strings, and the deviceIds the widget covers. It is not a stored document on its own; it is held
 * in the settings list of UserDashboardSettings.
 */
package com.drarano.dview8.common.model.user;

import java.util.List;

/**
 * 仪表板部件的用户偏好设置
 */
public class UserDashboardSetting {

    private String widgetId;

    private String name;

    private String style;

    /**
     * time and port are free text that is never parsed here, so whatever format the caller sets is
     * kept unchanged.
     */
    private String time;

    private String port;

    private List<String> deviceIds;

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }
}
