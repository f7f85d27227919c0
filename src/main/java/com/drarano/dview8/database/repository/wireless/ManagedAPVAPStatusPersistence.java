/*
 * Declares storage operations for ManagedAPVAPStatus records: single and batch inserts, updates by
 * ObjectId, lookups and deletes by ObjectId, a lookup by switch id and AP id, and deletes by
 * device ids. batchMapUpdateById takes maps rather than entity objects. deleteAll returns an int,
 * while deleteByDeviceIds returns a long.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPVAPStatus;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * 管理AP中的VAP的状态信息 ManagedAPVAPStatus
 */
public interface ManagedAPVAPStatusPersistence {
    //新增数据
    ManagedAPVAPStatus insert(ManagedAPVAPStatus t);
    //批量新增数据
    List<ManagedAPVAPStatus> batchInsert(List<ManagedAPVAPStatus> list);
    //根据id批量删除数据
    int deleteAll(List<ObjectId> idList);
    //更新数据
    ManagedAPVAPStatus updateById(ObjectId id, ManagedAPVAPStatus obj);
    //批量更新数据
    int batchMapUpdateById(List<Map<String, Object>> list);
    //id集合批量查询
    List<ManagedAPVAPStatus> selectAllByIds(List<ObjectId> ids);
    //查询全部对象
    List<ManagedAPVAPStatus> selectAll();
    //表中存在的数据
    long count();
    //根据id进行查询对象
    ManagedAPVAPStatus selectById(ObjectId id);
    //根据id进行删除数据
    ManagedAPVAPStatus deleteById(ObjectId id);
    //根据设备id和报告id
    List<ManagedAPVAPStatus> selectBySwitchIdAndApId(String switchId, String apId);
    //根据设备id删除数据
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * Takes no arguments and returns nothing, so the caller gets no result back.
     */
    void removeMigrationData();


    /**
     * Also takes no arguments and returns nothing.
     */
    void dropData();
}
