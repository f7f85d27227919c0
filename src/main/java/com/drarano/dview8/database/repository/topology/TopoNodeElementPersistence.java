package com.drarano.dview8.database.repository.topology;

import com.drarano.dview8.common.model.topology.TopoNodeElement;

import java.util.List;

/**
 * 
 * 形漫拓扑节点持久化对象接口
 * 
 */
public interface TopoNodeElementPersistence {

	/**
	 * 
	 * 创建拓扑节点
	 * 
	 * @param topoNodeElements
	 */
	public void addTopoNodeElements(List<TopoNodeElement> topoNodeElements);

	/**
	 * 
	 * 更新拓扑节点
	 * 
	 * @param topoNodeElements
	 */
	public void modifyTopoNodeElements(List<TopoNodeElement> topoNodeElements);

	/**
	 * 
	 * 删除拓扑节点
	 * 
	 * @param nodeIds
	 */
	public void removeTopoNodeElements(List<String> nodeIds);

	/**
	 * 
	 * 根据nodeId查询拓扑节点
	 * 
	 * @param nodeId
	 * @return
	 */
	public TopoNodeElement queryTopoNodeElementByNodeId(String nodeId);

	/**
	 * 
	 * 根据networkId查询拓扑节点
	 * 
	 * @param networkId
	 * @return
	 */
	public List<TopoNodeElement> queryTopoNodeElementByNetworkId(String networkId);
	
	/**
	 * 清除节点数据
	 *   
	 */
	public void dropData();

}
