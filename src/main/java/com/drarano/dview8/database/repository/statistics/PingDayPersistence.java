/*
 * Declares storage for per-device ping records at day granularity. It covers batch and single
 * inserts, deletion by date, by device ids or of migration data, and time-windowed status and
 * response-time queries. It also has a query that returns PingWeek records for a device set and
 * statistics window, which hands day data to the week level.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PingWeek;

import java.util.Date;
import java.util.List;

public interface PingDayPersistence {
    void insertBatch(List<PingDay> pingDays);

    void removeByDate(Date executeTime);

    /**
     * 查询指定设备在一段时间内的ping总数
     * @param deviceId
     * @param startTime
     * @param endTime
     * @return
     */
    long countResponseTimeByDevice(String deviceId, Date startTime, Date endTime);

    /**
     * 根据id查询记录
     * @param pingId
     * @return
     */
    PingDay selectByPingId(String pingId);

    /**
     * 根据设备id查询记录
     * @param deviceId
     * @return
     */
    PingDay selectByDeviceId(String deviceId);

    /**
     * 根据设备主键id和时间，查询在时间之后的数据
     * @param deviceId
     * @param executeTime
     * @return
     */
    List<PingDay> selectDevicePingStatusOneDayAfterDate(String deviceId, Date executeTime);

    List<PingDay> selectPingStatusOneDay(List<String> device_ids,Date executeTime);

    /**
     * The ordering flag here is named isDesc, while the other TopN methods in these interfaces
     * take asc or ase. Confirm its sense in the implementation before passing a value.
     */
    List<PingDay> selectResponseTimeTopN(List<String> device_ids, Integer n, Boolean isDesc,Date executeTime, Date endTime);

    void removeByDeviceIds(List<String> deviceIds);


    List<PingDay> selectResponseTimeByDevice(String id, Date ts_yesterday0000, Date ts_today0000);

    /**
     * The varargs field names may be left out, which passes an empty array.
     */
    List<PingDay> queryResponseTime(List<String> pingDeviceIds, Date startTime, Date today, String... fieldsNames);

    void removeMigrationData();

    PingDay insert(PingDay ping);

    void dropData();
    /**
     * 查询周ping
     * @param deviceIds 设备id
     * @param statisticsTimeStart 开始时间
     * @param statisticsTimeEnd 结束时间
     * @return
     */
    List<PingWeek> selectPingWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date statisticsTimeStart, Date statisticsTimeEnd);
}
