/*
 * Declares storage operations for ManagedAPVAPStatus records: single and batch add, find, modify
 * or remove by ObjectId, list lookup by switch id and AP mac, removal by device ids or of
 * migration data, and dropping all data.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPVAPStatus;

import java.util.List;

import org.bson.types.ObjectId;

public interface ManagedAPVAPStatusDBService {

    public ManagedAPVAPStatus add(ManagedAPVAPStatus apvapStatus);

    public void removeById(ObjectId id);

    public ManagedAPVAPStatus queryById(ObjectId id);

    public ManagedAPVAPStatus modefyById(ObjectId id, ManagedAPVAPStatus apvapStatus);

    public List<ManagedAPVAPStatus> queryBySwitchIdAndApId(String deviceId, String apMAC);

    public List<ManagedAPVAPStatus> adds(List<ManagedAPVAPStatus> apvapStatusList);

    public long deleteByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public void dropData();
}
