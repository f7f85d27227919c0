package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.SyslogStatus;

import java.util.List;

public interface SyslogStatusPersistence {

    /**
     * Declares storage for syslog status records: inserts, removal by device list, a single-device
     * read, and multi-device reads with optional field selection.
     */
    SyslogStatus insert(SyslogStatus record);

    List<SyslogStatus> batchInsert(List<SyslogStatus> records);

    /**
     * Named removeByDeviceIds here, where most other stores name it deleteByDeviceIds; the long
     * return matches theirs.
     */
    long removeByDeviceIds(List<String> deviceIds);

    SyslogStatus selectByDeviceId(String deviceId);

    List<SyslogStatus> selectByDeviceIds(List<String> deviceIds);

    List<SyslogStatus> queryByDeviceIds(List<String> deviceIds, String... fields);

    void dropData();
}
