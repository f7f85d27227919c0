package com.drarano.dview8.database.repository.netflow;

import com.drarano.dview8.common.model.netflow.NetflowInterface;

import java.util.List;

/**
 * NetflowInterface持久化接口,不用继承DViewPersistence
 *
 */
public interface NetflowInterfacePersistence {

	/**
	 * 根据设备id和接口索引查询接口信息
	 * 
	 * @param deviceIds
	 * @param indexs 可有可无
	 * @param fileds
	 * @return
	 */
	List<NetflowInterface> queryDeviceInterfaceByIpAndIndex(List<String> deviceIds, List<String> indexs,
			List<String> fileds);

	/**
	 * 根据设备id和接口索引查询接口信息
	 * 
	 * @param deviceId
	 * @param sampleSourceIdIndex
	 * @return
	 */
	NetflowInterface queryDeviceInterfaceByIpAndIndex(String deviceId, String sampleSourceIdIndex);

	/**
	 * Adds the given interfaces in one batch call.
	 */
	void addDeviceInterfaces(List<NetflowInterface> deviceInterfaces);

	/**
	 * Updates existing interfaces in one batch, matched through the id-based update rather than by
	 * device id and index.
	 */
	void modifyDeviceInterfaces(List<NetflowInterface> deviceInterfaces);

}
