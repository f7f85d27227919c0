package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficDay;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Day-level port traffic. queryPortDertail takes either one int ifIndex or a list of them.
 * queryPortTraffic takes either a list or a map of device ids, so a null first argument does not
 * compile without a cast. The ByDeviceIds top-N queries take a Long row time rather than Date
 * bounds.
 */
public interface PortTrafficDayDBService {

    /**
     * 日数据进行聚合处理
     *
     * @param deviceIds
     * @param nowDate
     */
    void handleDayDataMerge(List<String> deviceIds, Date nowDate);

    /**
     * 存储当前端口流量数据
     *
     * @param portTrafficDays
     */
    void addDevicePortTrafficDays(List<PortTrafficDay> portTrafficDays);

    /**
     * 更新错包率
     *
     * @param deviceId
     * @param ifIndex
     * @param curTime
     * @param inRate
     * @param outRate
     */
    void updatePortErrorPackage(String deviceId, Integer ifIndex, Date curTime, double inRate, double outRate);

    /**
     * 查询设备的端口详情
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     * @return
     */
    List<PortTrafficDay> queryPortDertail(String deviceId, int ifIndex, Date startTime, Date endTime);

    /**
     * 查询流量最大端口
     *
     * @param deviceIds
     * @param limit
     * @param isAsc
     * @param startTime
     * @param endTime
     * @return
     */
    List<PortTrafficDay> queryRxTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime, Date endTime);

    /**
     * 查询最大入口流量
     *
     * @param deviceIds
     * @param limit
     * @param isAsc
     * @param latestRowTime
     * @return
     */
    List<PortTrafficDay> queryRxTopNByDeviceIds(List<String> deviceIds, Integer limit, Boolean isAsc, Long latestRowTime);

    /**
     * 查询流量最大端口
     *
     * @param deviceIds
     * @param limit
     * @param isAsc
     * @param startTime
     * @param endTime
     * @return
     */
    List<PortTrafficDay> queryTxTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime, Date endTime);
    /**
     * 查询流量最大端口
     *
     * @param deviceIds
     * @param limit
     * @param isAsc
     * @param lastedRowTime
     * @return
     */
    List<PortTrafficDay> queryTxTopNByDeviceIds(List<String> deviceIds, Integer limit, Boolean isAsc, Long lastedRowTime);

    /**
     * 查询设备的端口详情
     *
     * @param deviceId
     * @param ifIndexes
     * @param startTime
     * @param endTime
     * @return
     */
    List<PortTrafficDay> queryPortDertail(String deviceId, List<Integer> ifIndexes, Date startTime, Date endTime);

    /**
     * 根据设备id批量删除记录
     *
     * @param deviceIds
     */
    void removeByDeviceIds(List<String> deviceIds);

    void removeMigrationData();

    /**
     * 查询端口流量
     *
     * @param deviceId
     * @param startTime
     * @return
     */
    List<PortTrafficDay> queryPortTraffic(List<String> deviceId, Date startTime, Date endTime, String... fields);

    void dropData();

    /**
     * 查询端口流量
     *
     * @param deviceId
     * @param startTime
     * @return
     */
    List<PortTrafficDay> queryPortTraffic(Map<String, List<String>> deviceId, Date startTime, Date endTime, String... fields);

    /**
     * Takes no arguments, unlike handleDayDataMerge, which receives the devices and the current
     * time.
     */
    void handleLastDayDataMerge();


    /**
     * ifIndex is a boxed Integer here, as in updatePortErrorPackage, while queryPortDertail takes
     * a primitive int.
     */
    List<PortTrafficDay> queryPortTrafficByDevIdAdnPort(String deviceId, Integer ifIndex, Date startTime, Date endTime, String... fields);
}
