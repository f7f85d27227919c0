package com.drarano.dview8.common.model.report;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * A latest-query item of the syslog report.
 */
@Document(collection = "DView8_ReportLatestQuerySyslog")
public class ReportLatestQuerySyslog extends ReportLatestQueryItem {
}
