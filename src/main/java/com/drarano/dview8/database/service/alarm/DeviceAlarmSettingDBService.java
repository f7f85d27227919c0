/*
 * Declares the storage contract for DeviceAlarmSetting entries, looked up by id or device id, and
 * the monitor, trap, syslog and port sub-settings they hold. Whole-setting methods add, query,
 * modify and remove, and they return the entity or entity list. Sub-setting methods take a device
 * id or a list of them, plus an alarm id, a port index or a ref id, and return a long. The
 * turnOnOff and Switch methods take a boolean freeze instead of removing the entry.
 */
package com.drarano.dview8.database.service.alarm;

import com.drarano.dview8.common.model.alarm.DeviceAlarmSetting;
import com.drarano.dview8.common.model.alarm.MonitorAlarmSetting;
import com.drarano.dview8.common.model.alarm.PortAlarmSetting;
import com.drarano.dview8.common.model.alarm.SyslogAlarmSetting;
import com.drarano.dview8.common.model.alarm.TrapAlarmSetting;

import java.util.List;

public interface DeviceAlarmSettingDBService {

	DeviceAlarmSetting add(DeviceAlarmSetting deviceAlarmSetting);

	List<DeviceAlarmSetting> adds(List<DeviceAlarmSetting> deviceAlarmSettings);

	DeviceAlarmSetting removeById(String id);

	/**
	 * Returns an int, while the other bulk writes here, such as removeByDeviceIds and modfiesById,
	 * return long.
	 */
	int removeByIds(List<String> ids);

	DeviceAlarmSetting removeByDeviceId(String deviceId);

	DeviceAlarmSetting queryById(String id);

	List<DeviceAlarmSetting> queryByIds(List<String> ids);

	/**
	 * Returns one setting even though it accepts orderBy varargs.
	 */
	DeviceAlarmSetting queryByDeviceId(String deviceId, String... orderBy);

	/**
	 * Returns only the MonitorAlarmSetting for the device and alarm id pair, not the whole
	 * DeviceAlarmSetting.
	 */
	MonitorAlarmSetting queryByDeviceIdAndCategoryId(String deviceId, String alarmId);

	DeviceAlarmSetting modifyById(String id, DeviceAlarmSetting deviceAlarmSetting);

	/**
	 * subIds narrows the update within the device's monitor settings for alarmId, and value
	 * carries the new content.
	 */
	long modifyMonitorAlarmSetting(String deviceId, List<String> subIds, String alarmId, MonitorAlarmSetting value);

	long modifyTrapAlarmSetting(String deviceId, String ifIndex, TrapAlarmSetting trapAlarmSetting);

	long modifySyslogAlarmSetting(String deviceId, String activeId, SyslogAlarmSetting sysLogAlarmdefineProps);

	long modfiesById(List<DeviceAlarmSetting> deviceAlarmSettings);

	long removeByDeviceIds(List<String> deviceIds);

	/**
	 * Port sub-settings are addressed here by a primitive int index. Trap settings use a String
	 * ifIndex, and getPortAlarmSetting takes Integer indexes.
	 */
	long modifyPortAlarmSetting(String deviceId, int index, PortAlarmSetting portAlarmSetting);

	long addTrapAlarmSetting(String deviceId, TrapAlarmSetting trapAlarmSetting);

	long addSyslogAlarmSetting(String deviceId, SyslogAlarmSetting syslogAlarmSetting);

	long deleteTrapAlarmSetting(String deviceId, String alarmId);

	long deleteSyslogAlarmSetting(String deviceId, String alarmId);

	long turnOnOffMonitorAlarm(String deviceId, String alarmId, boolean freeze);

	long turnOnOffTrapAlarm(String deviceId, String alarmId, boolean freeze);

	long turnOnOffSyslogAlarm(String deviceId, String alarmId, boolean freeze);

	long turnOnOffPortAlarm(String deviceId, int index, boolean freeze);

	/**
	 * Takes a whole list of port settings for one device, unlike addPortAlarmSetting, which takes
	 * one.
	 */
	long initPortAlarmSettings(String deviceId, List<PortAlarmSetting> defaultEntity);

	long addPortAlarmSetting(String deviceId, PortAlarmSetting portAlarmSetting);

	/**
	 * Returns a boolean for the range schedule id, while countAllByRangeScheduleId and
	 * queryAllByRangeScheduleId return the count and the entries.
	 */
	boolean queryByRangeScheduleId(String rangeScheduleId);

	List<DeviceAlarmSetting> queryByDeviceIds(List<String> deviceIds, String... orderBy);

	List<DeviceAlarmSetting> queryByDevIdsOrIfIndexs(List<String> deviceIds, List<Integer> ifIndexes);

	void removeMigrationData();

	/**
	 * The plural form applies one MonitorAlarmSetting across a list of device ids; the singular
	 * form below takes one device.
	 */
	long addMonitorAlarmSettings(List<String> deviceIds, MonitorAlarmSetting monitorAlarmSetting);

	long addMonitorAlarmSetting(String deviceId, MonitorAlarmSetting monitorAlarmSetting);

	long deleteMonitorAlarmSettings(List<String> deviceIds, String alarmId);

	void dropData();

	List<DeviceAlarmSetting> queryAllByRangeScheduleId(String rangeScheduleId);

	long countAllByRangeScheduleId(String rangeScheduleId);

	long addSyslogAlarmSettings(List<String> deviceIds, SyslogAlarmSetting syslog);

	long addTrapAlarmSettings(List<String> deviceIds, TrapAlarmSetting monitorAlarmSetting);

	long deleteSyslogAlarmSettings(List<String> deviceIds, String alarmId);

	long deleteTrapAlarmSettings(List<String> deviceIds, String alarmId);

	long monitorAlarmsSwitch(List<String> deviceIds, String alarmId, boolean freeze);

	/**
	 * oldRefId and newRefId are both Strings, so swapping them still compiles. Keep the order old,
	 * then new.
	 */
	long updateMonitorAlarmsRef(List<String> deviceIds, String oldRefId, String newRefId);

	long deleteMonitorAlarmsRef(List<String> deviceIds, String refId);

	/**
	 * selectMatched is a primitive boolean, so callers must pass true or false.
	 */
	List<PortAlarmSetting> getPortAlarmSetting(String deviceId, List<Integer> ifIndexs, boolean selectMatched);

}
