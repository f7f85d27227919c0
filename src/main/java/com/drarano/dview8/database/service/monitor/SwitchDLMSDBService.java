/*
 * Declares the storage operations for SwitchDLMS records: insert, a single-record read for one
 * device, list reads for several devices, deletion by device, and clearing of stored data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.SwitchDLMS;

import java.util.List;

public interface SwitchDLMSDBService {

    SwitchDLMS add(SwitchDLMS switchDLMS);

    List<SwitchDLMS> adds(List<SwitchDLMS> switchDLMSS);

    long removeByDeviceIds(List<String> deviceIds);

    SwitchDLMS queryByDeviceId(String deviceId);

    List<SwitchDLMS> queryByDeviceIds(List<String> deviceIds);

    /**
     * Reached only when at least one ext string is passed, since a call with just the list binds
     * to the fixed-arity overload.
     */
    List<SwitchDLMS> queryByDeviceIds(List<String> deviceIds, String... ext);

    void dropData();
}
