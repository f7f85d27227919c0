/*
 * Declares storage operations for ManagedAPRadioStatus records: single and batch add, access by
 * ObjectId, lookups by switch id and AP mac or by AP mac and radio id, removal by device ids or of
 * migration data, and dropping all data.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPRadioStatus;

import java.util.List;

import org.bson.types.ObjectId;

public interface ManagedAPRadioStatusDBService {

    public ManagedAPRadioStatus add(ManagedAPRadioStatus radioStatus);

    public void removeById(ObjectId id);

    public ManagedAPRadioStatus queryById(ObjectId id);

    public ManagedAPRadioStatus modefyById(ObjectId id, ManagedAPRadioStatus radioStatus);

    public List<ManagedAPRadioStatus> queryBySwitchIdAndApId(String deviceId, String apMac);

    public List<ManagedAPRadioStatus> adds(List<ManagedAPRadioStatus> radioStatus);

    public long deleteByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    /**
     * Returns one record selected by AP mac and radio id, while queryBySwitchIdAndApId returns a
     * list.
     */
    public ManagedAPRadioStatus queryByApId(String apMac, Integer radioId, String... fields);

    public void dropData();

}
