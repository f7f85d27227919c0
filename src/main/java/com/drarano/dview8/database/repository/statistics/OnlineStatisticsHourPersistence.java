package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsHour;

import java.util.Date;
import java.util.List;

/**
 * countLastOnlineStatistics returns a primitive long, so it cannot return null; zero is the only
 * way to report that no statistics come after the time.
 */
public interface OnlineStatisticsHourPersistence {
    /**
     * 计算最新的统计数据在该执行时间之后的数量
     *
     * @param executeTime 执行时间
     * @return 最新的统计数据在该执行时间之后的数量
     */
    long countLastOnlineStatistics(Date executeTime);

    void removeByDate(Date statisticsTime);


    /**
     * 根据id查询统计信息
     * @param statistics
     * @return
     */
    OnlineStatisticsHour selectStatisticsById(String statistics);

    /**
     * 根据执行时间查询统计数据
     * @param executeTime
     * @return
     */
    OnlineStatisticsHour selectByExecuteTime(Date executeTime);

    /**
     * 新增统计数据
     * @param statistics
     */
    void createStatistics(OnlineStatisticsHour statistics);
    void updateStatistics(OnlineStatisticsHour statistics);


    /**
     * 查询
     * @param executeTime
     * @param netIds
     * @return
     */
    List<OnlineStatisticsHour> selectAfterExecuteTime(Date executeTime, List<String> netIds);

    /**
     * Both ends of the time range are given here, while selectAfterExecuteTime is bounded only
     * from below.
     */
    List<OnlineStatisticsHour> selectByTimeAndNetIds(Date startTime, Date endTime, List<String> netIds);

    void createStatisticsList(List<OnlineStatisticsHour> hours);

    /**
     * 批量更新/插入 网络id、创建时间
     * @param statisticsList
     */
    void upsertByNetIdAndCreateTime(List<OnlineStatisticsHour> statisticsList);

    void dropData();
}
