/*
 * Declares storage for per-port status records addressed by device id and interface index. It
 * offers single and bulk inserts, a batch update, and an upsert of PortStatusItem values passed as
 * a string-keyed map that returns an int. Lookups go by id or by device, port and two dates, and
 * deletions go by date or device ids.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortStatus;
import com.drarano.dview8.common.model.monitor.PortStatusItem;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PortStatusPersistence {
    PortStatus queryLastPortStatus(String i_deviceid, int i_ifindex, Date before, Date issued_date);

    void removeByDate(Date removeDate);

    void insertOne(PortStatus ps);

    PortStatus selectByStatusId(String id);

    void insertMany(List<PortStatus> portStatuses);

    void batchUpdate(List<PortStatus> sql);

    int upsertPortStatusItem(Map<String, PortStatusItem> sql);

    List<PortStatus> queryPortStatus(String deviceId, int ifindex, Date firstIssued, Date issued_date);

    void removeByDeviceIds(List<String> deviceIds);


    void dropData();
}
