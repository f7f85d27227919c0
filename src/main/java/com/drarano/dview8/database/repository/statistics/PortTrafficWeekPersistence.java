/*
 * Declares storage for per-port traffic records at week granularity. Records are written with
 * addDevicePortTrafficWeeks and adjusted by updatePortErrorPackage for one device, port and date.
 * Reads cover port detail by single index or index list, field-limited traffic queries by device
 * list or by a map of device to ports, and rx/tx top-N rankings.
 * selectTrafficMonthByDeviceIdsAndCreateTime returns PortTrafficMonth records that feed the month
 * level.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PortTrafficWeekPersistence {
    /**
     * 查询月端口流量
     * @param deviceIds 设备id
     * @param statisticsTimeStart 开始时间
     * @param statisticsTimeEnd 结束时间
     * @return
     */
    List<PortTrafficMonth> selectTrafficMonthByDeviceIdsAndCreateTime(List<String> deviceIds, Date statisticsTimeStart, Date statisticsTimeEnd);


    void removeByDate(Date statisticsTime);
    /**
     * 根据设备id与端口索引查询
     *
     * @param deviceId
     * @param portIndex
     * @param before
     * @param now
     * @return
     */
    List<PortTrafficWeek> selectPortDertail(String deviceId, int portIndex, Date before, Date now);

    List<PortTrafficWeek> selectRxTopNByDeviceIds(List<String> deviceIds, Integer employRank, Boolean ase, Date before_yesterday);

    List<PortTrafficWeek> selectTxTopNByDeviceIds(List<String> deviceIds, Integer employRank, Boolean ase, Date before_yesterday);

    List<PortTrafficWeek> selectPortDertail(String deviceId, List<Integer> ifIndex, Date before, Date now);

    void deleteByDeviceIds(List<String> deviceIds);

    void addDevicePortTrafficWeeks(List<PortTrafficWeek> portTrafficWeeks);

    void removeMigrationData();


    /**
     * The names varargs may be left out, which passes an empty array.
     */
    List<PortTrafficWeek> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... names);

    void updatePortErrorPackage(String deviceId, Integer ifIndex, Date date, double rxPackageError, double txPackageError);

    void dropData();

    List<PortTrafficWeek> queryPortTraffic(Map<String, List<String>> devicePorts, Date statisticsTimeStart, Date statisticsTimeEnd, String... fields);

    /**
     * queryTxTopN and queryRxTopN take start and end times, while selectRxTopNByDeviceIds and
     * selectTxTopNByDeviceIds above take a single date.
     */
    List<PortTrafficWeek> queryTxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);

    List<PortTrafficWeek> queryRxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);

}
