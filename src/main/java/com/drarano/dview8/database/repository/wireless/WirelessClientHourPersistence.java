/*
 * Declares storage for hourly wireless client records: single and batch adds, range reads for one
 * or many devices, a ranking returned as maps, and removal by date, device list or everything.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessClientHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface WirelessClientHourPersistence {

    void removeByDate(Date date);

    WirelessClientHour add(WirelessClientHour wirelessClient);

    /**
     * Unlike the day, week, month and quarter client interfaces, the batch add here returns the
     * stored list instead of void.
     */
    List<WirelessClientHour> adds(List<WirelessClientHour> wirelessClients);
    long removeByDeviceIds(List<String> deviceIdList);

    List<WirelessClientHour> selectClientHoursByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    void dropData();

    List<WirelessClientHour> selectClientDaysByDeviceIdAndTime(List<String> deviceIds, Date beginTime, Date endTime,
            String... fields);

    /**
     * Ranking rows come back as string-keyed maps, not entities.
     */
    List<Map<String, Object>> countClientTopN(List<String> deviceIds, Integer topN, Boolean desc, Date beginTime,
            Date endTime);

}
