/*
 * Declares storage for weekly wireless access point records: a void batch add, a read of one
 * device over a time range, and removal by date, device list or everything.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsWeek;

import java.util.Date;
import java.util.List;

public interface WirelessAccessPointsWeekPersistence {

    void removeByDate(Date date);

    long deleteByDeviceIds(List<String> deviceIdList);

    List<WirelessAccessPointsWeek> selectAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    void dropData();

    public void adds(List<WirelessAccessPointsWeek> wirelessAccessPointsList);
}
