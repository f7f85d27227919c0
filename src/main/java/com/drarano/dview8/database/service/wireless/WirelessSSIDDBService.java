/*
 * Declares the storage contract for WirelessSSID records: insert, removal by device, by AC and AP
 * ids, or by device, SSID and name, paged and filtered lookups, counts, grouping, field-limited
 * lookups, upsert, and two clears.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessSSID;

import java.util.List;
import java.util.Map;

public interface WirelessSSIDDBService {

	WirelessSSID add(WirelessSSID model);

	List<WirelessSSID> adds(List<WirelessSSID> models);

	long removeByDeviceIds(List<String> deviceIds);


	List<WirelessSSID> querySSIDByPage(List<String> agent, String mac, String online, List<String> ap, Integer pageNum, Integer pageSize, Map<String, String> orderby);

	/**
	 * querySSID takes agent as a single String, while countSSID below takes a List of agents and
	 * puts ssid before online, so the two signatures are not interchangeable.
	 */
	List<WirelessSSID> querySSID(String agent, String online, String ssid, List<String> device_mac);

	Long countSSID(List<String> agent, String ssid, String online, List<String> device_mac);

	List<Map> groupSumByDeviceId();

	List<WirelessSSID> queryByDeviceId(String deviceId);

	List<WirelessSSID> queryByAPId(String apId);

	void removeMigrationData();

	/**
	 * These overloads add a String varargs fields parameter. A call with only the id resolves to
	 * the one-argument form declared above, because Java prefers an exact-arity match over
	 * varargs.
	 */
	List<WirelessSSID> queryByDeviceId(String device_id, String... fields);

	List<WirelessSSID> queryByAPId(String ap_id, String... fields);

	List<WirelessSSID> queryByDeviceIds(List<String> deviceIds, String... fields);

	/**
	 * Both methods take whole WirelessSSID lists rather than key values and return a long.
	 */
	long upsertByDevIdSsidMac(List<WirelessSSID> wSSIDList);

	long removeByDevIdSsidName(List<WirelessSSID> ssidList);

	void dropData();

	void removeByAcIdAndApIds(String ac_device_id, List<String> apIds);
}
