package com.drarano.dview8.common.model.monitor;

/**
 * 端口状态项: one entry of a port's status list (PortStatus.portStatusList).
 */
public class PortStatusItem {
}
