package com.drarano.dview8.common.model.monitor;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 主机已安装软件
 */
@Document(collection = "DView8_Software")
public class Software {
}
