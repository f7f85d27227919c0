/*
 * Declares the storage contract for hour-level memory utilisation records, the finest granularity
 * among the memory stores shown. It supports single and batch inserts, removal by date or device
 * list, time-window and newest-record reads, and two top-N reads. It also has the one read that
 * returns the day record type, fed by a current time and the day's start.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.MemoryUtiliDay;
import com.drarano.dview8.common.model.monitor.MemoryUtiliHour;

import java.util.Date;
import java.util.List;

public interface MemoryUtiliHourPersistence {
    void removeByDate(Date date);

    /**
     * The inserted record comes back, which lets a caller pick up values the store fills in.
     */
    MemoryUtiliHour insert(MemoryUtiliHour record);

    /**
     * Returns the list of inserted records rather than void, unlike the adds methods of the
     * coarser memory stores.
     */
    List<MemoryUtiliHour> batchInsert(List<MemoryUtiliHour> records);

    List<MemoryUtiliHour> selectMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<MemoryUtiliHour> selectMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    /**
     * With only a deviceId, a call binds to this varargs overload and yields one record, not the
     * list returned by the Long overload below.
     */
    MemoryUtiliHour selectNewestMemoryByDeviceId(String deviceId, String... fields);

    /**
     * Unlike the day, week, month and quarter versions, this top-N read takes no count parameter;
     * queryHourMonitorTopN below carries a limit.
     */
    List<MemoryUtiliHour> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime);

    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * Shares its name with the varargs overload above, but takes a Long and returns a list, so the
     * argument type decides the result shape.
     */
    List<MemoryUtiliHour> selectNewestMemoryByDeviceId(String deviceId, Long fields);

    void removeMigrationData();

    /**
     * Multi-device read; takes no time window, unlike queryMonitor.
     */
    List<MemoryUtiliHour> queryNewestMonitorByDeviceIds(List<String> deviceIds);

    /**
     * Same device-list, window and field-selection shape as queryMonitor on the day, week, month
     * and quarter stores.
     */
    List<MemoryUtiliHour> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    void dropData();

    /**
     * 根据设备uuid或Id集合和时间段获取一天的内存使用率
     *
     * @param deviceIds 设备id集合
     * @param nowDate   当前时间
     * @param zeroDate  今天零点
     * @return 内存使用率对象集合
     */
    List<MemoryUtiliDay> selectMemoryDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date nowDate, Date zeroDate);

    /**
     * 根据设备id和时间段查询前N条数据
     *
     * @param deviceIds 设备id集合
     * @param first     开始时间
     * @param second    结束时间
     * @param limit     size
     * @return 查询结果
     */
    List<MemoryUtiliHour> queryHourMonitorTopN(List<String> deviceIds, Date first, Date second, Integer limit);
}
