package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Hour-level port traffic per device and ifIndex. The queryPortTraffic overloads take a list or a
 * map of device ids, so a null first argument needs a cast to select one. The ByDeviceIds top-N
 * queries take a Long lastInsertTime instead of Date bounds.
 */
public interface PortTrafficHourDBService {

    /**
     * 小时数据聚合处理
     *
     * @param nowDate
     * @return
     */
    List<String> handleHourDataMerge(Date nowDate);

    /**
     * 根据ID查询端口流量
     *
     * @param id
     * @return
     */
    PortTrafficHour queryById(String id);


    /**
     * 添加端口流量信息
     *
     * @param portTrafficHour
     */
    void add(PortTrafficHour portTrafficHour);

    /**
     * 存储当前端口流量数据
     *
     * @param portTrafficHours
     */
    void adds(List<PortTrafficHour> portTrafficHours);

    /**
     * 查询主机的端口流量信息
     *
     * @param mac
     * @param ifIndex
     * @return
     */
    List<PortTrafficHour> queryByMacAndIndex(String mac, int ifIndex);

    /**
     * 根据设备id和端口查询最新一次端口流量
     *
     * @param deviceId
     * @param ifIndex
     * @param startTime
     * @param endTime
     * @return
     */
    PortTrafficHour queryNewestByDeviceIdAndIndex(String deviceId, int ifIndex, Date startTime, Date endTime);

    /**
     * 查询设备的端口详情
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     * @return
     */
    List<PortTrafficHour> queryPortDetail(String deviceId, int ifIndex, Date startTime, Date endTime);

    /**
     * 查询流量最大端口
     *
     * @param deviceIds
     * @param limit
     * @param isAsc
     * @param lastInsertTime
     * @return
     */
    List<PortTrafficHour> queryRxTopNByDeviceIds(List<String> deviceIds, Integer limit, Boolean isAsc, Long lastInsertTime);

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
    List<PortTrafficHour> queryRxTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime, Date endTime);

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
    List<PortTrafficHour> queryTxTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime, Date endTime);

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
    List<PortTrafficHour> queryPortRxTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime, Date endTime);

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
    List<PortTrafficHour> queryPortTxTopN(List<String> deviceIds, Integer limit, Boolean isAsc, Date startTime, Date endTime);

    /**
     * 查询流量最大端口
     *
     * @param deviceIds
     * @param limit
     * @param isAsc
     * @param lastInsertTime
     * @return
     */
    List<PortTrafficHour> queryTxTopNByDeviceIds(List<String> deviceIds, Integer limit, Boolean isAsc, Long lastInsertTime);

    /**
     * 查询设备的端口详情
     *
     * @param deviceId
     * @param ifIndexes
     * @param startTime
     * @param endTime
     * @return
     */
    List<PortTrafficHour> queryPortDertail(String deviceId, List<Integer> ifIndexes, Date startTime, Date endTime);

    /**
     * 根据设备id批量删除记录
     *
     * @param deviceIds
     */
    void removeByDeviceIds(List<String> deviceIds);

    /**
     * Both removal methods return a long. This one takes a single device and port;
     * removeByDevIdAndIfIndex takes a list of traffic rows carrying them.
     */
    long removeByDeviceIdAndIfIndex(String deviceId, int ifIndex);

    /**
     * 根据设备id和接口批量删除记录
     *
     * @param traffics
     */
    long removeByDevIdAndIfIndex(List<PortTrafficHour> traffics);

    void removeMigrationData();

    /**
     * 查询端口流量
     *
     * @param deviceId
     * @param startTime
     * @return
     */
    List<PortTrafficHour> queryPortTraffic(List<String> deviceId, Date startTime, Date endTime, String... fields);

    void dropData();

    /**
     * 查询端口流量
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     * @param fields
     * @return
     */
    List<PortTrafficHour> queryPortTraffic(Map<String, List<String>> deviceId, Date startTime, Date endTime, String... fields);


    /**
     * ifIndex is a boxed Integer here, while queryNewestByDeviceIdAndIndex takes a primitive int.
     * fields is varargs and may be empty.
     */
    PortTrafficHour queryNewestFieldsByDeviceIdAndIndex(String deviceId, Integer ifIndex, Date startTime, Date endTime, String... fields);

    /**
     * Takes no arguments, unlike handleHourDataMerge, which receives the current time and returns
     * a list of strings.
     */
    void handleLastHourDataMerge();
}
