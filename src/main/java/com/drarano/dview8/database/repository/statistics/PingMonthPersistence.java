/*
 * Declares storage for per-device ping records at month granularity. It covers batch and single
 * inserts, deletion by date, device ids or migration data, and status and top-N response-time
 * queries. A query returning PingQuarter records over a statistics window bridges to the quarter
 * level.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PingMonth;
import com.drarano.dview8.common.model.monitor.PingQuarter;

import java.util.Date;
import java.util.List;

public interface PingMonthPersistence {
    void insertBatch(List<PingMonth> pingMonths);

    void removeByDate(Date executeTime);

    List<PingMonth> selectPingStatusOneMonth(List<String> deviceIds, Date executeTime);

    /**
     * Unlike the four-argument hour-level variant, this top-N query takes both a start and an end
     * time.
     */
    List<PingMonth> selectResponseTimeTopN(List<String> deviceIds, Integer topN, Boolean ase, Date startTime, Date endTime);
    void removeByDeviceIds(List<String> deviceIds);

    List<PingMonth> selectResponseTimeByDevice(String id, Date ts_yesterday0000, Date ts_today0000);

    List<PingMonth> queryResponseTime(List<String> pingDeviceIds, Date startTime, Date today, String... fieldsNames);

    void removeMigrationData();

    PingMonth insert(PingMonth pingMonth);

    void dropData();

    /**
     * 查询季ping
     * @param deviceIds 设备id
     * @param statisticsTimeStart 开始时间
     * @param statisticsTimeEnd 结束时间
     * @return
     */
    List<PingQuarter> selectPingQuarterByDeviceIdsAndCreateTime(List<String> deviceIds, Date statisticsTimeStart, Date statisticsTimeEnd);
}
