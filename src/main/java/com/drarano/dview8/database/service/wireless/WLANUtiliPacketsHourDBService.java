/*
 * Declares storage operations for WLANUtiliPacketsHour records: single and batch add that return
 * the stored records, access by ObjectId, time-range query for one device id, latest-record
 * lookups for one or many devices, two pairs of top-N queries, removal by device ids or of
 * migration data, dropping all data, and handleHourDataMerge for a given date.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsHour;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;

public interface WLANUtiliPacketsHourDBService {

    public WLANUtiliPacketsHour add(WLANUtiliPacketsHour utilPackets);

    public void removeById(ObjectId id);

    public WLANUtiliPacketsHour queryById(ObjectId id);

    public WLANUtiliPacketsHour modefyById(ObjectId id, WLANUtiliPacketsHour utilPackets);

    public List<WLANUtiliPacketsHour> adds(List<WLANUtiliPacketsHour> utilPackets);

    public List<WLANUtiliPacketsHour> queryPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public List<WLANUtiliPacketsHour> queryRxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public List<WLANUtiliPacketsHour> queryTxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    /**
     * Returns one record for one device id, while queryLatestByDeviceIds returns a list for many.
     */
    public WLANUtiliPacketsHour queryLatestByDeviceId(String deviceId);

    public long removeByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public void dropData();

    public List<WLANUtiliPacketsHour> queryLatestByDeviceIds(List<String> deviceIds);

    public void handleHourDataMerge(Date date);

    /**
     * Same parameter list as queryTxTopN; only the method name tells the two apart.
     */
    public List<WLANUtiliPacketsHour> queryHourTxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public List<WLANUtiliPacketsHour> queryHourRxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);
}
