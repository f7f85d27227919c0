/*
 * Declares storage for per-port traffic records at hour granularity. Inserts return a record or a
 * list of the same type. Lookups find records by id, by device and port, or the newest for a
 * device, port and two dates. Top-N queries rank rx or tx traffic over a device set, and
 * selectTrafficDayByDeviceIdsAndCreateTime returns PortTrafficDay records that feed the day level.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PortTrafficHourPersistence {
    /**
     * 按小时获取端口流量数据
     * @param deviceIds 设备id
     * @param statisticsTimeStart 开始时间
     * @param statisticsTimeEnd 结束时间
     * @return
     */
    List<PortTrafficDay> selectTrafficDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date statisticsTimeStart, Date statisticsTimeEnd);

    void removeByDate(Date statisticsTime);

    List<PortTrafficHour> batchInsert(List<PortTrafficHour> portTrafficHours);

    PortTrafficHour queryById(String id);

    PortTrafficHour insert(PortTrafficHour portTrafficHour);

    List<PortTrafficHour> selectByMacAndIndex(String i_deviceid, int portDelete);

    /**
     * This takes a primitive int index, while queryNewestFieldsByDeviceIdAndIndex takes a boxed
     * Integer plus varargs field names. Only the latter can be called with a null index.
     */
    PortTrafficHour selectNewestByDeviceIdAndIndex(String deviceId, int ifindex, Date time, Date issuedDate);

    List<PortTrafficHour> selectPortDetail(String sourceId,int ifIndex, Date startTime, Date endTime);


    /**
     * This rx/tx pair takes only a start time. The select*TopN and selectPort*TopN methods take a
     * start and an end time, and queryRxTopN and queryTxTopN repeat that five-argument shape.
     */
    List<PortTrafficHour> selectRxTopNByDeviceIds(List<String> deviceIds, Integer num, Boolean asc, Date startTime);

    List<PortTrafficHour> selectTxTopNByDeviceIds(List<String> deviceIds, Integer num, Boolean asc, Date startTime);

    List<PortTrafficHour> selectRxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);

    List<PortTrafficHour> selectTxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);

    List<PortTrafficHour> selectPortRxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);
    List<PortTrafficHour> selectPortTxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);

    List<PortTrafficHour> selectPortDertail(String deviceId, List<Integer> ifIndex, Date before, Date now);

    void deleteByDeviceIds(List<String> deviceIds);

    /**
     * Both removal methods return a long, unlike deleteByDeviceIds, which returns nothing. One
     * takes a single device and port, the other a list of PortTrafficHour records.
     */
    long deleteByDeviceIdAndIfIndex(String i_source_id, int ifIndex);

    long removeByDevIdAndIfIndex(List<PortTrafficHour> portTrafficHours);

    void removeMigrationData();

    List<PortTrafficHour> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... names);

    void dropData();

    List<PortTrafficHour> queryPortTraffic(Map<String, List<String>> devicePorts, Date statisticsTimeStart, Date statisticsTimeEnd, String... fields);

    PortTrafficHour queryNewestFieldsByDeviceIdAndIndex(String deviceId, Integer index, Date time, Date issuedDate, String... fields);

    List<PortTrafficHour> queryTxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);

    List<PortTrafficHour> queryRxTopN(List<String> deviceIds, Integer num, Boolean asc, Date startTime, Date endTime);
}
