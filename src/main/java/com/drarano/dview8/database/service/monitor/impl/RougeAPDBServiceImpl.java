/*
 * Stores and queries rogue access point records through one injected RougeAPPersistence. Inserts
 * and deletes skip empty input. The paged query fills in defaults before forwarding: page 1, 10
 * rows, and updateTime descending. The unpaged query always sends that same order. The count takes
 * the same filters as the paged query but no paging or ordering.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.RougeAP;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.RougeAPPersistence;
import com.drarano.dview8.database.service.monitor.RougeAPDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RougeAPDBServiceImpl implements RougeAPDBService {

    @Autowired
    private RougeAPPersistence rougeAPPersistence;

    @Override
    public RougeAP add(RougeAP rougeAP) {
        if (rougeAP == null) {
            return rougeAP;
        }
        return rougeAPPersistence.insert(rougeAP);
    }

    @Override
    public List<RougeAP> adds(List<RougeAP> rougeAPs) {
        if (Utils.isEmpty(rougeAPs)) {
            return rougeAPs;
        }
        return rougeAPPersistence.batchInsert(rougeAPs);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return rougeAPPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<RougeAP> queryByPage(List<String> deviceIds, String mac, String ssidName,
        String physicalMode, Integer pageNo, Integer pageSize, Map<String, String> orderMap) {
        // Null, zero or negative values are replaced. For example, pageNo 0 and pageSize -5 are
        // sent as page 1 with 10 rows.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // A new LinkedMap replaces a null or empty order without altering the caller's map, and
        // its keys iterate in insertion order. A non-empty caller map is forwarded as given.
        if (orderMap == null || orderMap.isEmpty()) {
            orderMap = new LinkedMap<>();
            orderMap.put("updateTime", "DESC");
        }
        return rougeAPPersistence.selectByPage(deviceIds, mac, ssidName, physicalMode, pageNo, pageSize, orderMap);
    }

    @Override
    public long countRougeAP(List<String> deviceIds, String mac, String ssidName, String physicalMode) {
        // No defaults apply here: the filters go through unchanged, whatever page and order the
        // paged query used.
        return rougeAPPersistence.countRougeAP(deviceIds, mac, ssidName, physicalMode);
    }

    @Override
    public List<RougeAP> queryBySwitch(String switchId) {
        if (Utils.isEmpty(switchId)) {
            // An empty switch id returns null, not an empty list.
            return null;
        }
        return rougeAPPersistence.selectBySwitch(switchId);
    }

    @Override
    public List<String> groupRogueAP() {
        return rougeAPPersistence.groupRogueAP();
    }

    @Override
    public List<RougeAP> queryRougeAP(String deviceId, String mac, String ssidName, String physicalMode) {
        // Callers cannot choose the order here; results are always requested by updateTime
        // descending.
        Map<String, String> orderMap = new LinkedMap<>();
        orderMap.put("updateTime", "DESC");
        return rougeAPPersistence.selectRougeAP(deviceId, mac, ssidName, physicalMode, orderMap);
    }

    @Override
    public void removeMigrationData() {
        rougeAPPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        rougeAPPersistence.dropData();
    }
}
