/*
 * Declares the storage operations for syslog batch alarm settings, covering single and batch
 * insert, lookup by id, name, page or all, delete and update by id or list, and queries by ids,
 * schedule range or device ids with an optional list of field names.
 */
package com.drarano.dview8.database.repository.alarm;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.SyslogBatchAlarmSetting;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;

public interface SyslogBatchAlarmSettingPersistence {
    public SyslogBatchAlarmSetting insert(SyslogBatchAlarmSetting syslogBatchAlarmSetting);

    public List<SyslogBatchAlarmSetting> batchInsert(List<SyslogBatchAlarmSetting> syslogBatchAlarmSettings);

    public SyslogBatchAlarmSetting selectById(String id);

    public List<SyslogBatchAlarmSetting> selectAll();

    /**
     * The sorts map is a LinkedMap, which keeps insertion order, so callers set sort priority by
     * the order in which they add keys.
     */
    PageResultDto<SyslogBatchAlarmSetting> selectPage(Integer pageIndex, Integer pageSize, LinkedMap<String, String> sorts, SyslogBatchAlarmSetting findCondition);

    public SyslogBatchAlarmSetting deleteById(String id);

    public int deleteAll(List<String> ids);

    public SyslogBatchAlarmSetting update(SyslogBatchAlarmSetting syslogBatchAlarmSetting);

    int batchUpdateById(List<SyslogBatchAlarmSetting> syslogBatchAlarmSettings);

    SyslogBatchAlarmSetting selectByName(String name);

    void removeMigrationData();

    void dropData();

    public List<SyslogBatchAlarmSetting> queryInIds(List<String> ids, String... fields);

    /**
     * Returns a long for the schedule range id; the matching settings come from
     * queryAllByRangeScheduleId.
     */
    public long queryByScheduleRangeId(String scheduleRangeId);

    public List<SyslogBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleRangeId, String... fields);

    public List<SyslogBatchAlarmSetting> queryInDeviceIds(List<String> listDeviceId, String... fields);
}
