/*
 * Declares storage for per-device ping records at week granularity. It has the same insert, delete
 * and query set as the month level, plus a query that returns PingMonth records for a device set
 * and statistics window, which supplies the month level.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PingMonth;
import com.drarano.dview8.common.model.monitor.PingWeek;

import java.util.Date;
import java.util.List;

public interface PingWeekPersistence {
    void insertBatch(List<PingWeek> pingWeeks);

    void removeByDate(Date executeTime);

    List<PingWeek> selectPingStatusOneWeek(List<String> deviceIds, Date executeTime);

    /**
     * The order flag is named ase here and sits between topN and the time window.
     */
    List<PingWeek> selectResponseTimeTopN(List<String> deviceIds, Integer topN, Boolean ase, Date startTime, Date endTime);
    void removeByDeviceIds(List<String> deviceIds);

    List<PingWeek> selectResponseTimeByDevice(String id, Date ts_yesterday0000, Date ts_today0000);

    List<PingWeek> queryResponseTime(List<String> pingDeviceIds, Date startTime, Date today, String... fieldsNames);

    void removeMigrationData();

    PingWeek insert(PingWeek pingMonth);

    void dropData();

    /**
     * 查询月ping
     * @param deviceIds 设备id
     * @param statisticsTimeStart 开始时间
     * @param statisticsTimeEnd 结束时间
     * @return
     */
    List<PingMonth> selectPingMonthByDeviceIdsAndCreateTime(List<String> deviceIds, Date statisticsTimeStart, Date statisticsTimeEnd);
}
