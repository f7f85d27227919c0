/*
 * Declares storage operations for ManagedAPRadioStatus records: single and batch inserts, updates
 * by ObjectId, lookups and deletes by ObjectId, a lookup by switch id and AP id, and deletes by
 * device ids. batchMapUpdateById takes maps rather than entity objects. queryByApId is the only
 * lookup here that also takes field names.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPRadioStatus;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * 管理AP的Radio的状态信息
 */
public interface ManagedAPRadioStatusPersistence {
    //新增数据
    ManagedAPRadioStatus insert(ManagedAPRadioStatus t);
    //批量新增
    List<ManagedAPRadioStatus> batchInsert(List<ManagedAPRadioStatus> list);
    //根据id删除所有
    int deleteAll(List<ObjectId> idList);
    //更新数据
    ManagedAPRadioStatus updateById(ObjectId id, ManagedAPRadioStatus obj);
    //批量更新数据
    int batchMapUpdateById(List<Map<String, Object>> list);
    //根据id 批量查询对象
    List<ManagedAPRadioStatus> selectAllByIds(List<ObjectId> ids);
    //查询全部对象
    List<ManagedAPRadioStatus> selectAll();
    //表中存在的数据
    long count();
    //根据id查询
    ManagedAPRadioStatus selectById(ObjectId id);
    //根据id删除
    ManagedAPRadioStatus deleteById(ObjectId id);
    //根据 报告id 和 设备 id 进行查询
    List<ManagedAPRadioStatus> selectBySwitchIdAndApId(String switchId, String apId);
    //根据设备 id 进行删除
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * Takes no arguments and returns nothing, so the caller gets no result back.
     */
    void removeMigrationData();

    /**
     * Looks up by AP id and a boxed Integer radioType, with optional field names, and returns one
     * record rather than a list.
     */
    ManagedAPRadioStatus queryByApId(String apId, Integer radioType, String ...fieldNames);

    /**
     * Takes no arguments and returns nothing.
     */
    void dropData();
}
