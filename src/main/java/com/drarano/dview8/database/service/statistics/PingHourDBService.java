package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PingHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Hour-level ping results per device. The two queryResponseTimeTopN overloads differ in arity and
 * place limit second or last, so check the argument order when calling.
 */
public interface PingHourDBService {
    void addDevicePingStatusOneHour(PingHour pingHour);

    /**
     * Batch counterpart of addDevicePingStatusOneHour.
     */
    void adds(List<PingHour> pingHours);

    /**
     * 查询平均响应时间排名
     *
     * @param deviceIds
     * @param limit
     * @param isAsc
     * @return
     */
    List<PingHour> queryResponseTimeTopNByDeviceIds(List<String> deviceIds, Integer limit, Boolean isAsc);

    /**
     * 查询设备在时间段内的ping状态统计
     *
     * @param deviceId
     * @param startDate
     * @param endDate
     * @return
     */
    List<Map> queryPingStatusCount(List<String> deviceId, Date startDate, Date endDate);

    /**
     * 查询设备在时间段内的ping上线数量统计
     *
     * @param deviceId
     * @param startDate
     * @param endDate
     * @return
     */
    List<Map> queryOnlineCount(List<String> deviceId, Date startDate, Date endDate);

    /**
     * 查询平均响应时间排名
     *
     * @param deviceIds
     * @param limit
     * @param isAsc
     * @param startTime
     * @return
     */
    List<PingHour> queryResponseTimeTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime);

    /**
     * 根据设备id批量删除记录
     *
     * @param deviceIds
     */
    void removeByDeviceIds(List<String> deviceIds);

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
    List<PingHour> queryResponseTimeTopN(List<String> deviceIds, Boolean isAsc, Date startTime, Date endTime, Integer limit);

    /**
     * 查询设备的ping详情
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     *
     * @return
     */
    List<PingHour> queryResponseTimeByDevice(String deviceId, Date startTime, Date endTime);

    /**
     * 查询当前设备每小时聚合的最新一条ping数据
     *
     * @param deviceId
     * @return
     */
    PingHour queryNewestPingByDeviceId(String deviceId);

    /**
     * 查询平均响应时间
     *
     * @param deviceIds
     * @param startTime
     * @param endTime
     * @param fields
     * @return
     */
    List<PingHour> queryResponseTime(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    void removeMigrationData();

    void dropData();

    /**
     * 小时数据汇总
     *
     * @return
     */
    List<String> handleHourDataMerge(Date nowDate);

    /**
     * Takes the same parameters, in the same order, as the five-argument queryResponseTimeTopN.
     * Only the method name tells the two apart.
     */
    List<PingHour> queryHourResponseTimeTopN(List<String> deviceIds, Boolean isAsc, Date startTime, Date endTime, Integer limit);
}
