/*
 * Declares the storage operations for SyslogStatus records: insert, a single-record read for one
 * device, list reads for several devices, deletion by device, and clearing of stored data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.SyslogStatus;

import java.util.List;

public interface SyslogStatusDBService {

    SyslogStatus add(SyslogStatus syslogStatus);

    List<SyslogStatus> adds(List<SyslogStatus> syslogStatuses);

    long removeByDeviceIds(List<String> deviceIds);

    SyslogStatus queryByDeviceId(String deviceId);

    List<SyslogStatus> queryByDeviceIds(List<String> deviceIds);

    /**
     * Reached only when ext strings are supplied, since a call with just the list binds to the
     * fixed-arity overload.
     */
    List<SyslogStatus> queryByDeviceIds(List<String> deviceIds, String... ext);

    void dropData();
}
