package com.drarano.dview8.database.repository.history;

import com.drarano.dview8.common.model.history.DiscoverHistory;

import java.util.List;

/**
 * Stores DiscoverHistory records by id or networkId. Several records may share a networkId: the
 * MongoDB implementation returns only the first match from selectByNetworkId, but updates and
 * deletes every match. The delete methods return how many records were removed. An empty networkId
 * list removes nothing and returns 0.
 */
public interface DeviceDiscoverHistoryPersistence {
	
	/**
	 * 一次插入新的历史记录；
	 * @param discoverHistory
	 * void
	 */
	public void insertOne(DiscoverHistory discoverHistory);
	
	/**
	 * 通过id查询相应的DiscoverHistory;
	 * @param id
	 * @return
	 * DiscoverHistory
	 */
	public DiscoverHistory selectOneById(String id);
		
	/**
	 * 通过id删除一条DiscoverHistory;
	 * @param id
	 * void
	 */
	public void deleteOneById(String id);
		
	/**
	 * 通过id更新一条DiscoverHistory；
	 * @param id
	 * @param discoverHistory
	 * void
	 */
	public void updateOneById(String id, DiscoverHistory discoverHistory);
	
	/**
	 * 通过networkId获取一条DiscoverHistory；
	 * @param NetworkId
	 * @return
	 * DiscoverHistory
	 */
	public DiscoverHistory selectByNetworkId(String NetworkId);
	
	/**
	 * 通过networkId更新指定的DiscoverHistory;
	 * @param networkId
	 * @param discoverHistory
	 * void
	 */
	public void updateByNetworkId(String networkId, DiscoverHistory discoverHistory);
	
	/**
	 * 根据用户Id查询 Discover 历史记录；
	 * @param userId
	 * @return
	 * List<DiscoverHistory>
	 */
	public List<DiscoverHistory> selectByUserId(String userId);
	
	/**
	 * 批量更新Discover;
	 * @param discoverHistorys
	 * void
	 */
	public void updates(List<DiscoverHistory> discoverHistorys);
	
	/**
	 * 根据NetworkId 删除相应的服务器历史；
	 * @param netWorkId
	 * @return 
	 * long
	 */
	public long deleteByNetworkId(String netWorkId);
	
	/**
	 * 根据 NetworkIds 批量删除历史记录；
	 * @param networkIds
	 * @return
	 * long
	 */
	public long deleteByNetworkIds(List<String> networkIds);
	
	
	/**
	 * 移除迁移数据，只需删除NetworkId 为 000000-%-000000 的数据；
	 * void
	 */
	public  void removeMigrationData();
}
