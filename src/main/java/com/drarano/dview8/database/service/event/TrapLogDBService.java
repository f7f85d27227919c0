/*
 * Declares storage operations on TrapLog records, shaped like the syslog service: inserts, batch
 * and single updates, lookups by id, alarm or device, paged queries with matching counts,
 * update-user reassignment, and removals. queryTrapLog and countTrapLog each have two overloads.
 * One form takes a filtered, paged argument list; the other takes only a device id or ids and a
 * time range.
 */
package com.drarano.dview8.database.service.event;

import com.drarano.dview8.common.model.event.TrapLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface TrapLogDBService {

    TrapLog queryById(String trapLogId);

    void addTrapLog(TrapLog trapLog);

    void addTrapLogs(List<TrapLog> trapLog);

    TrapLog queryLastTrapLog(String deviceId, String level);

    /**
     * This paged form takes both a severity list and a single level string as separate filters.
     */
    List<TrapLog> queryTrapLog(String serial, List<String> severity, String level, String msg, Boolean isAlarm, String type, Date startTime,
                               Date endTime, Integer pageNo, Integer pageSize, Map<String, String> order);

    List<TrapLog> queryTrapLog(String deviceId, Date startTime, Date endTime);

    /**
     * This overload takes a device id list and returns a String-to-Long map. The other overload
     * returns one Long.
     */
    Map<String, Long> countTrapLog(List<String> deviceIds, Date startTime, Date endTime);

    Long countTrapLog(String serial, List<String> severity, String level, String msg, Boolean isAlarm, String type, Date startTime, Date endTime);

    List<TrapLog> queryTrapLogByAlarmId(String alarmId, Integer pageNo, Integer pageSize, Map<String, String> order);

    Long countTrapLogByAlarmId(String alarmId);

    List<TrapLog> queryNoAlarmByDevice(String deviceId, String level, String name, String type, Date startTime, Integer pageNo, Integer pageSize);

    Long countNoAlarmByDevice(String deviceId, String level, String name, String type, Date startTime);

    void modifyByAlarmIdAndUserId(String alarmId, String updUserId);

    void modifyByDeviceIdsAndUserId(List<String> deviceIds, String updUserId);

    void deleteByIds(List<String> ids);

    /**
     * Unlike the void modifyTrapLogs, this returns a TrapLog.
     */
    TrapLog modifyEvent(TrapLog trapLog);

    void modifyTrapLogs(List<TrapLog> trapLogs);

    long removeByDeviceIds(List<String> deviceIds);

    void removeTrapLogs(Integer maxStorageTime);

    long countTrapLogs();

    void removeMigrationData();

    void dropData();

    /**
     * This takes a device id list, whereas the three-argument queryTrapLog takes a single device
     * id.
     */
    List<TrapLog> queryTrapLogs(List<String> deviceIds, Date date, Date now);

}
