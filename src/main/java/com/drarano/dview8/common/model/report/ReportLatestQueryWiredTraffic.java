package com.drarano.dview8.common.model.report;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * A latest-query item of the wired traffic report.
 */
@Document(collection = "DView8_ReportLatestQueryPortTraffic")
public class ReportLatestQueryWiredTraffic extends ReportLatestQueryItem {
}
