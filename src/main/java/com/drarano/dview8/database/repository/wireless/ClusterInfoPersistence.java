/*
 * Declares storage operations for ClusterInfo records: inserts, ObjectId-keyed updates, lookups
 * and deletes, and lookups by device id or by cluster master. Lookups by device id and by cluster
 * master come as select methods that take only the key and query methods that also take field
 * names. batchMapUpdateById takes a list of maps rather than ClusterInfo objects.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.ClusterInfo;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * 集群信息
 */
public interface ClusterInfoPersistence {
    //插入数据
    ClusterInfo insert(ClusterInfo t);
    //批量插入数据
    List<ClusterInfo> batchInsert(List<ClusterInfo> list);
    //删除全部
    int deleteAll(List<ObjectId> idList);
    //根据id更新数据
    ClusterInfo updateById(ObjectId id, ClusterInfo obj);
    //批量更新数据
    int batchMapUpdateById(List<Map<String, Object>> list);
    //根据id批量查询数据
    List<ClusterInfo> selectAllByIds(List<ObjectId> ids);
    //查询所有对象
    List<ClusterInfo> selectAll();
    //表中存在的数据
    long count();
    //根据id查询数据
    ClusterInfo selectById(ObjectId id);
    //根据id删除
    ClusterInfo deleteById(ObjectId id);
    //根据设备Id查询
    ClusterInfo selectByDeviceId(String deviceId);
    //根据设备id 进行删除操作
    long deleteByDeviceIds(List<String> deviceIds);
    //根据集群 ac 进行查询

    List<ClusterInfo> selectByClusterMaster(String clusterMaster);

    /**
     * Takes no arguments and returns nothing, so the caller gets no result back.
     */
    void removeMigrationData();

    /**
     * Returns a list, while queryByDeviceId returns a single record.
     */
    List<ClusterInfo> queryByClusterMaster(String clusterMaster, String... fieldNames);

    ClusterInfo queryByDeviceId(String deviceId, String... fieldNames);

    void dropData();

    /**
     * Takes a list of device ids and optional field names and returns a list.
     */
    List<ClusterInfo> queryByDeviceIds(List<String> deviceIds, String ...fieldNames);

    /**
     * fieldNames is a plain array here, not varargs, so callers must pass an array argument,
     * whereas the other query methods allow it to be left out.
     */
    List<ClusterInfo> queryByClusterMasters(List<String> clusterMasters, String[] fieldNames);


}
