package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.Storage;

import java.util.Date;
import java.util.List;

public interface StoragePersistence {

    /**
     * Declares storage for storage records: single and batch inserts, removal by device list and
     * wholesale, and a top-N read over a device list and time window.
     */
    Storage insert(Storage record);

    List<Storage> batchInsert(List<Storage> records);

    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * ascending is boxed and may be null.
     */
    List<Storage> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Boolean ascending);

    void dropData();
}
