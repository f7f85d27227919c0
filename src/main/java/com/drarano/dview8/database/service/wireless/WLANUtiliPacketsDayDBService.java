/*
 * Declares storage operations for WLANUtiliPacketsDay records: batch add, time-range query for one
 * device id, top-N transmit and receive queries, removal by device ids or of migration data,
 * dropping all data, and handleDayDataMerge for a given date.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsDay;

import java.util.Date;
import java.util.List;

public interface WLANUtiliPacketsDayDBService {

    public List<WLANUtiliPacketsDay> queryPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public void adds(List<WLANUtiliPacketsDay> utiliPackets);

    public void dropData();

    public List<WLANUtiliPacketsDay> queryTxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public List<WLANUtiliPacketsDay> queryRxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public void handleDayDataMerge(Date date);
}
