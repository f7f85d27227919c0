/*
 * Holds only an _id and the latestQueryReportId link. Its own @Document names
 * DView8_ReportLatestQueryItem, while each subclass declares a collection of its own, so where a
 * row is stored depends on the runtime class that is saved.
 */
package com.drarano.dview8.common.model.report;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * One item row of a latest query, tied to it by latestQueryReportId; the subclasses say which
 * collection (syslog, trap or wired traffic) it is kept in.
 */
@Document(collection = "DView8_ReportLatestQueryItem")
public class ReportLatestQueryItem {

    @Id
    private String id;

    /**
     * Holds the id of the owning ReportLatestQuery; nothing here checks that such a query exists.
     */
    private String latestQueryReportId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatestQueryReportId() {
        return latestQueryReportId;
    }

    public void setLatestQueryReportId(String latestQueryReportId) {
        this.latestQueryReportId = latestQueryReportId;
    }
}
