/*
 * Declares storage for per-port traffic records at month granularity. Records are written with
 * addDevicePortTrafficMonths and adjusted per device, port and date by updatePortErrorPackage.
 * Reads cover port detail, field-limited traffic queries and rx/tx top-N rankings.
 * selectTrafficQuarterByDeviceIdsAndCreateTime returns PortTrafficQuarter records that feed the
 * quarter level.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PortTrafficMonthPersistence {
    /**
     * 查询季端口流量信息
     * @param deviceIds 设备id
     * @param statisticsTimeStart 开始时间
     * @param statisticsTimeEnd 结束时间
     * @return
     */
    List<PortTrafficQuarter> selectTrafficQuarterByDeviceIdsAndCreateTime(List<String> deviceIds, Date statisticsTimeStart, Date statisticsTimeEnd);


    void removeByDate(Date statisticsTime);

    List<PortTrafficMonth> selectPortDertail(String deviceId, int portIndex, Date before, Date now);

    List<PortTrafficMonth> selectRxTopNByDeviceIds(List<String> deviceIds, Integer employRank, Boolean ase, Date before_yesterday);
    List<PortTrafficMonth> selectTxTopNByDeviceIds(List<String> deviceIds, Integer employRank, Boolean ase, Date before_yesterday);

    /**
     * Passing null as ifIndex selects this List overload, since the int overload cannot take null.
     */
    List<PortTrafficMonth> selectPortDertail(String deviceId, List<Integer> ifIndex, Date before, Date now);

    void deleteByDeviceIds(List<String> deviceIds);

    void addDevicePortTrafficMonths(List<PortTrafficMonth> portTrafficMonths);

    void removeMigrationData();


    List<PortTrafficMonth> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... names);


    void updatePortErrorPackage(String deviceId, Integer ifIndex, Date date, double rxPackageError, double txPackageError);

    void dropData();

    /**
     * A null first argument would match both queryPortTraffic overloads and fail to compile unless
     * cast.
     */
    List<PortTrafficMonth> queryPortTraffic(Map<String, List<String>> devicePorts, Date statisticsTimeStart, Date statisticsTimeEnd, String... fields);

    List<PortTrafficMonth> queryTxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);

    List<PortTrafficMonth> queryRxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);
}
