/*
 * Forwards TopologyInfo creation, update, deletion and lookup to TopologyInfoPersistence, mapping
 * the service verbs to the persistence ones (add to create, modify to update, remove to delete,
 * query to select). A list write is dropped when Utils.isEmpty reports the list empty. The
 * single-key lookups reject only a null key. The two lookups keyed by an address plus a network id
 * apply Utils.isEmpty to both arguments. queryAllTopologyInfos and dropData are unguarded.
 */
package com.drarano.dview8.database.service.topology.impl;

import com.drarano.dview8.common.model.topology.TopologyInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.topology.TopologyInfoPersistence;
import com.drarano.dview8.database.service.topology.TopologyInfoDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopologyInfoDBServiceImpl implements TopologyInfoDBService {

    @Autowired
    private TopologyInfoPersistence topologyInfoPersistence;

    @Override
    public void addTopologyInfos(List<TopologyInfo> topologyInfos) {
        if(!Utils.isEmpty(topologyInfos)){
            topologyInfoPersistence.createTopologyInfos(topologyInfos);
        }
    }

    @Override
    public void modifyTopologyInfos(List<TopologyInfo> topologyInfos) {

        if(!Utils.isEmpty(topologyInfos)){
            topologyInfoPersistence.updateTopologyInfos(topologyInfos);
        }
    }

    @Override
    public void removeTopologyInfos(List<String> ids) {
        if(!Utils.isEmpty(ids)){
            topologyInfoPersistence.deleteTopologyInfos(ids);
        }
    }

    @Override
    public TopologyInfo queryTopologyInfoById(String id) {

        // A null id returns null without a query, but an empty string is still passed through.
        if(id == null){
            return null;
        }
        return this.topologyInfoPersistence.selectTopologyInfoById(id);
    }

    @Override
    public List<TopologyInfo> queryTopologyInfosBySiteId(String siteId) {
        if(siteId == null){
            return null;
        }
        return this.topologyInfoPersistence.selectTopologyInfoBySiteId(siteId);
    }

    @Override
    public List<TopologyInfo> queryTopologyInfoByNetworkId(String networkId) {
        if(networkId == null){
            return null;
        }
        return this.topologyInfoPersistence.selectTopologyInfoByNetworkId(networkId);
    }

    @Override
    public List<TopologyInfo> queryAllTopologyInfos() {
        return this.topologyInfoPersistence.selectAllTopologyInfos();
    }

    @Override
    public TopologyInfo queryTopologyInfoByIpAddrAndNetworkId(String ip, String networkId) {
        // Returns null only when both values are empty. If just one is empty, for example an empty
        // ip with networkId set, the query still runs and passes the empty ip on.
        if (Utils.isEmpty(ip) && Utils.isEmpty(networkId)) {
            return null;
        }
       return this.topologyInfoPersistence.selectTopologyInfoByIpAddrAndNetworkId(ip,networkId);
    }

    @Override
    public TopologyInfo queryTopologyInfoByMacAndNetworkId(String mac, String networkId) {
        // The same both-empty rule as the IP lookup applies, so a mac alone or a networkId alone
        // is enough for the query to run.
        if(Utils.isEmpty(mac) && Utils.isEmpty(networkId)){
            return null;
        }
        return this.topologyInfoPersistence.selectTopologyInfoByMacAndNetworkId(mac,networkId);
    }

    @Override
    public void dropData() {
        topologyInfoPersistence.dropData();
    }
}
