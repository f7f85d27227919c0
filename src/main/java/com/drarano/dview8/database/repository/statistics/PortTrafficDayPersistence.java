/*
 * Declares storage for per-port traffic records at day granularity. Records are written with
 * addDevicePortTrafficDays, and updatePortErrorPackage takes rx and tx error-package values for
 * one device, port and date. Reads cover port detail, field-limited traffic queries and rx/tx
 * top-N rankings. selectTrafficWeekByDeviceIdsAndCreateTime returns PortTrafficWeek records,
 * handing day data to the week level.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PortTrafficDayPersistence {
    List<PortTrafficDay> queryPortTrafficByDevIdAdnPort(String i_deviceid, Integer ifIndex, Date statistic_time, Date endTime, String... fieldsNames);

    List<PortTrafficWeek> selectTrafficWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date statisticsTimeStart, Date statisticsTimeEnd);


    void removeByDateAndDeviceIds(Date statisticsTime, List<String> deviceIds);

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
    List<PortTrafficDay> selectPortDertail(String deviceId, int portIndex, Date before, Date now);

    /**
     * Takes a single date, whereas queryRxTopN and queryTxTopN below take a start and an end time.
     */
    List<PortTrafficDay> selectRxTopNByDeviceIds(List<String> deviceIds, Integer employRank, Boolean ase, Date before_yesterday);

    List<PortTrafficDay> selectTxTopNByDeviceIds(List<String> deviceIds, Integer employRank, Boolean ase, Date before_yesterday);

    List<PortTrafficDay> selectPortDertail(String deviceId, List<Integer> ifIndex, Date before, Date now);

    void deleteByDeviceIds(List<String> deviceIds);

    void addDevicePortTrafficDays(List<PortTrafficDay> portTrafficDays);

    void removeMigrationData();

    List<PortTrafficDay> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... names);


    void updatePortErrorPackage(String deviceId, Integer ifIndex, Date date, double rxPackageError, double txPackageError);

    void dropData();

    /**
     * A null literal as the first argument of queryPortTraffic does not compile, because both the
     * List and the Map overload accept it. Cast the null to pick one.
     */
    List<PortTrafficDay> queryPortTraffic(Map<String, List<String>> devicePorts, Date statisticsTimeStart, Date statisticsTimeEnd, String... fields);

    List<PortTrafficDay> queryTxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);

    List<PortTrafficDay> queryRxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);
}
