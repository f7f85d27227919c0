/*
 * Declares storage operations for CanManagedAPInfo records: add one or many, find, modify or
 * remove one by ObjectId, remove by device ids, list all or those of one switch device id, and
 * drop all data.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.CanManagedAPInfo;

import java.util.List;

import org.bson.types.ObjectId;

public interface CanManagedAPInfoDBService {

    public CanManagedAPInfo add(CanManagedAPInfo ap);

    public void removeById(ObjectId id);

    public CanManagedAPInfo queryById(ObjectId id);

    public CanManagedAPInfo modefyById(ObjectId id, CanManagedAPInfo ap);

    public List<CanManagedAPInfo> adds(List<CanManagedAPInfo> aps);

    public long removeByDeviceIds(List<String> deviceIds);
    
    public List<CanManagedAPInfo> queryAll();
    
    public List<CanManagedAPInfo> queryBySwitchId(String switchDeviceId);

    public void dropData();
}
