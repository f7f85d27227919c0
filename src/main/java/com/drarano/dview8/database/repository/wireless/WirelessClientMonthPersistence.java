/*
 * Declares storage for monthly wireless client records: a void batch add, range reads for one or
 * many devices, a ranking returned as maps, and removal by date, device list or everything.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessClientMonth;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface WirelessClientMonthPersistence {

    void removeByDate(Date date);

    List<WirelessClientMonth> selectClientMonthsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    long removeByDeviceIds(List<String> deviceIdList);

    void dropData();

    /**
     * The list overload keeps the Days name even though it returns monthly records; field names
     * are optional varargs.
     */
    List<WirelessClientMonth> selectClientDaysByDeviceIdAndTime(List<String> deviceIds, Date beginTime, Date endTime,
            String... fields);
    /**
     * Returns rows as string-keyed maps, so callers read results by key name.
     */
    List<Map<String, Object>> countMonthWirlessTopN(List<String> deviceIds, Integer topN, Boolean desc, Date beginTime, Date endTime);

    /**
     * 批量添加无线用户数
     * @param wirelessClientMonthList
     */
    public void adds(List<WirelessClientMonth> wirelessClientMonthList);
}
