/*
 * Declares insert, deletion by device, a time-ranged top-N read and clearing of stored data for
 * Storage records.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.Storage;

import java.util.Date;
import java.util.List;

public interface StorageDBService {

    Storage add(Storage storage);

    List<Storage> adds(List<Storage> storages);

    long removeByDeviceIds(List<String> deviceIds);

    List<Storage> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Boolean isDefaultSort);

    void dropData();
}
