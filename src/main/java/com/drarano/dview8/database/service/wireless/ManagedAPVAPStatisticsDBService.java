/*
 * Declares storage operations for ManagedAPVAPStatistics records: single and batch add, access by
 * ObjectId, list lookup by switch id and AP mac, removal by device ids or of migration data, and
 * dropping all data.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPVAPStatistics;

import java.util.List;

import org.bson.types.ObjectId;

public interface ManagedAPVAPStatisticsDBService {

    public ManagedAPVAPStatistics add(ManagedAPVAPStatistics apvapStatisticses);

    public void removeById(ObjectId id);

    public ManagedAPVAPStatistics queryById(ObjectId id);

    public ManagedAPVAPStatistics modefyById(ObjectId id, ManagedAPVAPStatistics apvapStatisticses);

    public List<ManagedAPVAPStatistics> queryBySwitchIdAndApId(String deviceId, String apMAC);

    public List<ManagedAPVAPStatistics> adds(List<ManagedAPVAPStatistics> apvapStatisticses);

    public long deleteByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    void dropData();
}
