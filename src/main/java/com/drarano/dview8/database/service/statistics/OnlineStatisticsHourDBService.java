/*
 * Declares storage for hourly online statistics records keyed by execute time and network id. It
 * covers counts, lookups, time-range queries, single and batch writes, upserts that replace
 * earlier aggregates, and dropData.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsHour;

import java.util.Date;
import java.util.List;

public interface OnlineStatisticsHourDBService {
    /**
     * 查询最后一次执行作业的时间到目前为止总共下线的线路
     *
     * @param executeTime
     * @return
     */
    public long countLastOnlineStatistics(Date executeTime);

    /**
     * 查询上次执行时间的下线统计信息
     *
     * @param executeTime
     * @return
     */
    public OnlineStatisticsHour queryByExecuteTime(Date executeTime);

    void addStatistics(OnlineStatisticsHour onlineStatisticsHour);

    void modifyStatistics(OnlineStatisticsHour onlineStatisticsHour);

    /**
     * 查询超过这个时间的所有网络id
     *
     * @param executeTime
     * @return
     */
    List<OnlineStatisticsHour> queryAfterExecuteTime(Date executeTime, List<String> netIds);

    /**
     * 查询时间段内指定网络下线的统计信息
     *
     * @param start
     * @param end
     * @param netIds
     * @return
     */
    List<OnlineStatisticsHour> queryByTimeAndNetIds(Date start, Date end, List<String> netIds);

    /**
     * Batch counterpart of addStatistics. upsertByNetIdAndCreateTime is the variant that replaces
     * previously aggregated records instead of adding new ones.
     */
    void adds(List<OnlineStatisticsHour> onlineStatisticsHours);

    /**
     * 删除之前聚合的数据，更新聚合数据
     *
     * @param onlineStatisticsHours
     */
    void upsertByNetIdAndCreateTime(List<OnlineStatisticsHour> onlineStatisticsHours);

    void dropData();
}
