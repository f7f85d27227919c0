package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PingQuarter;

import java.util.Date;
import java.util.List;

/**
 * ping季度数据操作Service接口
 */
public interface PingQuarterDBService {

    /**
     * 查询在线设备的在线状态弧线
     *
     * @param deviceIds
     * @return
     */
    List<PingQuarter> queryPingStatusOneQuarter(List<String> deviceIds, Date date);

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
    List<PingQuarter> queryResponseTimeTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime, Date endTime);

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
    List<PingQuarter> queryResponseTimeByDevice(String deviceId, Date startTime, Date endTime);

    /**
     * Unlike the day, week and month ping services, this interface declares no merge method; its
     * rows are written through add.
     */
    void removeMigrationData();

    void add(PingQuarter pingQuarter);

    void dropData();

    /**
     * fields is varargs, so callers may pass none. Which columns come back in that case is decided
     * by the implementation.
     */
    List<PingQuarter> queryResponseTime(List<String> deviceIds, Date startTime, Date endTime, String... fields);
}
