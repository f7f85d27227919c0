/*
 * Declares the storage operations for trap batch alarm settings, with the same insert, lookup,
 * page, delete and update calls as the port and syslog setting stores, plus selectByCondition,
 * which takes a setting object as the filter.
 */
package com.drarano.dview8.database.repository.alarm;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.TrapBatchAlarmSetting;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;

public interface TrapBatchAlarmSettingPersistence {
    TrapBatchAlarmSetting insert(TrapBatchAlarmSetting trapBatchAlarmSetting);

    List<TrapBatchAlarmSetting> batchInsert(List<TrapBatchAlarmSetting> trapBatchAlarmSettings);

    TrapBatchAlarmSetting selectById(String id);

    List<TrapBatchAlarmSetting> selectAll();

    /**
     * LinkedMap keeps insertion order, so the first sort key added is passed on first.
     */
    PageResultDto<TrapBatchAlarmSetting> selectPage(Integer pageIndex, Integer pageSize, LinkedMap<String, String> sorts, TrapBatchAlarmSetting findCondition);

    TrapBatchAlarmSetting deleteById(String id);

    int deleteAll(List<String> ids);

    TrapBatchAlarmSetting update(TrapBatchAlarmSetting trapBatchAlarmSetting);

    int batchUpdateById(List<TrapBatchAlarmSetting> trapBatchAlarmSettings);

    TrapBatchAlarmSetting selectByName(String name);

    List<TrapBatchAlarmSetting> selectByCondition(TrapBatchAlarmSetting condition);

    void removeMigrationData();

    void dropData();

    /**
     * Unlike the other query methods here, fields is a plain String[] rather than varargs, so
     * callers must pass an array and cannot list names loosely.
     */
    public List<TrapBatchAlarmSetting> queryInIds(List<String> ids, String[] fields);

    public long queryByScheduleRangeId(String scheduleRangeId);

    public List<TrapBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleRangeId, String... fields);

    public List<TrapBatchAlarmSetting> queryInDeviceIds(List<String> listDeviceId, String... fields);
}
