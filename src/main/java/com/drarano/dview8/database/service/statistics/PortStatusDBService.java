package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortStatus;
import com.drarano.dview8.common.model.monitor.PortStatusItem;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Port status per device and ifIndex. ifIndex is a primitive int here, so lookups cannot pass
 * null.
 */
public interface PortStatusDBService {
    /**
     * 查询设备端口状态
     *
     * @param deviceId
     * @param ifIndex
     * @param startTime
     * @param endTime
     * @return
     */
    PortStatus queryLastPortStatus(String deviceId, int ifIndex, Date startTime, Date endTime);

    void adds(List<PortStatus> portStatuses);

    /**
     * batchModify updates existing rows, while adds inserts new ones.
     */
    void batchModify(List<PortStatus> newPortStatuses);

    PortStatus queryById(String id);

    /**
     * 根据设备id端口和查询端口状态
     *
     * @param deviceId
     * @param ifIndex
     * @param startTime
     * @param endTime
     * @return
     */
    List<PortStatus> queryPortStatus(String deviceId, int ifIndex, Date startTime, Date endTime);

    void removeByDeviceIds(List<String> deviceIds);

    /**
     * 存储端口状态聚合数据
     *
     * @param items
     * @return
     */
    int upsertPortStatusItem(Map<String, PortStatusItem> items);

    void dropData();

}
