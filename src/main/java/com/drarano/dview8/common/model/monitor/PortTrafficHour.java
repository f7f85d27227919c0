package com.drarano.dview8.common.model.monitor;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 端口流量（小时）
 */
@Document(collection = "DView8_PortTraffic_Hour")
public class PortTrafficHour {
}
