/*
 * Declares the storage operations for port batch alarm settings: single and batch insert, lookup
 * by id, name, page or all, delete and update, and queries by schedule range, ids or device ids
 * that take an optional list of field names.
 */
package com.drarano.dview8.database.repository.alarm;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.PortBatchAlarmSetting;

import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;

public interface PortBatchAlarmSettingPersistence {
    public long updateRuleDeviceIds(List<PortBatchAlarmSetting> listSetting);
    public <T> List<T> queryBatchAlarmRules(Class<T> model, String... fields);
    public PortBatchAlarmSetting insert(PortBatchAlarmSetting portBatchAlarmSetting);

    public List<PortBatchAlarmSetting> batchInsert(List<PortBatchAlarmSetting> portBatchAlarmSetting);

    public PortBatchAlarmSetting selectById(String id);

    public List<PortBatchAlarmSetting> selectAll();

    /**
     * LinkedMap keeps insertion order, so the sort keys reach the implementation in the order the
     * caller added them, and the first one added has priority.
     */
    PageResultDto<PortBatchAlarmSetting> selectPage(Integer pageIndex, Integer pageSize, LinkedMap<String, String> sorts, PortBatchAlarmSetting findCondition);

    PortBatchAlarmSetting deleteById(String id);

    int deleteAll(List<String> ids);

    PortBatchAlarmSetting update(PortBatchAlarmSetting portBatchAlarmSetting);

    int batchUpdateById(List<PortBatchAlarmSetting> portBatchAlarmSettings);

    PortBatchAlarmSetting selectByName(String name);

    void removeMigrationData();

    void dropData();

    /**
     * Returns a single long for a schedule range id, while queryAllByRangeScheduleId returns the
     * matching settings themselves.
     */
    public long queryByScheduleRangeId(String scheduleRangeId);

    public List<PortBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleRangeId, String... fields) ;

    public List<PortBatchAlarmSetting> queryInIds(List<String> ids, String... fields);

    public List<PortBatchAlarmSetting> queryInDeviceIds(List<String> listDeviceId, String... fields);
}
