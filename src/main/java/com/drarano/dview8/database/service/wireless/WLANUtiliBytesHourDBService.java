/*
 * Declares storage operations for WLANUtiliBytesHour records: single and batch add, access by
 * ObjectId, time-range and multi-device queries, latest-record lookups, two pairs of top-N
 * queries, removal by device ids or of migration data, dropping all data, and handleHourDataMerge
 * for a given date. Unlike the day, week, month and quarter services, add and adds here return the
 * stored records.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesHour;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;

public interface WLANUtiliBytesHourDBService {

    public WLANUtiliBytesHour add(WLANUtiliBytesHour utilBytes);

    public void removeById(ObjectId id);

    public WLANUtiliBytesHour queryById(ObjectId id);

    public WLANUtiliBytesHour modefyById(ObjectId id, WLANUtiliBytesHour utilBytes);

    public List<WLANUtiliBytesHour> adds(List<WLANUtiliBytesHour> utilBytes);

    public List<WLANUtiliBytesHour> queryBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public List<WLANUtiliBytesHour> queryRxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public List<WLANUtiliBytesHour> queryTxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    /**
     * Overloaded with queryLatest(List): a single device id returns one record, a list of ids
     * returns a list.
     */
    public WLANUtiliBytesHour queryLatest(String deviceId);

    public long removeByDeviceIds(List<String> deviceIds);

    public void removeMigrationData();

    public List<WLANUtiliBytesHour> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime,
            String... fields);

    public void dropData();

    public List<WLANUtiliBytesHour> queryLatest(List<String> deviceIds);

    public void handleHourDataMerge(Date date);

    /**
     * Same parameter list as queryTxTopN; the two pairs differ only in name, so callers choose by
     * name which query runs.
     */
    public List<WLANUtiliBytesHour> queryHourTxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);

    public List<WLANUtiliBytesHour> queryHourRxTopN(List<String> type, Integer count, Boolean equipment, Date startTime,
            Date endTime);
}
