/*
 * Declares storage operations on SysLog records: single and batch inserts, batch updates, and
 * lookups by id, alarm or device. It also declares filtered and paged queries with matching
 * counts, bulk reassignment of an update user by alarm or device ids, and several removals. Every
 * paged query here takes a page number, a page size and a field-to-direction order map. Some
 * filtered queries also take a list of network ids alongside the field filters.
 */
package com.drarano.dview8.database.service.event;

import com.drarano.dview8.common.model.event.SysLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface SysLogDBService {

    SysLog queryById(String syslogId);

    void addSysLog(SysLog syslog);

    void addSysLogs(List<SysLog> syslog);

    void modifySysLogs(List<SysLog> syslogs);

    SysLog queryLastTrapLog(String deviceId, String level);

    /**
     * countSyslogEventByPage takes the same filters without paging and ordering.
     */
    List<SysLog> querySyslogEventByPage(String serial, String level, String name, String modelClassify, String producerId,
                                        String msg, Boolean isAlarm, Boolean isHandled, Date startTime,
                                        Date endTime, Integer pageNo, Integer pageSize, Map<String, String> orderBy, List<String> readNetworkIds);

    /**
     * type is a varargs parameter, so callers may pass none, one or many values.
     */
    List<SysLog> querySyslogEvent(List<String> device, Date startTime, Date endTime, String... type);

    /**
     * Returns a map of String to Long, rather than the single Long total the paged counts return.
     */
    Map<String, Long> countSyslogEvent(List<String> deviceIds, Date startTime, Date endTime);

    Long countSyslogEventByPage(String serial, String level, String name, String modelClassify, String producerId,
                            String msg, Boolean isAlarm, Boolean isHandled, Date startTime, Date endTime, List<String> readNetworkIds);

    List<SysLog> querySyslogEventByAlarmId(String alarmId, Integer pageNo, Integer pageSize, Map<String, String> order);

    Long countSyslogEventByAlarmId(String alarmId);

    List<SysLog> queryNoAlarmByDevice(String deviceId, String level, String name, String ipAddress, Date startTime,
                                      Integer pageNo, Integer pageSize, Map<String, String> orderBy);

    Long countNoAlarmByDevice(String deviceId, String level, String name, String ipAddress, Date startTime);

    void modifyByAlarmIdAndUserId(String alarmId, String updUserId);

    void modifyByDeviceIdsAndUserId(List<String> deviceIds, String updUserId);


    /**
     * Unlike the void removals below, this one returns a long.
     */
    long removeByDeviceIds(List<String> deviceIds);

    /**
     * countByDeviceIds takes the same filters minus paging and order.
     */
    List<SysLog> queryPageByDeviceIds(List<String> deviceIds, List<String> severity, Boolean isAlarm, Date startTime,
                                      Date endTime, Integer pageNo, Integer pageSize, Map<String, String> order);

    long countByDeviceIds(List<String> deviceIds, List<String> severity, Boolean isAlarm, Date startTime, Date endTime);

    void removeSyslogs(Integer maxStorageTime);

    long countSyslogs();

    void removeMigrationData();

    void dropData();

}
