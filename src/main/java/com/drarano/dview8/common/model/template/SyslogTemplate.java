/*
 * Holds one syslog template stored in the DView8_SyslogTemplate collection, as a bean of strings
 * and one flag with no logic of its own.
 */
package com.drarano.dview8.common.model.template;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Syslog template.
 */
@Document(collection = "DView8_SyslogTemplate")
public class SyslogTemplate {

    /**
     * Spring Data MongoDB maps this field to the document's _id, so syslogTemplateId is unique per
     * stored template. The store generates it when it is null at save time.
     */
    @Id
    private String syslogTemplateId;

    private String syslogTemplateName;

    private String description;

    private String eventType;

    /**
     * This is a Boolean wrapper, so it is null when the stored document lacks it. Unboxing it
     * straight into a boolean test would throw NullPointerException.
     */
    private Boolean isBuiltIn;

    public String getSyslogTemplateId() {
        return syslogTemplateId;
    }

    public void setSyslogTemplateId(String syslogTemplateId) {
        this.syslogTemplateId = syslogTemplateId;
    }

    public String getSyslogTemplateName() {
        return syslogTemplateName;
    }

    public void setSyslogTemplateName(String syslogTemplateName) {
        this.syslogTemplateName = syslogTemplateName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }
}
