package com.drarano.dview8.database.service.history;

import com.drarano.dview8.common.model.history.DiscoverHistory;

import java.util.List;

/**
 * @Title DeviceDiscoverHistoryDBService.java
 * @Description 
 *	设备发现历史
 *
 */
public interface DeviceDiscoverHistoryDBService {
	
	/**
	 * 添加发现历史
	 * @param discoverHistory
	 */
	public void createOne(DiscoverHistory discoverHistory);
	
	/**
	 * 通过id获取
	 * @param id
	 * @return
	 */
	public DiscoverHistory queryById(String id);
	
	/**
	 * 通过id移除
	 * @param id
	 */
	public void removeById(String id);
	
	/**
	 * 通过id更新修改
	 * @param id
	 * @param discoverHistory
	 */
	public void modifyById(String id,DiscoverHistory discoverHistory);
	
	/**
	 * 通过networkId获取
	 * @param networkId
	 * @return
	 */
	public DiscoverHistory queryByNetworkId(String networkId);
	
	/**
	 * 通过networkId更新修改
	 * @param networkId
	 * @param discoverHistory
	 */
	public void modifyByNetworkId(String networkId,DiscoverHistory discoverHistory);
	
	/**
	 * 查询该用户是否有发现列表
	 * @param userId
	 * @return
	 */
	public List<DiscoverHistory> queryByUserId(String userId);
	
	/**
	 * 更新全部对象
	 * @param discoverHistorys
	 */
	public void modifys(List<DiscoverHistory> discoverHistorys);
	
	/**
	 * 移除对应去发现记录
	 * @param userId
	 */
	public void removeByUserId(String userId);
	
	/**
	 * 通过networkId移除该拓扑下相关的所有历史记录
	 * @param networkId
	 * @return
	 */
	public long removeByNetworkId(String networkId);
	
	/**
	 * 通过networkId列表批量移除历史记录
	 * @param networkIds
	 * @return
	 */
	public long removeByNetworkIds(List<String> networkIds); 
	
	/**
	 * 删除旧版本数据
	 */
	public void removeMigrationData();
}
