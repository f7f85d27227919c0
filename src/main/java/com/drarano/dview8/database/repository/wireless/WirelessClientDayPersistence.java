/*
 * Declares storage for daily wireless client records: a void batch add, range reads for one or
 * many devices, a ranking returned as maps, and removal by date, device list or everything.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessClientDay;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface WirelessClientDayPersistence {

    void removeByDate(Date date);

    List<WirelessClientDay> selectClientDaysByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    long removeByDeviceIds(List<String> deviceIdList);

    void dropData();

    /**
     * Overloads the single-device query with a device list and optional field names; passing no
     * names sends an empty array.
     */
    List<WirelessClientDay> selectClientDaysByDeviceIdAndTime(List<String> deviceIds, Date beginTime, Date endTime,
            String... fields);

    /**
     * Returns rows as string-keyed maps rather than entities, so callers read results by key name.
     */
    List<Map<String, Object>> countDayWirlessTopN(List<String> deviceIds, Integer topN, Boolean desc, Date beginTime, Date endTime);

    /**
     * 批量添加无线用户数
     * @param wirelessClientDayList
     */
    public void adds(List<WirelessClientDay> wirelessClientDayList);



}
