/*
 * Declares the storage contract for week-level memory utilisation records: removal by date or
 * devices, void bulk adds and windowed reads. It also declares a top-N read and a read that
 * returns month-level records, bounded by a current-month date and a date two months back.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.MemoryUtiliMonth;
import com.drarano.dview8.common.model.monitor.MemoryUtiliWeek;

import java.util.Date;
import java.util.List;

public interface MemoryUtiliWeekPersistence {
    void removeByDate(Date date);

    List<MemoryUtiliWeek> selectMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<MemoryUtiliWeek> selectMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    /**
     * Returns a long result, unlike removeByDate and dropData.
     */
    long deleteByDeviceIds(List<String> deviceIds);

    void adds(List<MemoryUtiliWeek> records);

    void removeMigrationData();

    /**
     * Field names are optional varargs; an empty array is passed when none are given.
     */
    List<MemoryUtiliWeek> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    void dropData();

    /**
     * Boxed topN may be null.
     */
    List<MemoryUtiliWeek> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

    /**
     * 根据设备id集合和创建时间范围获取月内存使用率对象集合
     *
     * @param deviceIds      根据设备id集合
     * @param nowMonthDate   本月时间
     * @param lastTwoMonDate 上两个月时间
     * @return 内存使用率集合
     */
    List<MemoryUtiliMonth> selectMemoryMonthByDeviceIdsAndCreateTime(List<String> deviceIds, Date nowMonthDate, Date lastTwoMonDate);
}
