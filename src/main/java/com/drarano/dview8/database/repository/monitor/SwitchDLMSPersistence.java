package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.SwitchDLMS;

import java.util.List;

public interface SwitchDLMSPersistence {

    /**
     * Declares storage for SwitchDLMS records: inserts, removal by device list, a single-device
     * read returning one record, and multi-device reads with optional field selection.
     */
    SwitchDLMS insert(SwitchDLMS record);

    List<SwitchDLMS> batchInsert(List<SwitchDLMS> records);

    long deleteByDeviceIds(List<String> deviceIds);

    SwitchDLMS selectByDeviceId(String deviceId);

    List<SwitchDLMS> selectByDeviceIds(List<String> deviceIds);

    /**
     * Field names are optional varargs.
     */
    List<SwitchDLMS> queryByDeviceIds(List<String> deviceIds, String... fields);

    void dropData();
}
