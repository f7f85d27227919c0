package com.drarano.dview8.common.model.monitor;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备指标设置
 */
@Document(collection = "DView8_DeviceMonitorSetting")
public class DeviceMonitorSetting {
}
