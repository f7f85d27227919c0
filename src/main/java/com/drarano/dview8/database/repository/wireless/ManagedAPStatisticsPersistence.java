/*
 * Declares storage operations for ManagedAPStatistics records: single and batch inserts, updates
 * by ObjectId, lookups and deletes by ObjectId, and deletes by device ids. selectBySwitchId takes
 * an AP id as well as a switch id and returns a single record. batchMapUpdateById takes maps
 * rather than entity objects.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPStatistics;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * 管理AP的统计信息 ManagedAPStatistics
 */
public interface ManagedAPStatisticsPersistence {
    //新增
    ManagedAPStatistics insert(ManagedAPStatistics t);
    //批量新增
    List<ManagedAPStatistics> batchInsert(List<ManagedAPStatistics> list);
    //根据id批量删除
    int deleteAll(List<ObjectId> idList);
    //根据id更新数据
    ManagedAPStatistics updateById(ObjectId id, ManagedAPStatistics obj);
    //批量更新数据
    int batchMapUpdateById(List<Map<String, Object>> list);
    //根据id 批量查询
    List<ManagedAPStatistics> selectAllByIds(List<ObjectId> ids);
    //查询所有
    List<ManagedAPStatistics> selectAll();
    //表中总数据量
    long count();
    //根据设备跟进行查询
    ManagedAPStatistics selectBySwitchId(String switchId, String apId);
    //根据id查询
    ManagedAPStatistics selectById(ObjectId id);
    //根据id删除
    ManagedAPStatistics deleteById(ObjectId id);
    //根据设备id 进行删除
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
