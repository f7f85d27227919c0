/*
 * Declares storage operations for WLANUtiliBytesQuarter records keyed by device id: batch add,
 * time-range queries for one or many devices, top-N transmit and receive queries, removal by
 * device ids or of migration data, and dropping all data. Unlike the other byte services, it
 * declares no merge method.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesQuarter;

import java.util.Date;
import java.util.List;

public interface WLANUtiliBytesQuarterDBService {

    public List<WLANUtiliBytesQuarter> queryBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public void adds(List<WLANUtiliBytesQuarter> utiliBytes);

    public void dropData();

    public List<WLANUtiliBytesQuarter> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime,
            String... fields);

    public List<WLANUtiliBytesQuarter> queryTxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public List<WLANUtiliBytesQuarter> queryRxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);
}
