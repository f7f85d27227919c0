/*
 * Spring service over current wireless client records that fills in defaults before delegating to
 * its persistence layer. Paged queries get page size 10, page 1 and sorting by MAC ascending when
 * these are missing or invalid. The unpaged client query always sorts by SSID descending. Inserts,
 * removal and the multi-device lookup short-circuit on null or empty input. The count and grouping
 * methods pass their arguments straight through.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.monitor.WirelessClient;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessClientPersistence;
import com.drarano.dview8.database.service.wireless.WirelessClientDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (Wireless_Client)表服务实现类
 */
@Service
public class WirelessClientDBServiceImpl implements WirelessClientDBService {


    @Autowired
    private WirelessClientPersistence wirelessClientPersistence;


    @Override
    public WirelessClient add(WirelessClient client) {
        // A null client is returned as null and no insert happens.
        if (client == null) {
            return client;
        }

        return this.wirelessClientPersistence.insert(client);
    }


    @Override
    public List<WirelessClient> adds(List<WirelessClient> clients) {
        // The caller's empty list itself is returned, without calling batchInsert.
        if (Utils.isEmpty(clients)) {
            return clients;
        }
        return this.wirelessClientPersistence.batchInsert(clients);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty device list returns 0 deleted rows without touching the database.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wirelessClientPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<WirelessClient> queryClientByPage(String acId, List<String> deviceIds, String mac, String ssidName,List<String> ssids,String vagueSSIDName, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // A null, zero or negative size becomes 10. For example, pageSize -5 queries 10 rows per
        // page.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        // Pages are 1-based, so null, 0 or a negative value becomes 1. For example, pageNo 0 with
        // pageSize 0 asks for the first 10 rows.
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // The default map is created only when the caller gave none or an empty one; a non-empty
        // caller map is passed on unchanged. LinkedMap keeps insertion order, which matters when
        // several sort keys apply in sequence.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("mac", "ASC");
        }
        return this.wirelessClientPersistence.selectClientByPage(acId, deviceIds, mac, ssidName,ssids,vagueSSIDName, pageNo, pageSize, sorts);
    }

    @Override
    public Long countClient(String acId, List<String> deviceIds, String mac, List<String> ssids, String ssidName, String vagueSSIDName) {
        // Here ssids comes before ssidName, while selectClientByPage takes ssidName first. Keep
        // each call's order in step with its persistence signature when editing.
        return this.wirelessClientPersistence.countClient(acId, deviceIds, mac, ssids, ssidName, vagueSSIDName);
    }


    @Override
    public List<Map> groupSumBySSID() {
        return this.wirelessClientPersistence.groupSumBySSID();
    }

    @Override
    public Long countClientSumByDevIds(List<String> deviceIds) {
        // The id list is not checked here, so empty or null input is left to the persistence
        // query.
        return this.wirelessClientPersistence.countClientSumByDevIds(deviceIds);
    }

    @Override
    public List<Map<String, Object>> countClientByAp(List<String> deviceIds) throws Exception {
        return this.wirelessClientPersistence.countClientByAp(deviceIds);
    }

    @Override
    public List<Map> countClientBySsid(List<String> deviceIds) throws Exception {
        return this.wirelessClientPersistence.countClientBySsid(deviceIds);
    }

    @Override
    public List<Map> countClientOnlyBySsid(List<String> deviceIds) throws Exception {
        return this.wirelessClientPersistence.countClientOnlyBySsid(deviceIds);
    }

    @Override
    public List<Map<String, Object>> countClientByType(List<String> deviceIds, String type) throws Exception {
        // The type string is forwarded as is; this layer does not validate it.
        return this.wirelessClientPersistence.countClientByType(deviceIds, type);
    }

    @Override
    public List<WirelessClient> queryClientByDeviceId(String deviceId) {
        return this.wirelessClientPersistence.selectClientByDeviceId(deviceId);
    }

    @Override
    public List<WirelessClient> queryClient(String deviceId, String mac, String ssidName,List<String> ssids,String vagueSSIDName) {
        // The sort order is fixed to SSID descending, and callers cannot override it.
        Map<String, String> sorts = new LinkedMap<>();
        sorts.put("ssid", "DESC");
        return this.wirelessClientPersistence.selectClient(deviceId, mac, ssidName, ssids,vagueSSIDName, sorts );
    }

    @Override
    public WirelessClient queryClientNewest(String deviceId, String mac) throws Exception {
        // No argument checks; any exception from persistence propagates through the declared
        // throws clause.
        return this.wirelessClientPersistence.selectClientNewest(deviceId, mac);
    }

    @Override
    public Map<String,Long> countClientByDeviceIds(List<String> deviceIds) {
        return wirelessClientPersistence.countClientByDeviceIds(deviceIds);
    }

    @Override
    public List<Map> groupSumByAPAndSSID() throws Exception {
        return this.wirelessClientPersistence.groupSumByAPAndSSID();
    }

    @Override
    public void removeMigrationData() {
        this.wirelessClientPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        this.wirelessClientPersistence.dropData();
    }

    @Override
    public List<WirelessClient> queryClientByDeviceIds(List<String> deviceIds) {
        // An empty id list yields a new empty list, not null, so callers can iterate without a
        // null check and no query runs.
        if (Utils.isEmpty(deviceIds)) {
           return Lists.newArrayList();
        }
        return this.wirelessClientPersistence.queryClientByDeviceIds(deviceIds);
    }

}
