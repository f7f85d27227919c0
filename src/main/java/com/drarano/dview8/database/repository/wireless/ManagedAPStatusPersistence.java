/*
 * Declares storage operations for ManagedAPStatus records, keyed by ObjectId, switch id, AP id,
 * MAC address or status. Lookups by switch id and AP id come as select methods that take only keys
 * and query methods that also take field names. Some methods return device or AP id strings, or a
 * count, instead of records, and selectBySwitchId narrows by a boxed isAPManaged flag.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPStatus;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * 管理AP的状态信息(ManagedAPStatus)
 */
public interface ManagedAPStatusPersistence {
    //新增数据
    ManagedAPStatus insert(ManagedAPStatus t);
    //批量新增
    List<ManagedAPStatus> batchInsert(List<ManagedAPStatus> list);
    //按照 id 批量删除
    int deleteAll(List<ObjectId> idList);
    //更新数据
    ManagedAPStatus updateById(ObjectId id, ManagedAPStatus obj);
    //批量更新数据
    int batchMapUpdateById(List<Map<String, Object>> list);
    //根据id 批量查询对象
    List<ManagedAPStatus> selectAllByIds(List<ObjectId> ids);
    //查询全部对象
    List<ManagedAPStatus> selectAll();
    //表中存在的数据
    long count();
    //根据报告id 和设备id 进行查询
    List<ManagedAPStatus> selectBySwitchId(String switchId, Boolean isAPManaged);
    //根据id查询
    ManagedAPStatus selectById(ObjectId id);
    //根据id删除
    ManagedAPStatus deleteById(ObjectId id);
    //按照设备id删除对象
    long deleteByDeviceIds(List<String> deviceIds);
    //根据 报告id 和 设备 id 进行查询
    ManagedAPStatus selectBySwitchIdAndApId(String switchId, String apId);

    /**
     * Pairs one switch id with a list of AP MAC strings, whereas selectBySwitchIdAndApId takes a
     * single AP id.
     */
    List<ManagedAPStatus> selectBySwitchIdAndMacs(String switchId, List<String> apMacs);

    /**
     * Returns device id strings rather than records.
     */
    List<String> selectDeviceIdsBySwitchIds(List<String> switchIds);

    /**
     * Returns a boxed Long, unlike the primitive long of count().
     */
    Long countManagedApBtAcIds(List<String> mgIds);

    /**
     * Takes no arguments and returns nothing.
     */
    void removeMigrationData();

    /**
     * Same keys as selectBySwitchIdAndApId plus optional field names.
     */
    ManagedAPStatus queryBySwitchIdAndApId(String switchId, String apId, String ...fieldNames);

    List<ManagedAPStatus> queryBySwitchId(String switchId, String ... fieldNames);

    /**
     * Takes a single status and returns AP id strings.
     */
    List<String> queryAPIdByStatus(String status);

    /**
     * Takes a list of statuses rather than one, and returns AP id strings.
     */
    List<String> queryAPIdByNoStatus(List<String> statuses);

    /**
     * Returns a list, so more than one record may share a MAC.
     */
    List<ManagedAPStatus> queryByMac(String mac);

    /**
     * Returns a list of records for one AP id.
     */
    List<ManagedAPStatus> queryByAPId(String apId);

    /**
     * Takes no arguments and returns nothing.
     */
    void dropData();
}
