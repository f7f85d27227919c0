/*
 * Declares the storage operations for DeviceMonitorSetting records, which each belong to one
 * device. The operations cover single and batch insert, lookup and deletion by record id or device
 * id, and partial updates. General monitor settings can be switched on or off, added, replaced or
 * deleted per device, and port monitor settings are addressed by device id plus ifIndex. Most
 * write methods return a long, which callers receive as a count.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.DeviceMonitorSetting;
import com.drarano.dview8.common.model.monitor.GeneralMonitorSetting;
import com.drarano.dview8.common.model.monitor.PortMonitorSetting;

import java.util.List;
import java.util.Map;

public interface DeviceMonitorSettingPersistence
{
    DeviceMonitorSetting insert(DeviceMonitorSetting item);

    List<DeviceMonitorSetting> batchInsert(List<DeviceMonitorSetting> items);

    DeviceMonitorSetting deleteById(String id);

    int deleteAll(List<String> ids);

    DeviceMonitorSetting selectById(String id);

    List<DeviceMonitorSetting> selectAllByIds(List<String> ids);

    DeviceMonitorSetting selectByDeviceId(String deviceId,String... fields);

    DeviceMonitorSetting deleteByDeviceId(String deviceId);

    /**
     * This overload takes a map of attribute names to new values; the one below takes a whole
     * object, and Java picks between them by the argument's static type.
     */
    DeviceMonitorSetting updateById(String id, Map<String, Object> attrMap);

    DeviceMonitorSetting updateById(String id, DeviceMonitorSetting item);

    int batchUpdateById(List<DeviceMonitorSetting> deviceMonitorSettings);

    long turnOnOffGeneralMonitor(String deviceId, String type, boolean monitorSwitch);

    long updateGeneralMonitorSetting(String deviceId, List<String> oldType, String newType,
            GeneralMonitorSetting generalMonitorSetting);

    long deleteByDeviceIds(List<String> deviceIds);

    long turnOnOffPortMonitor(String deviceId, int ifIndex, boolean monitorSwitch);

    long initPortMonitorSettings(String deviceId, List<PortMonitorSetting> settings);

    long addPortMonitorSetting(String deviceId, PortMonitorSetting setting);

    boolean queryByRangeScheduleId(String rangeScheduleId);


    long updatePortMonitorSettings(String deviceId, List<Integer> ifIndexes, PortMonitorSetting newSetting);

    List<DeviceMonitorSetting> queryByDeviceIdsOrIfIndexs(List<String> deviceIds, List<Integer> ifIndexes);

    DeviceMonitorSetting queryPortSettingByDevId(String deviceid);

    /**
     * Because fields is varargs, it may be left out so that callers pass only device ids.
     */
    List<DeviceMonitorSetting> queryByDeviceIds(List<String> deviceIds,String... fields);

    void removeMigrationData();

    void dropData();

    long addGeneralMonitorSetting(String deviceIds, GeneralMonitorSetting generalMonitorSetting);

	/**
	 * 加通用监控设置
	 * @param deviceIds
	 * @param generalMonitorSetting
	 * @return
	 */
    long addGeneralMonitorSettings(List<String> deviceIds,GeneralMonitorSetting generalMonitorSetting);

    long deleteGeneralMonitorSettings(List<String> deviceIds, String generalMonitorName);

    /**
     * The status and line-state parameters are boxed types, so callers can pass null; how null is
     * handled is up to the implementation.
     */
    List<String> getDeviceIds(String MointorId, Boolean monitorSettingsStatus, Integer deviceLineState);

}
