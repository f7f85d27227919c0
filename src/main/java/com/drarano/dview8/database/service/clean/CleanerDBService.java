package com.drarano.dview8.database.service.clean;

import com.drarano.dview8.common.dto.alarm.AlarmQueryDTO;

import java.util.List;

/**
 * Removes devices by id and archives the alarms tied to them.
 */
public interface CleanerDBService {
    public void removeDeviceByIds(List<String> deviceIds);

    public void removeNetworkByIds(List<String> deviceIds);

    public void removeRackDeviceByIds(List<String> deviceIds);

    public void removeManagedDeviceByIds(List<String> deviceIds, String adapterIp);

    /**
     * The last two strings are the archive reason and the user id.
     */
    public void archiveActivedAlarmsByIds(List<String> deviceIds, String delTime1, String delTime2);

    public void archiveActivedAlarms(String type, String severity, String relevantEntityId,
            String startTime, String endTime);

    /**
     * The port alarms are narrowed by device id, port and template ids.
     */
    public void archivePortAlarms(String id, Integer port, List<String> deviceIds, String delTime1, String delTime2);

    public void archiveMonitorAlarms(String id, String moduleType, List<String> deviceIds, String delTime1,
            String delTime2);

    /**
     * This overload takes no id, and it takes moduleType after the device list rather than before
     * it.
     */
    public void archiveMonitorAlarms(List<String> deviceIds, String moduleType, String delTime1,
            String delTime2);

    public void archiveAlarms(AlarmQueryDTO queryDto, String delTime1, String delTime2);
}
