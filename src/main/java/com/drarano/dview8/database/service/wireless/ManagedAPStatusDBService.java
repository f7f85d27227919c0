/*
 * Declares storage operations for ManagedAPStatus records: single and batch add, access by
 * ObjectId, lookups by switch id, AP mac, AP id or status, device-id listing and counting for
 * switch ids, removal by device ids or of migration data, and dropping all data.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPStatus;

import java.util.List;

import org.bson.types.ObjectId;

public interface ManagedAPStatusDBService {

    public ManagedAPStatus add(ManagedAPStatus ap);

    public void removeById(ObjectId id);

    public ManagedAPStatus queryById(ObjectId id);

    public ManagedAPStatus modefyById(ObjectId id, ManagedAPStatus ap);

    /**
     * The Boolean wrapper lets callers pass null as well as true or false.
     */
    public List<ManagedAPStatus> queryBySwitchId(String switchId, Boolean isOnLine);

    public List<ManagedAPStatus> adds(List<ManagedAPStatus> apStatuses);

    public long deleteByDeviceIds(List<String> deviceIds);

    public ManagedAPStatus queryBySwitchIdAndApId(String deviceId, String apMac);

    public List<ManagedAPStatus> queryBySwitchIdAndMacs(String deviceId, List<String> apMacs);

    public List<String> queryDeviceIdsBySwitchIds(List<String> switchIds);

    public Long countManagedApBtAcIds(List<String> switchIds);

    public void removeMigrationData();

    /**
     * With only a device id and AP mac, a call resolves to the two-argument overload, since Java
     * prefers fixed arity over varargs.
     */
    public ManagedAPStatus queryBySwitchIdAndApId(String deviceId, String apMac, String... fields);

    /**
     * A call with one String argument can only match this varargs overload, because the other
     * queryBySwitchId needs a Boolean as well.
     */
    public List<ManagedAPStatus> queryBySwitchId(String apId, String... fields);

    public List<String> queryAPIdByStatus(String status);

    public List<String> queryAPIdByNoStatus(List<String> noStatusList);

    public List<ManagedAPStatus> queryByMac(String deviceId);

    public List<ManagedAPStatus> queryByAPId(String apId);

    public void dropData();
}
