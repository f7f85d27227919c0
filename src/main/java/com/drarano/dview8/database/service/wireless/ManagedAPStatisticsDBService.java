/*
 * Declares storage operations for ManagedAPStatistics records: single and batch add, access by
 * ObjectId, lookup of one record by switch id and AP mac, removal by device ids or of migration
 * data, and dropping all data.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPStatistics;

import java.util.List;

import org.bson.types.ObjectId;

public interface ManagedAPStatisticsDBService {

    public ManagedAPStatistics add(ManagedAPStatistics accessPointStatistic);

    public void removeById(ObjectId id);

    public ManagedAPStatistics queryById(ObjectId id);

    public ManagedAPStatistics modefyById(ObjectId id, ManagedAPStatistics accessPointStatistic);

    /**
     * Returns a single record, unlike the list-returning methods of the same name in the radio and
     * VAP statistics services.
     */
    public ManagedAPStatistics queryBySwitchIdAndApId(String deviceId, String apMac);

    public List<ManagedAPStatistics> adds(List<ManagedAPStatistics> accessPointStatistic);

    public long deleteByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public void dropData();
}
