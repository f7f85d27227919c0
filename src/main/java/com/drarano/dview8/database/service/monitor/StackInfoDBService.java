/*
 * Declares the storage operations for StackInfo records. It covers insert, lookups and counts by
 * device, deletion by device, and clearing of stored data, and it also returns the unit ids for a
 * device as integers.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.StackInfo;

import java.util.List;

public interface StackInfoDBService {

    StackInfo add(StackInfo stackInfo);

    List<StackInfo> adds(List<StackInfo> stackInfos);

    long removeByDeviceIds(List<String> deviceIds);

    List<StackInfo> queryByDeviceId(String deviceId);

    List<StackInfo> queryByDeviceIds(List<String> deviceIds);

    long countByDeviceId(String deviceId);

    void removeMigrationData();

    /**
     * Java resolves a call without ext strings to the matching fixed-arity overload, so these two
     * variable-arity forms run only when ext is supplied.
     */
    List<StackInfo> queryByDeviceIds(List<String> deviceIds, String... ext);

    List<StackInfo> queryByDeviceId(String deviceId, String... ext);

    List<Integer> queryUnitIdByDeviceId(String deviceId);

    void dropData();
}
