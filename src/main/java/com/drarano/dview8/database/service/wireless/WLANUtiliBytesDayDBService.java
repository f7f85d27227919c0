/*
 * Declares storage operations for WLANUtiliBytesDay records keyed by device id: batch add,
 * time-range queries for one or many devices, top-N transmit and receive queries, removal by
 * device ids or of migration data, dropping all data, and handleDayDataMerge for a given date.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;

import java.util.Date;
import java.util.List;

public interface WLANUtiliBytesDayDBService {

    public List<WLANUtiliBytesDay> queryBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public void adds(List<WLANUtiliBytesDay> utiliBytes);

    public List<WLANUtiliBytesDay> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime,
            String... fields);

    public void dropData();

    /**
     * The boxed Integer and Boolean parameters let callers pass null for count or equipment.
     */
    public List<WLANUtiliBytesDay> queryTxTopN(List<String> deviceIds, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public List<WLANUtiliBytesDay> queryRxTopN(List<String> deviceIds, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public void handleDayDataMerge(Date date);
}
