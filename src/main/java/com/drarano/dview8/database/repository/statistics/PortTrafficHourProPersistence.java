package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The two queryPortTraffic overloads differ only in the type of their first argument, so a null
 * there will not compile without a cast.
 */
public interface PortTrafficHourProPersistence {
    long count();

    void deletePortTraffic(int ifIndex);

    void removeByDBCursor(Date statistic_time, String dbcursor);

    List<PortTrafficHourPro> batchInsert(List<PortTrafficHourPro> list);

    /**
     * 按小时获取端口流量数据
     *
     * @param devicePorts
     * @param statisticsTimeStart 开始时间
     * @param statisticsTimeEnd 结束时间
     * @return
     */
    List<PortTrafficHourPro> queryPortTraffic(Map<String, List<String>> devicePorts, Date statisticsTimeStart, Date statisticsTimeEnd, String... fields);

    /**
     * Takes only a date; removeByDBCursor takes a date and a dbcursor string.
     */
    void removeby(Date statisticsTime);

    /**
     * 按小时获取端口流量数据
     *
     * @param deviceIds 设备id
     * @param statisticsTimeStart 开始时间
     * @param statisticsTimeEnd 结束时间
     * @return
     */
    List<PortTrafficHourPro> queryPortTraffic(List<String> deviceIds, Date statisticsTimeStart, Date statisticsTimeEnd, String... fields);

}
