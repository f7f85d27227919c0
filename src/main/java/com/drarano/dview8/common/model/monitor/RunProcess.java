package com.drarano.dview8.common.model.monitor;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 主机运行进程
 */
@Document(collection = "DView8_RunProcess")
public class RunProcess {
}
