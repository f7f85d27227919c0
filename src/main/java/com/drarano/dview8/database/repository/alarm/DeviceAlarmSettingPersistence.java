/*
 * Declares storage for DeviceAlarmSetting records. Whole records are inserted, updated, looked up
 * and deleted by id or device id. The many long-returning methods change monitor, trap, syslog or
 * port settings for a given device. Monitor settings are keyed by category or setting id, trap and
 * syslog settings by their own string id, and port settings by an int ifIndex. Plural variants
 * apply the same change across a device id list.
 */
package com.drarano.dview8.database.repository.alarm;

import com.drarano.dview8.common.model.alarm.DeviceAlarmSetting;
import com.drarano.dview8.common.model.alarm.MonitorAlarmSetting;
import com.drarano.dview8.common.model.alarm.PortAlarmSetting;
import com.drarano.dview8.common.model.alarm.SyslogAlarmSetting;
import com.drarano.dview8.common.model.alarm.TrapAlarmSetting;

import java.util.List;
import java.util.Map;

/**
 * 设备单个告警配置持久层
 */
public interface DeviceAlarmSettingPersistence {
    DeviceAlarmSetting insert(DeviceAlarmSetting deviceAlarmSetting);

    List<DeviceAlarmSetting> batchInsert(List<DeviceAlarmSetting> list);

    DeviceAlarmSetting deleteById(String id);

    int deleteAll(List<String> idList);

    DeviceAlarmSetting selectById(String id);

    List<DeviceAlarmSetting> selectAllByIds(List<String> idList);

    DeviceAlarmSetting selectByDeviceId(String deviceId, String... fields);

    MonitorAlarmSetting selectByDeviceIdAndCategoryId(String deviceId, String categoryId);

    DeviceAlarmSetting deleteByDeviceId(String deviceId);

    /**
     * There are two updateById overloads: this one applies a field-to-value map, and the next
     * takes a whole DeviceAlarmSetting.
     */
    DeviceAlarmSetting updateById(String id, Map<String,Object> updateMap);

    DeviceAlarmSetting updateById(String id, DeviceAlarmSetting deviceAlarmSetting);

    int batchUpdateById(List<DeviceAlarmSetting> deviceAlarmSettings);

    long updateMonitorAlarmSetting(String deviceId, List<String> categoryIds, String settingId, MonitorAlarmSetting alarmSetting);

    long updateTrapAlarmSetting(String deviceId, String settingId, TrapAlarmSetting alarmSetting);
    long updateSyslogAlarmSetting(String deviceId,String settingId,SyslogAlarmSetting alarmSetting);

    long deleteByDeviceIds(List<String> deviceLists);

    long updatePortAlarmSetting(String deviceId, int ifIndex, PortAlarmSetting portAlarmSetting);

    long addTrapAlarmSetting(String deviceId, TrapAlarmSetting trapAlarmSetting);

    long addSyslogAlarmSetting(String deviceId, SyslogAlarmSetting syslogAlarmSetting);

    long deleteTrapAlarmSetting(String deviceId, String trapId);

    long deleteSyslogAlarmSetting(String deviceId, String syslogId);

    /**
     * The turnOnOff methods set one boolean switch for one device's monitor, trap, syslog or port
     * entry. monitorAlarmsSwitch does the same for a device list and one category.
     */
    long turnOnOffMonitorAlarm(String deviceId, String categoryId, boolean monitorSetting);

    long turnOnOffTrapAlarm(String deviceId, String trapId, boolean trapSetting);

    long turnOnOffSyslogAlarm(String deviceId, String syslogId, boolean syslogSetting);

    long turnOnOffPortAlarm(String deviceId, int ifIndex, boolean portSetting);

    /**
     * The init methods take a complete list for one device, whereas the matching add methods take
     * a single setting.
     */
    long initPortAlarmSettings(String deviceId, List<PortAlarmSetting> list);

    long addPortAlarmSetting(String deviceId, PortAlarmSetting portAlarmSetting);

    long initTrapAlarmSettings(String deviceId, List<TrapAlarmSetting> list);

    long initSyslogAlarmSettings(String deviceId, List<SyslogAlarmSetting> list);

    /**
     * There are three forms of query by range schedule id: a boolean here, the matching records in
     * queryAllByRangeScheduleId, and their number in countAllByRangeScheduleId.
     */
    boolean queryByRangeScheduleId(String scheduleId);

    List<DeviceAlarmSetting> selectByDeviceIds(List<String> deviceIds, String... fields);

    List<DeviceAlarmSetting> queryByDevIdsOrIfIndexs(List<String> deviceLists, List<Integer> ifIndexes);

    void removeMigrationData();

    long addMonitorAlarmSettings(List<String> deviceIds, MonitorAlarmSetting monitorSetting);

    long addMonitorAlarmSetting(String deviceId, MonitorAlarmSetting monitorAlarmSetting);

    long deleteMonitorAlarmSettings(List<String> deviceIds, String settingId);

    void dropData();

    List<DeviceAlarmSetting> queryAllByRangeScheduleId(String scheduleId);

    long countAllByRangeScheduleId(String scheduleId);

    long addTrapAlarmSettings(List<String> deviceIds, TrapAlarmSetting trapSetting);

    long addSyslogAlarmSettings(List<String> deviceIds, SyslogAlarmSetting syslogSetting);

    long deleteSyslogAlarmSettings(List<String> deviceIds, String settingId);

    long deleteTrapAlarmSettings(List<String> deviceIds, String settingId);

    long monitorAlarmsSwitch(List<String> deviceIds, String categoryId, boolean monitorSetting);

    /**
     * Takes an old and a new setting id for a device list, while deleteMonitorAlarmsRef takes only
     * the id to drop.
     */
    long updateMonitorAlarmsRef(List<String> deviceIds, String settingId, String newSettingId);

    long deleteMonitorAlarmsRef(List<String> deviceIds, String settingIds);
}
