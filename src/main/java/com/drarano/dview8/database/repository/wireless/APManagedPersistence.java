/*
 * Declares storage operations for APManaged records, with single deletes keyed by ObjectId and
 * lookups and bulk deletes keyed by switch id or AP id strings. The select methods take only keys,
 * while every query method except queryDirectlyBySwitchId also takes a varargs list of field
 * names. Bulk deletes by key return a long count, whereas deleteAll by ObjectId list returns an
 * int.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.APManaged;

import java.util.List;

import org.bson.types.ObjectId;

/**
 * AC 与 AP 管理关系表
 */
public interface APManagedPersistence {

    void dropData();

    APManaged deleteById(ObjectId id);

    int deleteAll(List<ObjectId> idList);

    APManaged insert(APManaged t);

    long deleteBySwitchIds(List<String> deviceIds);

    List<APManaged> selectBySwitchId(String switchId);

    List<APManaged> selectBySwitchIds(List<String> deviceIds);

    List<APManaged> selectByAPId(String apId);

    List<APManaged> queryBySwitchId(String switchId, String ...fieldNames);

    /**
     * Returns one record rather than the list that selectByAPId returns.
     */
    APManaged queryByAPId(String apId, boolean isAPManaged, String ...fieldNames);

    List<APManaged> queryDirectlyBySwitchIds(List<String> deviceIds, String ...fieldNames);

    long deleteByAPIds(List<String> apIds);

    APManaged updateById(APManaged t);

    /**
     * Takes the switch id first and the AP id second, the reverse of the order in the name.
     */
    APManaged queryByAPIdOrSwitchId(String switchId, String apId, String ... fieldNames);

    List<APManaged> batchInsert(List<APManaged> list);

    int batchUpdateById(List<APManaged> list);

    List<String> selectDeviceIdsBySwitchIdOrApId(String src);

    long deleteBySwitchId(String switchId);

    /**
     * Returns id strings rather than records, and takes no field names, unlike
     * queryDirectlyBySwitchIds.
     */
    List<String> queryDirectlyBySwitchId(String src);
    
}
