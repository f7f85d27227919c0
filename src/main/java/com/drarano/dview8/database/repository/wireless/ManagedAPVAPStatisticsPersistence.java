/*
 * Declares storage operations for ManagedAPVAPStatistics records: single and batch inserts,
 * updates by ObjectId, lookups and deletes by ObjectId, a lookup by switch id and AP id together,
 * and deletes by device ids. batchMapUpdateById takes a list of maps rather than entity objects.
 * deleteAll returns an int count, while deleteByDeviceIds returns a long.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPVAPStatistics;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * 管理ap中的VAP的统计信息 ManagedAPVAPStatistics
 */
public interface ManagedAPVAPStatisticsPersistence {
    //新增
    ManagedAPVAPStatistics insert(ManagedAPVAPStatistics t);
    //批量新增
    List<ManagedAPVAPStatistics> batchInsert(List<ManagedAPVAPStatistics> list);
    //根据id 删除
    int deleteAll(List<ObjectId> idList);
    //根据id 更新数据
    ManagedAPVAPStatistics updateById(ObjectId id, ManagedAPVAPStatistics obj);
    //批量更新数据
    int batchMapUpdateById(List<Map<String, Object>> list);
    //根据id查询
    List<ManagedAPVAPStatistics> selectAllByIds(List<ObjectId> ids);
    //查询所有对象
    List<ManagedAPVAPStatistics> selectAll();
    //表中存在的数据
    long count();
    //根据id查询
    ManagedAPVAPStatistics selectById(ObjectId id);
    //根据id 删除
    ManagedAPVAPStatistics deleteById(ObjectId id);
    //根据设备id进行查询操作
    List<ManagedAPVAPStatistics> selectBySwitchIdAndApId(String switchId, String apId);
    //根据设备id进行删除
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
