package com.drarano.dview8.database.repository.topology;

import com.drarano.dview8.common.model.topology.TopoLinkElement;

import java.util.List;
import java.util.Map;

/**
 * 
 * 拓扑链路持久化操作接口
 * 
 */
public interface TopoLinkElementPersistence {
	
	/**
	 * 删除拓扑中与指定设备相连的链路数据
	 * 
	 * @param deviceIds
	 */
	public void removeTopoLinkByDeviceIds(List<String> deviceIds);

	/**
	 * 
	 * 创建拓扑链路工具
	 *  
	 * @param topoLinkElements
	 */
	public void addTopoLinkElements(List<TopoLinkElement> topoLinkElements);

	/**
	 * 
	 * 更新拓扑链路
	 *  
	 * @param topoLinkElements
	 */
	public void modifyTopoLinkElements(List<TopoLinkElement> topoLinkElements);

	/**
	 * 
	 * 删除拓扑链路工具
	 * 
	 * @param linkIds
	 */
	public void removeTopoLinkElements(List<String> linkIds);

	/**
	 * 
	 * 根据linkId查询拓扑链路工具
	 * 
	 * @param linkId
	 * @return
	 */
	public TopoLinkElement queryTopoLinkElementByLinkId(String linkId);

	/**
	 * 
	 * 根据networkId查询拓扑链路对象
	 * 
	 * @param networkId
	 * @return
	 */
	public List<TopoLinkElement> queryTopoLinkElementByNetworkId(String networkId);
	
	/**
	 * 根据源和目的查询拓扑链路对象
	 * 
	 * @param source
	 * @param target
	 * @return
	 */
	public TopoLinkElement selectTopoLinkBySoureceAndTarget(String source,String target);
	
	/**
	 * 根据设备id及端口查询拓扑链路对象
	 * 
	 * @param deviceId
	 * @param portIndex
	 * @return
	 */
	public TopoLinkElement selectByDeviceIdAndPort(String deviceId, String portIndex);
	
	/**
	 * 根据站点id和拓扑层级查询链路对象列表
	 * 
	 * @param siteId
	 * @param level
	 * @return
	 */
	public List<TopoLinkElement> selectBySiteIdAndLevel(String siteId, String level);
	
	/**
	 * 根据网络id查询冲突链路列表
	 * 
	 * @param networkId
	 * @return
	 */
	public List<TopoLinkElement> selectConflictTopoLinksByNetworkId(String networkId);
	
	/**
	 * 根据站点id查询冲突链路列表
	 * 
	 * @param siteId
	 * @return
	 */
	public List<TopoLinkElement> selectConflictTopoLinksBySite(String siteId);
	
	/**
	 * 根据网络id查询源端或目的端属于该网络的链路列表
	 * 
	 * @param networkId
	 * @return
	 */
	public List<TopoLinkElement> selectTopoLinksBySourceOrTargetNetwork(String networkId);
	
	/**
	 * 根据网络id查询两端设备都属于该网络的链路列表
	 * 
	 * @param networkId
	 * @return
	 */
	public List<TopoLinkElement> selectTopoLinksBySourceAndTargetNetwork(String networkId);
	
	/**
	 * 查询以指定设备或节点为源端或目的端的链路列表
	 * 
	 * @param node 设备id或节点id
	 * @return
	 */
	public List<TopoLinkElement> selectTopoLinksBySourceOrTarget(String node);
	
	/**
	 * 查询所有由用户创建的链路列表
	 * 
	 * @return
	 */
	public List<TopoLinkElement> queryAllUserTopoLinks();

	/**
	 * 根据分页参数查询线路列表
	 * @param params
	 * @return
	 */
	public List<TopoLinkElement> selectPageLinks(Map<String, Object> params);
	
    /**
     * 根据查询条件查询线路列表
     * @param params 查询条件
     * @return
     */
    public List<TopoLinkElement> selectLinks(Map<String, Object> params);
	
	/**
	 * 根据查询条件统计线路数量
	 * @param params 查询条件
	 * @return
	 */
	public Long selectPageCount(Map<String, Object> params);
	
	/**
	 * 根据站点id查询由用户创建的链路列表
	 * 
	 * @param siteId 站点id
	 * 
	 * @return
	 */
	public List<TopoLinkElement> selectUserTopoLinksBySiteId(String siteId);
	
	/**
	 * 根据站点id查询链路列表
	 * 
	 * @param siteId 站点id
	 * @return
	 */
	public List<TopoLinkElement> queryTopoLinkElementBySiteId(String siteId);
	
	/**
	 * 根据网络id列表查询链路列表
	 * 
	 * @param networkIds 网络id列表
	 * @return
	 */
	public List<TopoLinkElement> queryTopoLinkElementByNetworkIds(List<String> networkIds);
	

	/**
	 * 清除链路数据
	 *   
	 */
	public void dropData();

}
