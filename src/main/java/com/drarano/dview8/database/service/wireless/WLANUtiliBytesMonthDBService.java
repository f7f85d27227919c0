/*
 * Declares storage operations for WLANUtiliBytesMonth records keyed by device id: batch add with
 * no return value, time-range queries for one or many devices, top-N transmit and receive queries,
 * removal by device ids or of migration data, dropping all data, and handleMonthDataMerge.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesMonth;

import java.util.Date;
import java.util.List;

public interface WLANUtiliBytesMonthDBService {

    public List<WLANUtiliBytesMonth> queryBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public void adds(List<WLANUtiliBytesMonth> utiliBytes);

    public List<WLANUtiliBytesMonth> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime,
            String... fields);

    public void dropData();

    public List<WLANUtiliBytesMonth> queryTxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public List<WLANUtiliBytesMonth> queryRxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public void handleMonthDataMerge(Date date);
}
