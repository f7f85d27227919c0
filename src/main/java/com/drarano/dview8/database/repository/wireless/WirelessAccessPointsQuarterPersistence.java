/*
 * Declares storage for quarterly wireless access point records: a void batch add, a read of one
 * device over a time range, and removal by date, device list or everything.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsQuarter;

import java.util.Date;
import java.util.List;

public interface WirelessAccessPointsQuarterPersistence {

    void removeByDate(Date date);

    long deleteByDeviceIds(List<String> deviceIdList);

    List<WirelessAccessPointsQuarter> selectAccessPointsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    void dropData();

    public void adds(List<WirelessAccessPointsQuarter> wirelessAccessPointsList);
}
