/*
 * Declares storage for per-device ping records at hour granularity. Besides inserts, lookups and
 * deletions, it offers counting queries that return untyped Map rows for a device set and time
 * window, and several top-N response-time queries. selectPingDayByDeviceIdsAndCreateTime yields
 * PingDay records for the day level.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PingHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PingHourPersistence {
    void removeByDate(Date executeTime);

    /**
     * 根据id查询数据
     * @param pingId
     * @return
     */
    PingHour selectByPingId(String pingId);

    void insertOne(PingHour pingHour);

    void insertBatch(List<PingHour> pingHours);


    List<PingHour> selectResponseTimeTopNByDeviceIds(List<String> deviceIds, Integer response_time, Boolean ase);


    List<Map> selectPingStatusCount(List<String> deviceIds, Date startTime, Date endTime);

    List<Map> selectOnlineCount(List<String> deviceIds, Date startTime, Date endTime);

    List<PingHour> selectResponseTimeTopN(List<String> deviceIds, Integer topN, Boolean ase, Date startTime);


    void removeByDeviceIds(List<String> deviceIds);

    /**
     * This overload differs from the four-argument one: it adds an end time and moves topN to the
     * last position. Both take the order flag before the dates, so the argument order must match
     * the chosen overload.
     */
    List<PingHour> selectResponseTimeTopN(List<String> deviceIds, Boolean asc, Date startTime, Date endTime, Integer topN);


    List<PingHour> selectResponseTimeByDevice(String id, Date startTime, Date endTime);

    PingHour selectNewestPingByDeviceId(String deviceId);

    List<PingHour> queryResponseTime(List<String> pingDeviceIds, Date startTime, Date endTime, String... fieldsNames);

    void removeMigrationData();

    void dropData();

    /**
     * 根据ping小时表数据，查询天ping信息
     * @param deviceIds 设备id
     * @param statisticsTimeStart 开始时间
     * @param statisticsTimeEnd 结束时间
     * @return
     */
    List<PingDay> selectPingDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date statisticsTimeStart, Date statisticsTimeEnd);


    List<PingHour> queryHourResponseTimeTopN(List<String> deviceIds, Boolean asc, Date startTime, Date endTime, Integer topN);
}
