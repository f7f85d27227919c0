package com.drarano.dview8.database.repository.topology;

import com.drarano.dview8.common.model.topology.TopologyInfo;

import java.util.List;

/**
 * 
 * 拓扑信息存储接口
 * 
 */
public interface TopologyInfoPersistence {

	/**
	 * 
	 * 创建拓扑信息
	 * 
	 * @param topologyInfos
	 */
	public void createTopologyInfos(List<TopologyInfo> topologyInfos);

	/**
	 * 
	 * 更新拓扑信息
	 * 
	 * @param topologyInfos
	 */
	public void updateTopologyInfos(List<TopologyInfo> topologyInfos);

	/**
	 * 
	 * 根据id列表，删除拓扑信息
	 * 
	 * @param ids
	 */
	public void deleteTopologyInfos(List<String> ids);

	/**
	 * 
	 * 获取所有拓扑信息
	 * 
	 * @return
	 */
	public List<TopologyInfo> selectAllTopologyInfos();

	/**
	 * 
	 * 根据id获取拓扑信息
	 * 
	 * @param id
	 * @return
	 */
	public TopologyInfo selectTopologyInfoById(String id);
	
	/**
	 * 
	 * 根据站点id获取拓扑信息
	 * 
	 * @param siteId
	 * @return
	 */
	public List<TopologyInfo> selectTopologyInfoBySiteId(String siteId);
	
	/**
	 * 
	 * 根据网络id获取拓扑信息
	 * 
	 * @param networkId
	 * @return
	 */
	public List<TopologyInfo> selectTopologyInfoByNetworkId(String networkId);
	
	/**
	 * 
	 * 根据ip及网络id获取拓扑信息
	 * 
	 * @param ipAddr
	 * @param networkId
	 * @return
	 */
	public TopologyInfo selectTopologyInfoByIpAddrAndNetworkId(String ipAddr, String networkId);
	
	/**
	 * 
	 * 根据mac及网络id获取拓扑信息
	 * 
	 * @param mac
	 * @param networkId
	 * @return
	 */
	public TopologyInfo selectTopologyInfoByMacAndNetworkId(String mac, String networkId);
	
	/**
	 * 清除拓扑信息
	 *   
	 */
	public void dropData();

}
