package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PingMonth;

import java.util.Date;
import java.util.List;

/**
 * ping月数据操作Service接口
 */
public interface PingMonthDBService {

    /**
     * 查询在线设备的在线状态弧线
     *
     * @param deviceIds
     * @return
     */
    List<PingMonth> queryPingStatusOneMonth(List<String> deviceIds, Date date);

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
    List<PingMonth> queryResponseTimeTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime, Date endTime);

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
    List<PingMonth> queryResponseTimeByDevice(String deviceId, Date startTime, Date endTime);

    /**
     * 查询平均响应时间
     *
     * @param deviceIds
     * @param startTime
     * @param endTime
     * @param fields
     * @return
     */
    List<PingMonth> queryResponseTime(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    void removeMigrationData();

    /**
     * Inserts a single month-level record, separate from the merge.
     */
    void add(PingMonth pingMonth);

    void dropData();

    /**
     * Like the day and week services, the merge takes only the current time and returns a list of
     * strings.
     */
    List<String> handleMonthDataMerge(Date nowDate);
}
