/*
 * Declares DeviceMonitorSetting operations keyed by record id or device id: add, read, modify and
 * remove whole settings, switch a general monitor type or a port on or off, and add, change or
 * delete general and port monitor settings. Removal results differ in type: removeById and
 * removeByDeviceId return a DeviceMonitorSetting, removeByIds an int, and removeByDeviceIds a
 * long.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.DeviceMonitorSetting;
import com.drarano.dview8.common.model.monitor.GeneralMonitorSetting;
import com.drarano.dview8.common.model.monitor.PortMonitorSetting;

import java.util.List;

public interface DeviceMonitorSettingDBService {

    DeviceMonitorSetting add(DeviceMonitorSetting deviceMonitorSetting);

    List<DeviceMonitorSetting> adds(List<DeviceMonitorSetting> deviceMonitorSetting);

    DeviceMonitorSetting removeById(String id);

    int removeByIds(List<String> ids);

    DeviceMonitorSetting removeByDeviceId(String deviceId);

    DeviceMonitorSetting queryById(String id);

    List<DeviceMonitorSetting> queryByIds(List<String> ids);

    /**
     * includeMembers is varargs; omitting it passes an empty array.
     */
    DeviceMonitorSetting queryByDeviceId(String deviceId, String... includeMembers);

    DeviceMonitorSetting modifyById(String id, DeviceMonitorSetting deviceMonitorSetting);

    long turnOnOffGeneralMonitor(String deviceId, String monitorType, boolean on);

    long modfiesById(List<DeviceMonitorSetting> deviceMonitorSetting);

    long removeByDeviceIds(List<String> deviceIds);

    /**
     * Selects the port by a primitive int ifindex, while modifyPortMonitorSettings takes a List of
     * Integer.
     */
    long turnOnOffPortMonitor(String deviceId, int ifindex, boolean on);

    long modifyGeneralMonitorSetting(String deviceId, List<String> removeIds, String monitorType, GeneralMonitorSetting monitorSetting);

    void modifyPortMonitorSettings(String deviceId, List<Integer> ifIndexs, PortMonitorSetting portMonitorSetting);

    void initPortMonitorSettings(String deviceId, List<PortMonitorSetting> portMonitorSettings);

    List<DeviceMonitorSetting> queryByDeviceIdsOrIfIndexs(List<String> devIds, List<Integer> ifIndexs);

    DeviceMonitorSetting queryPortSettingByDevId(String deviceId);

	List<DeviceMonitorSetting> queryByDeviceIds(List<String> deviceIds, String... includeMembers);

	void removeMigrationData();

	void dropData();

	long addGeneralMonitorSetting(String deviceId, GeneralMonitorSetting generalMonitorSetting);

	long addGeneralMonitorSettings(List<String> deviceIds, GeneralMonitorSetting generalMonitorSetting);

	long deleteGeneralMonitorSettings(List<String> deviceIds, String monitorType);

	/**
	 * getAll and timeoutDay are boxed, so null is accepted at the call; unboxing a null Boolean or
	 * Integer would throw NullPointerException.
	 */
	List<String> getDeviceIds(String monitorType, Boolean getAll, Integer timeoutDay);

}
