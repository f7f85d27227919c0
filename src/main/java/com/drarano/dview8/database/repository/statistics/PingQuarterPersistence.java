/*
 * Declares storage for per-device ping records at quarter granularity. It has inserts, deletions,
 * status, top-N and response-time queries. Unlike the day, week and month interfaces, it has no
 * method that produces records for a further level.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PingQuarter;

import java.util.Date;
import java.util.List;

public interface PingQuarterPersistence {
    void insertBatch(List<PingQuarter> pingQuarters);

    void removeByDate(Date executeTime);

    List<PingQuarter> selectPingStatusOneQuarter(List<String> deviceIds, Date executeTime);

    List<PingQuarter> selectResponseTimeTopN(List<String> deviceIds, Integer topN, Boolean ase, Date startTime, Date endTime);
    void removeByDeviceIds(List<String> deviceIds);

    List<PingQuarter> selectResponseTimeByDevice(String id, Date ts_yesterday0000, Date ts_today0000);

    void removeMigrationData();

    PingQuarter insert(PingQuarter pingMonth);

    void dropData();

    List<PingQuarter> queryResponseTime(List<String> pingDeviceIds, Date startTime, Date today, String... fieldsNames);
}
