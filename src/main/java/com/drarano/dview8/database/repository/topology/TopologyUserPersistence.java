package com.drarano.dview8.database.repository.topology;

import com.drarano.dview8.common.model.topology.TopoUserMap;

import java.util.List;

/**
 * 
 * 拓扑用户持久化对象接口
 * 
 */
public interface TopologyUserPersistence {
	/**
	 * 
	 * 创建拓扑操作用户
	 * 
	 * @param topologyUsers
	 * 
	 */
	public void addTopologyUsers(List<TopoUserMap> topologyUsers);

	/**
	 * 
	 * 更新拓扑操作用户
	 * 
	 * @param topologyUsers
	 */
	public void modifyTopologyUser(List<TopoUserMap> topologyUsers);

	/**
	 * 
	 * 根据accountId进行删除拓扑操作用户
	 * 
	 * @param accountIds
	 */
	public void removeTopologyUsers(List<String> accountIds);

	/**
	 * 
	 * 根据accountId查询拓扑操作用户
	 * 
	 * @param accountId
	 * @return
	 */
	public TopoUserMap queryTopologyUserById(String accountId);

	/**
	 * 
	 * 查询所有的拓扑操作用户
	 * 
	 * @return
	 */
	public List<TopoUserMap> queryTopologyUserAll();
	
	/**
	 * 根据用户名查询拓扑用户
	 * 
	 * @param name 用户名
	 * @return
	 */
	public TopoUserMap selectTopologyUserByName(String name);
	
	/**
	 * 根据设备id查询所属该设备的拓扑用户列表
	 * 
	 * @param id 设备id
	 * @return
	 */
	public List<TopoUserMap> selectTopologyUserByDeviceId(String id);
	
	/**
	 * 查询拓扑数量
	 * @return
	 */
	public Long selectCountTopologyNum();
	
	/**
	 * 清除拓扑用户数据
	 *   
	 */
	public void dropData();
	
	/**
	 * 根据id及字段名称列表查询拓扑用户对象
	 * 
	 * @param id id
	 * @param fields 字段列表
	 * @return
	 */
	public TopoUserMap selectTopoUserById(String id, String... fields);

}
