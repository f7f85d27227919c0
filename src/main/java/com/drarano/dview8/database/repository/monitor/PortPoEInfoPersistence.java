/*
 * Declares the storage contract for per-port PoE records. It covers bulk add and update, removal
 * by device, and reads by device, device list, port, port list or status. It also declares
 * aggregate counts returned as rows of name-to-value maps and a paged read driven by a parameter
 * map.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.PortPoEInfo;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

public interface PortPoEInfoPersistence {

    /**
     * Returns the added list, unlike updatePortPoeInfos, which returns nothing.
     */
    List<PortPoEInfo> adds(List<PortPoEInfo> records);

    long deleteByDeviceIds(List<String> deviceIds);

    List<PortPoEInfo> queryPoeInfoByDeviceId(String deviceId);

    /**
     * Each result row is a map from column name to value, so callers read counts by key; operator
     * is a boxed Integer and may be null.
     */
    List<Map<String, Object>> countPoeByPdDevice(List<String> deviceIds, Integer operator);

    List<Map<String, Object>> countPoeByCurrentDevice(List<String> deviceIds, Integer operator);

    List<Map<String, Object>> countPoeByPowerDevice(List<String> deviceIds, Integer operator);

    /**
     * Returns port numbers only, not full records.
     */
    List<Integer> queryPoePortsByDeviceId(String deviceId);

    /**
     * Same argument and row shape as the three count methods above.
     */
    List<Map<String, Object>> countPortPoeByPowerDevice(List<String> deviceIds, Integer operator);

    /**
     * Paging and filtering travel together in one untyped params map, wrapped in PageUtils.
     */
    PageUtils<PortPoEInfo> pagePortPoEInfos(Map<String, Object> params);

    /**
     * Returns a single record for one device and port pair.
     */
    PortPoEInfo queryPoeInfoByDeviceIdAndPort(String deviceId, Integer port);

    void updatePortPoeInfos(List<PortPoEInfo> records);

    void removeMigrationData();

    List<PortPoEInfo> selectPoeInfoByDeviceIds(List<String> deviceIds);

    List<PortPoEInfo> queryPoeInfoByDeviceIds(List<String> deviceIds, String... fields);

    List<PortPoEInfo> queryPoeInfoByDeviceIdAndStatus(String deviceId, String status, String... fields);

    void dropData();

    /**
     * Takes device and port lists separately, not as pairs.
     */
    List<PortPoEInfo> queryPoeInfoByDeviceIdAndPorts(List<String> deviceIds, List<Integer> ports);
}
