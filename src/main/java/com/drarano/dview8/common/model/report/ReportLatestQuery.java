/*
 * Stored in DView8_ReportLatestQuery with id as _id. userId and type together say whose query it
 * was and for which report type.
 */
package com.drarano.dview8.common.model.report;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The latest report query a user ran for one report type.
 */
@Document(collection = "DView8_ReportLatestQuery")
public class ReportLatestQuery {

    /**
     * If left null before the first save, Spring Data MongoDB fills it with a generated ObjectId
     * string.
     */
    @Id
    private String id;

    private String userId;

    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
