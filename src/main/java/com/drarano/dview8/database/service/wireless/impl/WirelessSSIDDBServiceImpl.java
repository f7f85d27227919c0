/*
 * Stores and queries wireless SSID records per device and per AP, mostly by delegating to the SSID
 * persistence. Methods that take ids return early on null or empty input. Some return null and
 * some return an empty list, depending on the overload. The query methods fill in paging and sort
 * defaults before calling the store.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessSSID;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessSSIDPersistence;
import com.drarano.dview8.database.service.wireless.WirelessSSIDDBService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WirelessSSIDDBServiceImpl implements WirelessSSIDDBService {
    @Autowired
    private WirelessSSIDPersistence wirelessSSIDPersistence;

    @Override
    public WirelessSSID add(WirelessSSID ssid) {
        // A null SSID is returned as is, which is null, with no insert.
        if (ssid == null) {
            return ssid;
        }
        return wirelessSSIDPersistence.insert(ssid);
    }

    @Override
    public List<WirelessSSID> adds(List<WirelessSSID> ssids) {
        // A null or empty list is handed back unchanged rather than inserted.
        if (Utils.isEmpty(ssids)) {
            return ssids;
        }
        return wirelessSSIDPersistence.batchInsert(ssids);
    }


    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return wirelessSSIDPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<WirelessSSID> querySSIDByPage(List<String> deviceIds, String mac, String ssidName, List<String> status, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // Non-positive or missing paging values fall back to page 1 with 10 rows; a non-positive
        // pageNo also becomes 1.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // With no sort given, results are ordered by ssidName ascending; LinkedMap keeps insertion
        // order, so callers' multi-key sorts keep their priority.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap();
            sorts.put("ssidName", "ASC");
        }
        return wirelessSSIDPersistence.selectSSIDByPage(deviceIds, mac, ssidName, status, pageNo, pageSize, sorts);
    }

    @Override
    public Long countSSID(List<String> deviceIds, String mac, String ssidName, List<String> status) {
        return wirelessSSIDPersistence.countSSID(deviceIds, mac, ssidName, status);
    }

    @Override
    public List<Map> groupSumByDeviceId() {
        return wirelessSSIDPersistence.groupSumByDeviceId();
    }

    @Override
    public List<WirelessSSID> queryByDeviceId(String deviceId) {
        // This overload returns null for an empty id, while the field-selecting overload below
        // returns an empty list.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return wirelessSSIDPersistence.selectByDeviceId(deviceId);
    }

    @Override
    public List<WirelessSSID> queryByAPId(String apId) {
        if (Utils.isEmpty(apId)) {
            return null;
        }
        return wirelessSSIDPersistence.selectByAPId(apId);
    }

    @Override
    public List<WirelessSSID> querySSID(String deviceId, String mac, String ssidName, List<String> status) {
        // Always newest first; callers cannot pass their own sort here.
        Map<String, String> sorts = new LinkedMap();
        sorts.put("createTime", "DESC");
        return wirelessSSIDPersistence.selectSSID(deviceId, mac, ssidName, status, sorts);
    }

    @Override
    public void removeMigrationData() {
        wirelessSSIDPersistence.removeMigrationData();
    }

    @Override
    public List<WirelessSSID> queryByDeviceId(String deviceId, String... fields) {
        // An empty id yields an empty list, so callers can iterate without a null check.
        if (Utils.isEmpty(deviceId)) {
            return new ArrayList<>();
        }
        return wirelessSSIDPersistence.queryByDeviceId(deviceId, fields);
    }

    @Override
    public List<WirelessSSID> queryByAPId(String apId, String... fields) {
        if (Utils.isEmpty(apId)) {
            return new ArrayList<>();
        }
        return wirelessSSIDPersistence.queryByAPId(apId, fields);
    }

    @Override
    public List<WirelessSSID> queryByDeviceIds(List<String> deviceIds, String... fields) {
        if (Utils.isEmpty(deviceIds)) {
            return new ArrayList<>();
        }
        return wirelessSSIDPersistence.queryByDeviceIds(deviceIds, fields);
    }

    @Override
    public long upsertByDevIdSsidMac(List<WirelessSSID> ssids) {
        return wirelessSSIDPersistence.upsertByDevIdSsidMac(ssids);
    }

    @Override
    public long removeByDevIdSsidName(List<WirelessSSID> ssids) {
        return wirelessSSIDPersistence.removeByDevIdSsidName(ssids);
    }

    @Override
    public void dropData() {
        wirelessSSIDPersistence.dropData();
    }

    @Override
    public void removeByAcIdAndApIds(String acId, List<String> apIds) {
        // The call is skipped only when both the AC id and the AP id list are empty; either one
        // alone still reaches the store.
        if (Utils.isEmpty(acId) && Utils.isEmpty(apIds)) {
            return;
        }
        wirelessSSIDPersistence.removeByAcIdAndApIds(acId, apIds);
    }
}
