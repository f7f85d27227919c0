/*
 * Declares the storage operations for Alarm records: inserts and updates, lookups by id, device,
 * port, rule or category, filtered and paged listings with matching counts, per-level aggregates
 * returned as AlarmLevelSum, and deletions by alarm or device. Most listings page with pageNo and
 * pageSize. selectAlarmBy and countAlarmBy also carry a lastId next to them.
 */
package com.drarano.dview8.database.repository.alarm;

import com.drarano.dview8.common.dto.alarm.AlarmQueryDTO;
import com.drarano.dview8.common.model.alarm.Alarm;
import com.drarano.dview8.common.model.alarm.AlarmLevelSum;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Interface of AlarmPersistence
 */
public interface AlarmPersistence {

    void insertAlarm(Alarm alarm);

    void insertAlarms(List<Alarm> alarms);

    Alarm selectAlarmById(String alarmId);

    void updateAlarm(Alarm alarm);

    void deleteAlarm(String alarmId);

    void deleteAlarms(List<String> deviceIdsList);

    List<Alarm> selectTopNAlarm(String levels, int topN);

    Long selectCountByDeviceIdAndAlramLevel(String deviceId, String alarmLevel);

    Long selectCountByDevicePortIdAndAlramLevel(String deviceId, String sourceid, String alarmLevel);

    AlarmLevelSum countPortAlarmByDevices(List<String> deviceIds);

    Alarm queryLatelyByDeviceIdAndAlarmId(String deviceId, String alarmId);

    List<Alarm> selectByLevelAndCreateTime(String alarmLevel, Date startTime, Date endTime, Integer pageNo, Integer pageSize);

    List<Alarm> selectHistoricalAlarm(Integer pageNo, Integer pageSize);

    List<Alarm> selectHistoricalAlarmByDeviceId(String deviceId, Integer pageNo, Integer pageSize);

    /**
     * Pairs with countAlarmBy, which takes the same filters, including lastId and levels, but no
     * page or sort arguments. Pass identical filter values to both so the total matches the
     * listing. Levels are a List<Integer> here but a single String in selectByLevelAndCreateTime
     * and countAlarmByDevices.
     */
    List<Alarm> selectAlarmBy(List<String> deviceIds, List<String> alarmIds, String keyword, List<String> categoryIds,
                              Date startTime, Date endTime, Long lastId, Integer pageNo, Integer pageSize,
                              Map<String, String> orderMap, List<Integer> levels, String... fields);

    Long countAlarmBy(List<String> deviceIds, List<String> alarmIds, String keyword, List<String> categoryIds,
                      Date startTime, Date endTime, Long lastId, List<Integer> levels);
    Alarm queryLatelyByDeviceIdAndTemplateId(String deviceId, String alarmRuleId);

    List<Alarm> queryAlarmByAlarmRuleId(String alarmRuleId);

    /**
     * Overloaded by countAlarmByLevelAndType(String, List, String), which adds a userId argument.
     * AlarmHistoryPersistence declares the same two-argument form.
     */
    Long countAlarmByLevelAndType(String level, List<String> alarmIds);

    List<Alarm> selectByAlarmRuleIdAndDeviceId(String alarmRuleId, String deviceId);


    List<Alarm> selectByDeviceId(String deviceId);

    Long countAlarmByDevices(List<String> deviceIds, String level);

    List<Alarm> selectAlarmByDevices(List<String> deviceIds, String level, Integer pageNo, Integer pageSize);

    /**
     * The trailing ackTime varargs may be empty, so callers can omit it entirely.
     */
    List<Alarm> selectByDeviceIds(List<String> deviceIds, List<String> alarmRuleIds, String... ackTime);

    List<Alarm> selectAlarmByIds(List<String> ids);

    Alarm selectAlarmByDeviceIdAndAlarmRuleId(String deviceId, String alarmRuleId);

    List<Alarm> selectByAlarmRuleIds(List<String> alarmRuleIds);

    Long countByDeviceIds(List<String> deviceIds);

    Long countByNetworkIds(List<String> networkIds);

    List<String> selectDeviceIdsBylevel(List<String> ids, List<String> levelList);

    Alarm selectLatelyPortAlarm(String deviceId, String portId, String categoryId);

    /**
     * 根据设备IDS和告警类别等条件查询告警信息
     */
    List<Alarm> queryAlarmBy(List<String> deviceIds, List<String> alarmIds, Date startTime, Date endTime);

    /**
     * Returns one AlarmLevelSum for a whole device list, as countPortAlarmByDevices does.
     * statisticDeviceAlarmSum returns the same type for one device and a list of levels.
     */
    AlarmLevelSum countDeviceAlarmSum(List<String> deviceIds);

    List<Map<String, Object>> countDeviceAlarms(List<String> categoryIds, String query);

    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 综合查询某一条链路的告警数量
     * @param destDeviceIds
     * @param sourceDeviceIds
     * @param categoryId
     * @return
     */
    Long countAlarmSumByLinks(List<String> destDeviceIds, List<String> sourceDeviceIds, String categoryId);

	List<Alarm> queryByDeviceIdAndTemplateId(String deviceId, String categoryId, String resourceId);

	List<Alarm> selectPortAlarms(String deviceId, Integer ifIndex, List<String> status);

	/**
	 * Overloaded: this form takes one device plus a status list, and the form below takes many
	 * devices without statuses.
	 */
	List<Alarm> selectMonitorAlarms(String deviceId, String categoryId, List<String> status);

	List<Alarm> selectMonitorAlarms(List<String> deviceIds, String categoryId);

    /**
     * 按条件查找告警信息
     * @param queryDto
     * @return
     */
    List<Alarm> selectAlarms(AlarmQueryDTO queryDto);

    /**
     * 获取真实发生了的告警等级
     * @param deviceId
     * @return
     */
    List<String> queryLevelsByDevId(String deviceId);

    void removeMigrationData();

    /**
     * The fields varargs may be empty; the same trailing pattern appears on
     * queryAlarmByDeviceIdsAndIndexsAndTemplateIds.
     */
    List<Alarm> queryByDeviceIds(List<String> deviceIds, String... fields);

    void dropData();

    List<Alarm> queryAlarmByDeviceIdAndIndexes(Map<String, List<String>> deviceIdAndIndexes, String deviceId, String alarmRuleId);

    Long countByDeviceIdAndLevel(List<String> deviceIds, String level, String alarmRuleId);

    void updateAlarms(List<Alarm> alarms);

    List<Alarm> queryAlarmByDeviceIdsAndIndexsAndTemplateIds(String deviceId, List<String> indexs, List<String> templateIds, List<String> statuses, String... fields);

    void retainAlarms(int days);

    Long countAlarmByLevelAndType(String level, List<String> alarmIds, String userId);

    /**
     * 查询告警数量，带上告警等级
     * @param deviceId
     * @param level
     * @return
     */
    AlarmLevelSum statisticDeviceAlarmSum(String deviceId, List<Integer> level);
}
