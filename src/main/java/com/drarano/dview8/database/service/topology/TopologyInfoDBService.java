/*
 * Declares storage operations for topology info records. These cover batch add, modify and remove
 * by id, listing all, and lookups by id, site or network. Two single-record lookups pair a network
 * id with either a device IP address or a device MAC address, and a full wipe is also offered.
 */
package com.drarano.dview8.database.service.topology;

import com.drarano.dview8.common.model.topology.TopologyInfo;

import java.util.List;

public interface TopologyInfoDBService {  
    public void addTopologyInfos(List<TopologyInfo> topologyInfos);
    public void modifyTopologyInfos(List<TopologyInfo> topologyInfos);
    public void removeTopologyInfos(List<String> topologyInfoIds);
    public List<TopologyInfo> queryAllTopologyInfos();
    public TopologyInfo queryTopologyInfoById(String topoInfoId);
    public List<TopologyInfo> queryTopologyInfosBySiteId(String siteId);
    public List<TopologyInfo> queryTopologyInfoByNetworkId(String networkId);
    public TopologyInfo queryTopologyInfoByIpAddrAndNetworkId(String deviceIp, String networkId);
    public TopologyInfo queryTopologyInfoByMacAndNetworkId(String deviceMac, String networkId);
    public void dropData();
}
