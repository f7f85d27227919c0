package com.drarano.dview8.database.service.history;

import com.drarano.dview8.common.model.history.DeviceNumberHistory;
import com.drarano.dview8.common.model.network.Network;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Title DeviceNumberHistoryDBService.java
 * @Description 
 *	设备管理历史记录
 *
 */
public interface DeviceNumberHistoryDBService {

	/**
	 * 添加设备数量历史记录
	 * @param deviceNumberHistory
	 */
	public void addDeviceNumberHistory(DeviceNumberHistory deviceNumberHistory);
	
	/**
	 * 添加设备数量记录表
	 * @param deviceNumberHistoryList
	 */
	public void addDeviceNumberHistorys(List<DeviceNumberHistory> deviceNumberHistoryList);
	
	/**
	 * 为所有拓扑添加设备数量记录表
	 * @param networks
	 */
	public void addDeviceNumberHistoryToAllNetwork(List<Network> networks);

	/**
	 * 获取指定拓扑下根据创建时间分组的历史记录,有拓扑id列表或者设备版本条件
	 * @param networkIds
	 * @param type
	 * @param deviceType
	 * @return
	 */
	public List<Map<String, Object>> queryByNetworkIdsAndTypeGroupByCreateTime(List<String> networkIds,String type,String deviceType);
	
	/**
	 * 获取指定拓扑指定时间内的历史记录
	 * @param networkId
	 * @param type
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<DeviceNumberHistory> queryDeviceDiscoveryNumberHistoryByNetworkIdAndDate(String networkId,String type,Date startTime,Date endTime);
	
	/**
	 * 通过networkId列表批量移除历史记录
	 * @param networkIds
	 * @return
	 */
	public long removeByNetworkIds(List<String> networkIds);
	
	/**
	 * 删除数据
	 */
	public void dropData();
}
