/*
 * Declares storage operations for ManagedAPRadioStatistics records: single and batch add, access
 * by ObjectId, lookup by switch id and AP mac, removal by device ids or of migration data, and
 * dropping all data.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPRadioStatistics;

import java.util.List;

import org.bson.types.ObjectId;

public interface ManagedAPRadioStatisticsDBService {

    public ManagedAPRadioStatistics add(ManagedAPRadioStatistics apStatistics);

    public void removeById(ObjectId id);

    public ManagedAPRadioStatistics queryById(ObjectId id);

    public ManagedAPRadioStatistics modefyById(ObjectId id, ManagedAPRadioStatistics apStatistics);

    /**
     * Returns a list, whereas the method of the same name in ManagedAPStatisticsDBService returns
     * one record.
     */
    public List<ManagedAPRadioStatistics> queryBySwitchIdAndApId(String deviceId, String apMac);

    public List<ManagedAPRadioStatistics> adds(List<ManagedAPRadioStatistics> apStatisticses);

    public long deleteByDeviceIds(List<String> deviceIds);

    void removeMigrationData();

    void dropData();
}
