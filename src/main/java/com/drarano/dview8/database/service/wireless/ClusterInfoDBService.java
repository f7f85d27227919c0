/*
 * Declares storage operations for ClusterInfo records, addressed by ObjectId, device id or cluster
 * master id: single and batch add, lookups for one or many ids with optional String field lists,
 * modification by id, removal by id, by device ids or of migration data, and dropping all data.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.ClusterInfo;

import java.util.List;

import org.bson.types.ObjectId;

public interface ClusterInfoDBService {

    public ClusterInfo add(ClusterInfo clusterInfo);

    public void removeById(ObjectId id);

    public ClusterInfo queryById(ObjectId id);

    public ClusterInfo modefyById(ObjectId id, ClusterInfo clusterInfo);

    public ClusterInfo queryByDeviceId(String deviceId);

    public List<ClusterInfo> adds(List<ClusterInfo> clusterInfos);

    public long deleteByDeviceIds(List<String> deviceIds);
    
    public List<ClusterInfo> queryAll();
    
    public List<ClusterInfo> queryByClusterMaster(String deviceId);

    public void removeMigrationData();

    public List<ClusterInfo> queryByClusterMaster(String deviceId, String... fields);

    /**
     * A call with only a device id resolves to the one-argument queryByDeviceId, since Java picks
     * the fixed-arity method before trying varargs.
     */
    public ClusterInfo queryByDeviceId(String deviceId, String... fields);

    public void dropData();
    
    public List<ClusterInfo> queryByDeviceIds(List<String> deviceIds, String... fields);

    public List<ClusterInfo> queryByClusterMasters(List<String> clusterMasterIds, String... fields);
}
