/*
 * Declares the storage operations for configuration-delivery logs. It covers a single insert, a
 * paged filtered search paired with a count over the same filters, and a search sorted by time. It
 * also has a lookup and a status update keyed by log time, device and task, plus pruning to a
 * retained count.
 */
package com.drarano.dview8.database.repository.log;

import com.drarano.dview8.common.model.log.DeviceConfigLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DeviceConfigLogPersistence {

    /**
     * 新增配置下发日志
     *
     * @param deviceConfigLog 配置下发日志
     */
    void insertDeviceConfigLog(DeviceConfigLog deviceConfigLog);

    /**
     * 批量查询配置下发日志(翻页)
     */
    List<DeviceConfigLog> selectDeviceConfigLogs(Date startTime, Date endTime,
                                                 String configFunction, String configType,
                                                 List<String> deviceids, List<String> userIds,
                                                 Integer pageNo, Integer pageSize, Map<String, String> sorts);
    /**
     * 查询配置日志记录数
     */
    Long countDeviceConfigLogsByPage(Date startTime, Date endTime,
                                     String configFunction, String configType,
                                     List<String> deviceids, List<String> userIds);

    List<DeviceConfigLog> selectDeviceConfigLogsBy(Date beginTime, Date endTime, List<String> deviceId, String state);

    /**
     * 保留delNum条数据，其于的全删除
     *
     * @param delNum 保留条数
     */
    void retainDeviceConfigLogs(int delNum);

    // 清除migration的数据
    void removeMigrationData();

    void dropData();

    /**
     * Returns one log matching every non-empty key among log time, device id and task id, or null
     * when none matches.
     */
    DeviceConfigLog queryDeviceConfigLogsBy(Date logTime, String deviceId, String taskId);

    /**
     * Sets the stored delivery result of the first matching log to deliverStatus and returns how
     * many documents changed, 0 or 1.
     */
    long updateDeviceConfigLog(Date logTime, String deviceId, String taskId,
                               String deliverStatus);
}
