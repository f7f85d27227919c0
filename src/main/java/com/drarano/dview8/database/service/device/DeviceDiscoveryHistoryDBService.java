/*
 * Declares storage for device discovery count history: records are added one at a time and read
 * back per network id.
 */
package com.drarano.dview8.database.service.device;

import com.drarano.dview8.common.model.history.DeviceDiscoveryNumberHistory;

import java.util.List;

public interface DeviceDiscoveryHistoryDBService
{
    void addOne(DeviceDiscoveryNumberHistory history);

    /**
     * 查询指定资产的发现趋势
     * @param networkId
     * @return
     */
    List<DeviceDiscoveryNumberHistory> queryByNetworkId(String networkId);
}
