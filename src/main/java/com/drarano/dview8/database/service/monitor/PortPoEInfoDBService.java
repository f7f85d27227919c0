/*
 * Declares the storage operations for PortPoEInfo records. It covers batch insert and update,
 * lookups by device, by port or by status, paged reads driven by a parameter map, deletion by
 * device, and aggregate counts that return one map per row instead of model objects.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.PortPoEInfo;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

public interface PortPoEInfoDBService {

    /**
     * Unlike updatePortPoeInfos, which returns nothing, this returns a list of records.
     */
    List<PortPoEInfo> adds(List<PortPoEInfo> portPoEInfos);

    long deleteByDeviceIds(List<String> deviceIds);

    List<PortPoEInfo> queryPoeInfoByDeviceId(String deviceId);

    PortPoEInfo queryPoeInfoByDeviceIdAndPort(String deviceId, Integer port);

    void updatePortPoeInfos(List<PortPoEInfo> portPoEInfos);

    /**
     * The three count methods share one shape: a device list plus a status filter in, rows as
     * string-keyed maps out.
     */
    List<Map<String, Object>> countPoeByPdDevice(List<String> deviceIds, Integer status);

    List<Map<String, Object>> countPoeByCurrentDevice(List<String> deviceIds, Integer status);

    List<Map<String, Object>> countPoeByPowerDevice(List<String> deviceIds, Integer status);

    List<Integer> queryPoePortsByDeviceId(String deviceId);

    List<Map<String, Object>> countPortPoeByPowerDevice(List<String> deviceIds, Integer i);

    /**
     * Filters and paging both arrive in the single params map, and the result is wrapped in
     * PageUtils rather than returned as a bare list.
     */
    PageUtils<PortPoEInfo> pagePortPoEInfos(Map<String, Object> params);

    void removeMigrationData();

    List<PortPoEInfo> queryPoeInfoByDeviceIds(List<String> deviceIds);

    /**
     * Because a one-argument overload also exists, Java binds a call that passes only the device
     * list to that overload. It tries fixed-arity methods before variable-arity ones, so this form
     * is reached only when at least one ext string is given.
     */
    List<PortPoEInfo> queryPoeInfoByDeviceIds(List<String> deviceIds, String... ext);

    List<PortPoEInfo> queryPoeInfoByDeviceIdAndStatus(String deviceId, String status, String... ext);

    void dropData();

    List<PortPoEInfo> queryPoeInfoByDeviceIdAndPorts(List<String> deviceIds, List<Integer> ports);
}
