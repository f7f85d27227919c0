package com.drarano.dview8.database.repository.topology;

import com.drarano.dview8.common.model.topology.TopoDefaultMap;

import java.util.List;

/**
 * 
 * 拓扑显示持久化对象接口
 * 
 */
public interface TopologyDisplayPersistence {
	
	/**
	 * 根据id及字段名称列表查询拓扑显示实体
	 * 
	 * @param id id
	 * @param fields 字段列表
	 * @return
	 */
	public TopoDefaultMap selectTopoById(String id, String... fields);

	/**
	 * 
	 * 创建拓扑显示实体,用于保存拓扑相关信息
	 * 
	 * @param topologyDisplays
	 */
	public void addTopologyDisplays(List<TopoDefaultMap> topologyDisplays);

	/**
	 * 
	 * 更新拓扑显示实体
	 * 
	 * @param topologyDisplays 待更新的拓扑显示实体列表
	 */
	public void modifyTopologyDisplays(List<TopoDefaultMap> topologyDisplays);

	/**
	 * 
	 * 删除拓扑显示实体对象
	 * 
	 * @param ids 待删除的拓扑显示实体id列表
	 */
	public void removeTopologyDisplays(List<String> ids);

	/**
	 * 
	 * 根据id查询拓扑显示实体
	 * 
	 * @param id 拓扑显示实体id
	 * @return
	 */
	public TopoDefaultMap queryTopologyDisplayById(String id);
	
	/**
	 * 
	 * 根据networkId查询拓扑显示实体
	 * 
	 * @param networkId 网络id
	 * @return
	 */
	public TopoDefaultMap queryTopologyDisplayByNetworkId(String networkId);

	/**
	 * 
	 * 查询拓扑显示实体列表
	 * 
	 * @return
	 */
	public List<TopoDefaultMap> queryTopologyAll();
	
	/**
	 * 删除迁移所需的数据
	 */
	public void removeMigrationData();
	
	/**
	 * 清除拓扑显示信息
	 *   
	 */
	public void dropData();

}
