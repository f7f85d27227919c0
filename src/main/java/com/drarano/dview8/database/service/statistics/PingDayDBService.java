package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PingDay;

import java.util.Date;
import java.util.List;

/**
 * Day-level ping results per device. Single-device lookups return one PingDay, while range queries
 * take startTime and endTime bounds.
 */
public interface PingDayDBService {

    /**
     * 通过ID查询设备ping状态
     *
     * @param pingId
     * @return
     */
    PingDay queryByPingId(String pingId);

    /**
     * 通过设备ID查询ping状态
     *
     * @param deviceId
     * @return
     */
    PingDay queryBydeviceId(String deviceId);

    /**
     * 查询今天ping的弧线
     *
     * @param date
     * @return
     */
    public List<PingDay> quertDevicePingStatusOneDayAfterDate(String deviceId, Date date);

    /**
     * 查询在线设备的在线状态弧线
     *
     * @param deviceIds
     * @param date
     * @return
     */
    public List<PingDay> queryPingStatusOneDay(List<String> deviceIds, Date date);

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
    List<PingDay> queryResponseTimeTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime, Date endTime);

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
    List<PingDay> queryResponseTimeByDevice(String deviceId, Date startTime, Date endTime);

    /**
     * 查询设备的ping详情数 根据设备id和时间查询
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     * @return
     */
    long countResponseTimeByDevice(String deviceId, Date startTime, Date endTime);

    /**
     * 查询平均响应时间
     *
     * @param deviceIds
     * @param startTime
     * @param endTime
     * @param fields
     * @return
     */
    List<PingDay> queryResponseTime(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    /**
     * 删除迁移数据
     */
    void removeMigrationData();

    /**
     * 添加
     *
     * @param pingDay
     */
    void add(PingDay pingDay);

    /**
     * handleDayDataMerge below receives only the current time; the merge window is not passed in.
     */
    void dropData();

    /**
     * 日数据合并
     * @param nowDate
     * @return
     */
    List<String> handleDayDataMerge(Date nowDate);
}
