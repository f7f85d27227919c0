/*
 * Declares storage for per-port traffic records at quarter granularity. Records are written with
 * adds, and error-package values are passed per device, port and date to updatePortErrorPackage.
 * Reads cover port detail, field-limited traffic queries and rx/tx top-N rankings. Unlike the day,
 * week and month interfaces, it has no method returning records for a further level.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PortTrafficQuarterPersistence {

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
    List<PortTrafficQuarter> selectPortDertail(String deviceId, int portIndex, Date before, Date now);

    /**
     * Takes one date rather than the start and end pair used by queryRxTopN and queryTxTopN.
     */
    List<PortTrafficQuarter> selectRxTopNByDeviceIds(List<String> deviceIds, Integer employRank, Boolean ase, Date before_yesterday);

    List<PortTrafficQuarter> selectTxTopNByDeviceIds(List<String> deviceIds, Integer employRank, Boolean ase, Date before_yesterday);

    List<PortTrafficQuarter> selectPortDertail(String deviceId, List<Integer> ifIndex, Date before, Date now);

    void deleteByDeviceIds(List<String> deviceIds);


    void removeMigrationData();

    void adds(List<PortTrafficQuarter> portTrafficQuarters);


    void updatePortErrorPackage(String deviceId, Integer ifIndex, Date date, double rxPackageError, double txPackageError);

    void dropData();

    List<PortTrafficQuarter> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... names);

    List<PortTrafficQuarter> queryPortTraffic(Map<String, List<String>> devicePorts, Date statisticsTimeStart, Date statisticsTimeEnd, String... fields);

    List<PortTrafficQuarter> queryTxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);

    List<PortTrafficQuarter> queryRxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);

}
