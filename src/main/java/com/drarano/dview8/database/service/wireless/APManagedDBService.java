/*
 * Declares storage operations for APManaged records, reached by ObjectId, by switch device id or
 * by AP id: single and batch add, removals, update by id, lookups taking optional String field
 * lists, and dropping all data.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.APManaged;

import java.util.List;

import org.bson.types.ObjectId;

public interface APManagedDBService {

    public APManaged removeById(ObjectId id);

    public int removeByIds(List<ObjectId> ids);

    public APManaged add(APManaged apManaged);

    public List<APManaged> adds(List<APManaged> apManageds);

    public long removeBySwitchIds(List<String> deviceIds);
    
    public List<APManaged> queryBySwitchId(String switchDeviceId);

    public List<APManaged> queryBySwitchIds(List<String> switchDeviceIds);

    public List<APManaged> queryByAPId(String apId);

    public List<String> queryDeviceIdsBySwitchIdOrApId(String apId);

    public long removeByAPIds(List<String> apIds);

    public int batchUpdateById(List<APManaged> apManaged);

    public APManaged updateById(APManaged apManaged);

    public void dropData();

    public long removeBySwitchId(String switchId);
    
    /**
     * A call with only a switch id resolves to the one-argument queryBySwitchId, because Java
     * prefers the fixed-arity method over a varargs one.
     */
    public List<APManaged> queryBySwitchId(String switchId, String... fields);
    
    /**
     * Unlike the one-argument queryByAPId, which returns a list, this overload returns a single
     * APManaged and takes a boolean flag.
     */
    public APManaged queryByAPId(String apId, boolean simple, String... fields);
    
    public APManaged queryByAPIdOrSwitchId(String apMac, String switchId, String... fields);
    
    public List<String> queryDirectlyBySwitchId(String switchId);
    
    public List<APManaged> queryDirectlyBySwitchIds(List<String> swithcIds, String...fields);
}
