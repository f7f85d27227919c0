package com.drarano.dview8.common.model.report;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Trap 报表的一行数据
 */
@Document(collection = "DView8_ReportTrap")
public class ReportTrap extends ReportItem {
}
