/*
 * Declares storage operations for WLANUtiliBytesWeek records keyed by device id: batch add with no
 * return value, time-range queries for one or many devices, top-N transmit and receive queries,
 * removal by device ids or of migration data, dropping all data, and handleWeekDataMerge.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesWeek;

import java.util.Date;
import java.util.List;

public interface WLANUtiliBytesWeekDBService {

    public List<WLANUtiliBytesWeek> queryBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public void adds(List<WLANUtiliBytesWeek> utiliBytes);

    public List<WLANUtiliBytesWeek> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime,
            String... fields);

    public void dropData();

    public List<WLANUtiliBytesWeek> queryTxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public List<WLANUtiliBytesWeek> queryRxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public void handleWeekDataMerge(Date date);
}
