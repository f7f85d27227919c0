package com.drarano.dview8.common.model.template;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 指标模板
 */
@Document(collection = "DView8_MonitorTemplate")
public class MonitorTemplate {
}
