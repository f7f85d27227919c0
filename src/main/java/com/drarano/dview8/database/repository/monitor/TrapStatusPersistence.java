/*
 * Declares storage for TrapStatus records looked up by device id. It covers single and batch
 * insert, and reads of one device or a list of devices, one of them taking a String... fields
 * argument. It also has removal by device ids returning a long, and dropData.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.TrapStatus;

import java.util.List;

public interface TrapStatusPersistence {

    TrapStatus insert(TrapStatus trapStatus);

    List<TrapStatus> batchInsert(List<TrapStatus> trapStatuses);

    long removeByDeviceIds(List<String> list);

    TrapStatus selectByDeviceId(String deviceId);

    List<TrapStatus> selectByDeviceIds(List<String> deviceId);

    List<TrapStatus> queryByDeviceIds(List<String> deviceId, String... fields);

    void dropData();

}
