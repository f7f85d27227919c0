package com.drarano.dview8.database.repository.topology;

import com.drarano.dview8.common.model.topology.TopoUserLinkElement;

import java.util.List;
import java.util.Map;

/**
 * 
 * 拓扑链路持久化操作接口
 * 
 */
public interface TopoUserLinkPersistence {

	/**
	 * 
	 * 创建拓扑链路工具
	 *  
	 * @param topoLinkElements
	 */
	public void addTopoLinkElements(List<TopoUserLinkElement> topoLinkElements);

	/**
	 * 
	 * 更新拓扑链路
	 *  
	 * @param topoLinkElements
	 */
	public void modifyTopoLinkElements(List<TopoUserLinkElement> topoLinkElements);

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
	public TopoUserLinkElement queryTopoLinkElementByLinkId(String linkId);

	/**
	 * 
	 * 根据networkId查询拓扑链路对象
	 * 
	 * @param networkId
	 * @return
	 */
	public List<TopoUserLinkElement> queryTopoLinkElementByNetworkId(String networkId);
	
	/**
	 * 
	 * 获取所有用户流
	 * 
	 * @return
	 */
	public List<TopoUserLinkElement> selectAll();
	
	/**
	 * 
	 * 根据分页参数查询用户流
	 * 
	 * @param params
	 * @return
	 */
	public List<TopoUserLinkElement> selectPageLinks(Map<String, Object> params);

	/**
	 * 
	 * 根据参数查询用户流数量
	 *  
	 * @param params
	 * @return
	 */
	public Long selectPageCount(Map<String, Object> params);

}
