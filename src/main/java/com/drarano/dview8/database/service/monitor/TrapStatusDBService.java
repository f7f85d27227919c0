/*
 * Declares the storage operations for TrapStatus records: insert, a single-record read for one
 * device, list reads for several devices, deletion by device, and clearing of stored data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.TrapStatus;

import java.util.List;

public interface TrapStatusDBService {

    TrapStatus add(TrapStatus trapStatus);

    List<TrapStatus> adds(List<TrapStatus> trapStatuses);

    long removeByDeviceIds(List<String> deviceIds);

    TrapStatus queryByDeviceId(String deviceId);

    List<TrapStatus> queryByDeviceIds(List<String> deviceIds);

    /**
     * Reached only when ext strings are supplied, since a call with just the list binds to the
     * fixed-arity overload.
     */
    List<TrapStatus> queryByDeviceIds(List<String> deviceIds, String... ext);

    void dropData();
}
