package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.CanManagedAPInfo;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/*
 * 可记录的管理AP的信息，如接收信号场强和接收带宽
 */
public interface CanManagedAPInfoPersistence {
    //新增
    CanManagedAPInfo insert(CanManagedAPInfo t);
    //批量新增
    List<CanManagedAPInfo> batchInsert(List<CanManagedAPInfo> list);
    //根据id 批量删除
    int deleteAll(List<ObjectId> idList);
    //根据id 更新
    CanManagedAPInfo updateById(ObjectId id, CanManagedAPInfo obj);
    //批量更新
    int batchMapUpdateById(List<Map<String, Object>> list);
    //根据id查询
    List<CanManagedAPInfo> selectAllByIds(List<ObjectId> ids);
    //查询全部
    List<CanManagedAPInfo> selectAll();
    //表中存在的数据量
    long count();
    //根据id 查询
    CanManagedAPInfo selectById(ObjectId id);
    //根据id删除
    CanManagedAPInfo deleteById(ObjectId id);
    //根据设备id 删除
    long deleteByDeviceIds(List<String> deviceIds);
    //根据设备id 查询
    List<CanManagedAPInfo> selectBySwitchId(String switchId);
    //删除数据
    void dropData();

}
