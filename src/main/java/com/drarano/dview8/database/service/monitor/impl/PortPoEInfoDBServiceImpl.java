/*
 * Serves port PoE records through one injected PortPoEInfoPersistence, the only state the class
 * holds. Most methods forward their arguments unchanged, so null or empty ids, ports and limits
 * reach the persistence layer as given. Its results come back untouched, including the maps from
 * the count queries and the page object from pagePortPoEInfos. Four lookups are guarded instead:
 * the two device-id-list queries, the query by device id and status, and the query by device ids
 * and ports. Each returns a new empty list when its ids or ports are empty, so no query runs and
 * callers get a list they can iterate.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.monitor.PortPoEInfo;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.PortPoEInfoPersistence;
import com.drarano.dview8.database.service.monitor.PortPoEInfoDBService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortPoEInfoDBServiceImpl implements PortPoEInfoDBService {

    @Autowired
    private PortPoEInfoPersistence portPoEInfoPersistence;

    @Override
    public List<PortPoEInfo> adds(List<PortPoEInfo> list) {
        return portPoEInfoPersistence.adds(list);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        return portPoEInfoPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<PortPoEInfo> queryPoeInfoByDeviceId(String deviceId) {
        return portPoEInfoPersistence.queryPoeInfoByDeviceId(deviceId);
    }

    @Override
    public PortPoEInfo queryPoeInfoByDeviceIdAndPort(String deviceId, Integer port) {
        return portPoEInfoPersistence.queryPoeInfoByDeviceIdAndPort(deviceId, port);
    }

    @Override
    public void updatePortPoeInfos(List<PortPoEInfo> list) {
        portPoEInfoPersistence.updatePortPoeInfos(list);
    }

    @Override
    public List<Map<String, Object>> countPoeByPdDevice(List<String> powerDeviceIds, Integer num) {
        return portPoEInfoPersistence.countPoeByPdDevice(powerDeviceIds, num);
    }

    @Override
    public List<Map<String, Object>> countPoeByCurrentDevice(List<String> powerDeviceIds, Integer currentTop) {
        return portPoEInfoPersistence.countPoeByCurrentDevice(powerDeviceIds, currentTop);
    }

    @Override
    public List<Map<String, Object>> countPoeByPowerDevice(List<String> deviceIds, Integer powerTop) {
        return portPoEInfoPersistence.countPoeByPowerDevice(deviceIds, powerTop);
    }

    @Override
    public List<Integer> queryPoePortsByDeviceId(String deviceId) {
        return portPoEInfoPersistence.queryPoePortsByDeviceId(deviceId);
    }

    @Override
    public List<Map<String, Object>> countPortPoeByPowerDevice(List<String> deviceIds, Integer powerTop) {
        return portPoEInfoPersistence.countPortPoeByPowerDevice(deviceIds, powerTop);
    }

    @Override
    public PageUtils<PortPoEInfo> pagePortPoEInfos(Map<String, Object> conditions) {
        return portPoEInfoPersistence.pagePortPoEInfos(conditions);
    }

    @Override
    public void removeMigrationData() {
        portPoEInfoPersistence.removeMigrationData();
    }

    @Override
    public List<PortPoEInfo> queryPoeInfoByDeviceIds(List<String> deviceIds) {
        // An empty id list yields a new empty list without a query, matching the overload below.
        if (Utils.isEmpty(deviceIds)) {
            return new ArrayList<>();
        }
        return portPoEInfoPersistence.selectPoeInfoByDeviceIds(deviceIds);
    }
    @Override
    public List<PortPoEInfo> queryPoeInfoByDeviceIds(List<String> deviceIds, String... fields) {
        if (Utils.isEmpty(deviceIds)) {
            return new ArrayList<>();
        }
        return portPoEInfoPersistence.queryPoeInfoByDeviceIds(deviceIds, fields);
    }
    @Override
    public List<PortPoEInfo> queryPoeInfoByDeviceIdAndStatus(String deviceId, String status, String... fields) {
        // Only the device id is checked; a null or empty status is forwarded as given.
        if (Utils.isEmpty(deviceId)) {
            return new ArrayList<>();
        }
        return portPoEInfoPersistence.queryPoeInfoByDeviceIdAndStatus(deviceId, status, fields);
    }

    @Override
    public void dropData() {
        portPoEInfoPersistence.dropData();
    }

    @Override
    public List<PortPoEInfo> queryPoeInfoByDeviceIdAndPorts(List<String> powerDeviceIds, List<Integer> ports) {
        // Both device ids and ports are required. If either is empty, the method answers with a
        // new empty list and no query runs.
        if (Utils.isEmpty(powerDeviceIds) || Utils.isEmpty(ports)) {
            return Lists.newArrayList();
        }
        return portPoEInfoPersistence.queryPoeInfoByDeviceIdAndPorts(powerDeviceIds, ports);
    }
}
