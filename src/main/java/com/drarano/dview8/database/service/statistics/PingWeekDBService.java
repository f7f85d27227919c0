package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PingWeek;

import java.util.Date;
import java.util.List;

/**
 * Week-level ping results per device. According to its own comment, handleWeekDataMerge builds
 * week rows from day rows.
 */
public interface PingWeekDBService {
    /**
     * 查询在线设备的在线状态弧线
     *
     * @param deviceIds
     * @return
     */
    List<PingWeek> queryPingStatusOneWeek(List<String> deviceIds, Date date);

    /**
     * 查询平均响应时间排名
     *
     * @param deviceIds
     * @param limit
     * @param isAsc
     * @param startTime
     * @param endTime
     * @return
     */
    List<PingWeek> queryResponseTimeTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime, Date endTime);

    /**
     * 根据设备id批量删除记录
     *
     * @param deviceIds
     */
    void removeByDeviceIds(List<String> deviceIds);


    /**
     * 查询设备的ping详情
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     * @return
     */
    List<PingWeek> queryResponseTimeByDevice(String deviceId, Date startTime, Date endTime);

    /**
     * 查询平均响应时间
     *
     * @param deviceIds
     * @param startTime
     * @param endTime
     * @param fields
     * @return
     */
    List<PingWeek> queryResponseTime(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    void removeMigrationData();

    /**
     * Inserts a single week-level record, separate from the merge.
     */
    void add(PingWeek pingWeek);

    void dropData();

    /**
     * 周数据根据天数据进行汇总
     * @param nowDate
     * @return
     */
    List<String> handleWeekDataMerge(Date nowDate);
}
