/*
 * Declares the storage contract for day-level memory utilisation records. It covers removal by
 * date, by device list or wholesale, bulk insertion, and time-window reads for one device or many.
 * It also declares a top-N read and one read that returns week-level records from this day store.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.MemoryUtiliDay;
import com.drarano.dview8.common.model.monitor.MemoryUtiliWeek;

import java.util.Date;
import java.util.List;

public interface MemoryUtiliDayPersistence {
    void removeByDate(Date date);

    List<MemoryUtiliDay> selectMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<MemoryUtiliDay> selectMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    /**
     * Unlike the void removals, this removal returns a long for the given device list.
     */
    long deleteByDeviceIds(List<String> deviceIds);

    void adds(List<MemoryUtiliDay> records);

    void removeMigrationData();

    /**
     * The fields varargs lets a caller choose which record fields to fetch; calling with none
     * passes an empty array.
     */
    List<MemoryUtiliDay> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    void dropData();

    /**
     * topN is a boxed Integer, so null can reach the implementation.
     */
    List<MemoryUtiliDay> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

    /**
     * 根据设备id集合和时间段查询周内存使用率对象集合
     *
     * @param deviceIds 设备id集合
     * @param nowDate   当前时间
     * @param monDate   本周一
     * @return 周内存使用率对象集合
     */
    List<MemoryUtiliWeek> selectMemoryWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date nowDate, Date monDate);
}
