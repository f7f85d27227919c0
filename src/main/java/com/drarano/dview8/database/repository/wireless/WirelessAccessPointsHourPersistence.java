/*
 * Declares storage for hourly wireless access point records; it is the only access point period
 * here whose inserts, single and batch, return entities, and the only one with a device lookup
 * lacking a time range.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsHour;

import java.util.Date;
import java.util.List;

public interface WirelessAccessPointsHourPersistence {

    void removeByDate(Date date);

    WirelessAccessPointsHour insert(WirelessAccessPointsHour model);

    List<WirelessAccessPointsHour> batchInsert(List<WirelessAccessPointsHour> model);

    List<WirelessAccessPointsHour> selectByDeviceId(String devId);

    long deleteByDeviceIds(List<String> deviceIdList);

    List<WirelessAccessPointsHour> selectAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    void dropData();
}
