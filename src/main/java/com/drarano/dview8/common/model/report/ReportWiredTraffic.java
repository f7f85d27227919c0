package com.drarano.dview8.common.model.report;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 有线流量报表的一行数据
 */
@Document(collection = "DView8_ReportPortTraffic")
public class ReportWiredTraffic extends ReportItem {
}
