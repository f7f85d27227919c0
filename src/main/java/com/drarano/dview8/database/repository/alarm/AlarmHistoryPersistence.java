/*
 * Declares the storage operations for AlarmHistory records: single and bulk insert, lookups by id,
 * device, template or source alarm id, filtered listing and counting, and deletions by id, by
 * device or in bulk.
 */
package com.drarano.dview8.database.repository.alarm;

import com.drarano.dview8.common.model.alarm.AlarmHistory;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Interface of AlarmHistory Persistence
 */
public interface AlarmHistoryPersistence
{

    void insertAlarmHistory(AlarmHistory alarmHistory);


    void deleteAlarmHistoryById(String id);

    AlarmHistory selectAlarmHistoryById(String id);


    void deleteMatchAlarmHistoryById(List<String> ids);

    void insertAlarmHistories(List<AlarmHistory> histories);

    /**
     * Filters, the lastId cursor, page size, time order and sort map are all passed together, and
     * the trailing fields varargs may be empty. countAlarmHistoryBy takes the same filters without
     * paging or ordering, so a page and its total agree only when both get identical filter
     * values.
     */
    List<AlarmHistory> selectAlarmHistoryBy(List<String> deviceIds, List<String> alarmIds, String keyword, List<String> categoryIds, Integer level,
                                            Date startTime, Date endTime, Long lastId, Integer pageSize, Integer timeOrder,
                                            Map<String, String> orderMap, List<Integer> statusList, String... fields);

    /**
     * 根据条件分页查询历史告警数
     */
    Long countAlarmHistoryBy(List<String> deviceIds, List<String> alarmIds, String keyword, List<String> ts, Integer levels,
                             Date startTime, Date endTime, Long lastId, List<Integer> statusList);

    List<AlarmHistory> selectAlarmHistoryByTemplate(List<String> templateIds, Integer ackStatus);

    /**
     * 通过告警等级，告警ID集合获取条数
     */
    Long countAlarmByLevelAndType(String level, List<String> alarmIds);

    List<AlarmHistory> selectAllByIds(List<String> ids);

    List<AlarmHistory> selectByDeviceId(String deviceId);

    long deleteByDeviceIds(List<String> deviceIds);

    List<AlarmHistory> queryAlarmBy(List<String> deviceIds, List<String> alarmIds, Date startTime, Date endTime);

    void removeMigrationData();

    void dropData();

    void retainHistoryAlarms(int days);

    AlarmHistory selectAlarmHistoryBySourceAlarmId(String sourceAlarmId);

    /**
     * Statuses arrive here as a String array, while the listing and count methods take them as
     * List<Integer>.
     */
    List<AlarmHistory> selectAlarmHistorysBySourceAlarmIds(List<String> sourceAlarmIds, String[] statusList);
}
