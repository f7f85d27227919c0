/*
 * Holds one panel template as a mutable bean that Spring Data MongoDB reads from and writes to the
 * DView8_PanelTemplate collection. It has plain getters and setters and no logic or validation of
 * its own.
 */
package com.drarano.dview8.common.model.template;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Front panel template.
 */
@Document(collection = "DView8_PanelTemplate")
public class PanelTemplate {

    /**
     * Spring Data MongoDB stores panelId as the document's _id, so it must be unique in the
     * collection. A null value at save time lets the store generate one.
     */
    @Id
    private String panelId;

    private String panelName;

    private String panelDescription;

    /**
     * Every number and flag uses a wrapper type, so each can be null when the stored document
     * lacks it, which differs from 0 or false. Callers must check for null before unboxing.
     */
    private Integer interfaceCount;

    private Boolean isBuiltIn;

    private Boolean isSupportStack;

    private Integer monitoringInterval;

    /**
     * The getter and setter hand over the same Date object, so changing it through either side
     * changes this template's value too.
     */
    private Date updateTime;

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public String getPanelDescription() {
        return panelDescription;
    }

    public void setPanelDescription(String panelDescription) {
        this.panelDescription = panelDescription;
    }

    public Integer getInterfaceCount() {
        return interfaceCount;
    }

    public void setInterfaceCount(Integer interfaceCount) {
        this.interfaceCount = interfaceCount;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }

    public Boolean getIsSupportStack() {
        return isSupportStack;
    }

    public void setIsSupportStack(Boolean isSupportStack) {
        this.isSupportStack = isSupportStack;
    }

    public Integer getMonitoringInterval() {
        return monitoringInterval;
    }

    public void setMonitoringInterval(Integer monitoringInterval) {
        this.monitoringInterval = monitoringInterval;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
