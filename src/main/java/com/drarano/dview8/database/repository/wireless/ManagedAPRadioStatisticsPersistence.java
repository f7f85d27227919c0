/*
 * Declares storage operations for ManagedAPRadioStatistics records: single and batch inserts,
 * updates by ObjectId, lookups and deletes by ObjectId, a lookup by switch id and AP id together,
 * and deletes by device ids. batchMapUpdateById takes a list of maps rather than entity objects.
 * deleteAll returns an int count, while deleteByDeviceIds returns a long.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.ManagedAPRadioStatistics;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * 管理ap中的radio的统计信息
 */
public interface ManagedAPRadioStatisticsPersistence {
    //新增
    ManagedAPRadioStatistics insert(ManagedAPRadioStatistics t);
    //批量新增
    List<ManagedAPRadioStatistics> batchInsert(List<ManagedAPRadioStatistics> list);
    //按照id批量删除
    int deleteAll(List<ObjectId> idList);
    //更新数据
    ManagedAPRadioStatistics updateById(ObjectId id, ManagedAPRadioStatistics obj);
    //批量更新数据
    int batchMapUpdateById(List<Map<String, Object>> list);
    //根据id 批量查询数据
    List<ManagedAPRadioStatistics> selectAllByIds(List<ObjectId> ids);
    //查询所有对象
    List<ManagedAPRadioStatistics> selectAll();
    //表中存在的数据
    long count();
    //根据id查询
    ManagedAPRadioStatistics selectById(ObjectId id);
    //根据id删除
    ManagedAPRadioStatistics deleteById(ObjectId id);
    //根据 报告id 和 设备 id 进行查询
    List<ManagedAPRadioStatistics> selectBySwitchIdAndApId(String switchId, String apId);
    //根据设备id跟进行删除数据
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
