/*
 * Declares storage for current wireless client records, with no time-range reads. It offers paged
 * and unpaged filtered selects with a matching count, per-device and per-SSID aggregations
 * returned as maps, a newest-record lookup by SSID and MAC, and removal by device list, migration
 * data or everything.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessClient;

import java.util.List;
import java.util.Map;

public interface WirelessClientPersistence {

    WirelessClient insert(WirelessClient model);

    List<WirelessClient> batchInsert(List<WirelessClient> model);

    long deleteByDeviceIds(List<String> deviceIdList);


    /**
     * Several filters are Strings, and this order differs from countClient and selectClient, so
     * swapped arguments still compile; pageNo and pageSize set the page and sortInfo maps string
     * keys to string values.
     */
    List<WirelessClient> selectClientByPage(String deviceId, List<String> deviceIdList, String ssid,
            String lastSeenTime, List<String> ssidList, String keyword, Integer pageNo, Integer pageSize,
            Map<String, String> sortInfo
    );

    List<WirelessClient> selectClient(String deviceId, String ssid, String lastSeenTime, List<String> deviceIdList,
            String keyword, Map<String, String> sortInfo);

    List<WirelessClient> selectClientByDeviceId(String deviceId);

    Map<String, Long> countClientByDeviceIds(List<String> deviceIdList);

    /**
     * Takes the same filters as selectClientByPage without paging or sorting, but lastSeenTime and
     * ssidList appear in swapped order.
     */
    Long countClient(String deviceId, List<String> deviceIdList, String ssid, List<String> ssidList,
            String lastSeenTime, String keyword);

    List<Map> groupSumBySSID();

    Long countClientSumByDevIds(List<String> deviceIdList);

    List<Map<String, Object>> countClientByAp(List<String> deviceIdList);

    List<Map> countClientBySsid(List<String> deviceIdList);

    List<Map> countClientOnlyBySsid(List<String> deviceIdList);

    List<Map<String, Object>> countClientByType(List<String> deviceIdList, String countType);

    WirelessClient selectClientNewest(String ssid, String mac);

    List<Map> groupSumByAPAndSSID();

    /**
     * Interface methods are implicitly public and abstract, so the modifiers here change nothing.
     */
    public abstract void removeMigrationData();


    void dropData();

    List<WirelessClient> queryClientByDeviceIds(List<String> devIdList);
}
