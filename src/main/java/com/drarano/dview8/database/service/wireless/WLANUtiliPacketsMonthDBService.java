/*
 * Declares storage operations for WLANUtiliPacketsMonth records: batch add with no return value,
 * time-range query for one device id, top-N transmit and receive queries, removal by device ids or
 * of migration data, dropping all data, and handleMonthDataMerge for a given date.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsMonth;

import java.util.Date;
import java.util.List;

public interface WLANUtiliPacketsMonthDBService {

    public List<WLANUtiliPacketsMonth> queryPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public void adds(List<WLANUtiliPacketsMonth> utiliPackets);

    public void dropData();

    public List<WLANUtiliPacketsMonth> queryTxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public List<WLANUtiliPacketsMonth> queryRxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public void handleMonthDataMerge(Date date);
}
