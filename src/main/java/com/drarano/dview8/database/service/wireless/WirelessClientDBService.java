/*
 * Declares the storage contract for WirelessClient records: single and bulk insert, removal, paged
 * and unpaged filtered lookups, per-device and grouped counts, a newest-record lookup by device
 * and mac, and two clear operations.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessClient;

import java.util.List;
import java.util.Map;

public interface WirelessClientDBService {

	WirelessClient add(WirelessClient model);

	List<WirelessClient> adds(List<WirelessClient> models);

	long removeByDeviceIds(List<String> deviceIds);

	/**
	 * The mac and ap filters take lists, while agent, ssid, band and online are single strings;
	 * paging uses pageNum and pageSize, and orderby maps String keys to String values.
	 */
	List<WirelessClient> queryClientByPage(String agent, List<String> mac, String ssid, String band, List<String> ap, String online, Integer pageNum, Integer pageSize, Map<String, String> orderby);

	List<WirelessClient> queryClient(String agent, String ssid, String band, List<String> ap, String online);

	List<WirelessClient> queryClientByDeviceId(String deviceId);

	/**
	 * Returns a Map of String keys to Long values, whereas countClientSumByDevIds returns one Long
	 * for the whole id list.
	 */
	Map<String,Long> countClientByDeviceIds(List<String> deviceIds);

	/**
	 * Takes the same filter kinds as queryClientByPage without paging or ordering, but in a
	 * different order: ap comes before band here, so positional calls must follow this signature.
	 */
	Long countClient(String agent, List<String> mac, String ssid, List<String> ap, String band, String online);

	Long countClientSumByDevIds(List<String> devIds);

	List<Map> groupSumBySSID();
	

	/**
	 * This method and the five that follow declare throws Exception, so callers must catch or
	 * propagate it; groupSumBySSID above declares no checked exception.
	 */
	List<Map> groupSumByAPAndSSID() throws Exception ;

	List<Map<String,Object>> countClientByAp(List<String> devIds) throws Exception ;;

	List<Map> countClientBySsid(List<String> devIds) throws Exception ;;

	List<Map> countClientOnlyBySsid(List<String>devIds) throws Exception ;;

	List<Map<String,Object>> countClientByType(List<String> devIds,String timetype) throws Exception ;;

	WirelessClient queryClientNewest(String devId, String mac) throws Exception ;;

	void removeMigrationData();

	void dropData();

	List<WirelessClient> queryClientByDeviceIds(List<String> deviceIds);
}
