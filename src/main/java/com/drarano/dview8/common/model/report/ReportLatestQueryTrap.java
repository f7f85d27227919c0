package com.drarano.dview8.common.model.report;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * A latest-query item of the trap report.
 */
@Document(collection = "DView8_ReportLatestQueryTrap")
public class ReportLatestQueryTrap extends ReportLatestQueryItem {
}
