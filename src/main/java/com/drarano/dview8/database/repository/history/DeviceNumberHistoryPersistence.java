package com.drarano.dview8.database.repository.history;

import com.drarano.dview8.common.model.history.DeviceNumberHistory;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description 记录 资源的历史数量；
 */
public interface DeviceNumberHistoryPersistence {
	
	/**
	 * 新增设备历史数量记录；
	 * @param deviceNumberHistory
	 * void
	 */
	public void addDeviceNumberHistory(DeviceNumberHistory  deviceNumberHistory);
	
	
	/**
	 * 根据 网络ids获取指定 设备类型的历史每天数量；
	 * @param networkIds
	 * @param type
	 * @param deviceType
	 * @return
	 * List<>
	 */
	public List<Map<String, Object>> selectByNetworkIdsAndTypeGroupByCreateTime(List<String> networkIds,String type, String deviceType);
	
	/**
	 * 新增设备历史数量记录；
	 * @param deviceNumberHistoryList
	 * void
	 */
	public       void addDeviceNumberHistorys(List<DeviceNumberHistory> deviceNumberHistoryList);
	
	
	/**
	 * 根据networkId、类型及时间范围获取 DeviceNumberHistory 数据；
	 * @param networkId
	 * @param type
	 * @param startTime
	 * @param endTime
	 * @return
	 * List<DeviceNumberHistory>
	 */
	public    List<DeviceNumberHistory>   selectDeviceDiscoveryNumberHistoryByNetworkIdAndDate(String  networkId,String type,Date startTime,Date endTime);

	
	/**
	 * 根据networkIds 删除 DeviceNumberHistory；
	 * @param networkIds
	 * @return
	 * long
	 */
	public  long deleteByNetworkIds(List<String> networkIds);
	
	
	/**
	 * 移除数据
	 * void
	 */
	public void dropData();
}
