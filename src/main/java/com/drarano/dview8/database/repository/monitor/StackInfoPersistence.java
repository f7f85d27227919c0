package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.StackInfo;

import java.util.List;

public interface StackInfoPersistence {

    /**
     * Declares storage for stack information records. It covers inserts, removal by device list,
     * reads by one device or many, with or without field selection, a per-device count and a read
     * of unit ids.
     */
    StackInfo insert(StackInfo record);

    List<StackInfo> batchInsert(List<StackInfo> records);

    long deleteByDeviceIds(List<String> deviceIds);

    List<StackInfo> selectBydeviceId(String deviceId);

    /**
     * Returns a long count for one device.
     */
    long countByDeviceId(String deviceId);

    void removeMigrationData();

    List<StackInfo> selectBydeviceIds(List<String> deviceIds);

    List<StackInfo> queryByDeviceIds(List<String> deviceIds, String... fields);

    List<StackInfo> queryByDeviceId(String deviceId, String... fields);

    /**
     * Returns unit ids only, as Integers.
     */
    List<Integer> queryUnitIdByDeviceId(String deviceId);

    void dropData();
}
