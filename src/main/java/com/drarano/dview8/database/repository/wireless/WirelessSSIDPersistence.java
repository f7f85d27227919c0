/*
 * Declares the storage operations for wireless SSID records. These include lookups by device id or
 * AP id, paged and filtered listings with a matching count, a per-device grouped sum,
 * upsertByDevIdSsidMac and removeByDevIdSsidName batch writes, and bulk deletes by device ids.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessSSID;

import java.util.List;
import java.util.Map;

public interface WirelessSSIDPersistence {
	WirelessSSID insert(WirelessSSID ssid);

	List<WirelessSSID> batchInsert(List<WirelessSSID> ssid);

	public long deleteByDeviceIds(List<String> deviceIds);

	/**
	 * pageNo and pageSize are boxed Integers, and condition is a free-form String-to-String map
	 * whose keys the signature does not constrain.
	 */
	public List<WirelessSSID> selectSSIDByPage(List<String> deviceIds, String uuid, String macAddress,
											   List<String> ssidNamePatten, Integer pageNo, Integer pageSize, Map<String,String> condition);

	public List<WirelessSSID> selectSSID(String uuid, String macAddress, String distributeState,
			List<String> ssidNamePatten, Map<String,String> condition);

	public Long countSSID(List<String> deviceIds, String uuid, String macAddress, List<String> ssidNamePatten);

	/**
	 * The result is raw Map rows, so callers read the grouped values by key with no compile-time
	 * typing.
	 */
	public List<Map> groupSumByDeviceId();

	public List<WirelessSSID> selectByDeviceId(String deviceId);

    List<WirelessSSID> selectByAPId(String acId);

	public void removeMigrationData();

	List<WirelessSSID> queryByDeviceId(String deviceId, String... fields);

	List<WirelessSSID> queryByAPId(String acId, String... fields);

	List<WirelessSSID> queryByDeviceIds(List<String> deviceIds, String... fields);

	public long upsertByDevIdSsidMac(List<WirelessSSID> createList);

	public long removeByDevIdSsidName(List<WirelessSSID> deleteList);

	public void dropData();

	void removeByAcIdAndApIds(String deviceId, List<String> acIds);

}
