/*
 * Declares the storage operations for ScheduleTaskInfo records, which are looked up by schedule id
 * and status, by business id and type, by device or by ids, and removed in several ways.
 * ScheduleTaskDBServiceImpl passes each call to ScheduleTaskPersistence. It fills in paging
 * defaults for the two page methods and skips empty lists for the batch create, update and delete.
 */
package com.drarano.dview8.database.service.schedule;

import com.drarano.dview8.common.model.schedule.ScheduleTaskInfo;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

public interface ScheduleTaskDBService {

    void create(ScheduleTaskInfo scheduleTaskInfo);

    List<ScheduleTaskInfo> queryByScheduleId(String scheduleId, String status);

    List<ScheduleTaskInfo> queryByIds(List<String> ids);

    ScheduleTaskInfo queryByBusiness(String businessId, String bussinessType);

    void updateScheculeTask(ScheduleTaskInfo scheduleTaskInfo);

    List<ScheduleTaskInfo> queryAllBySpecificDate(String status);

    void deleteScheduleTask(String scheduleTaskInfoId);

    PageUtils<ScheduleTaskInfo> pageScheduleTaskinfoByIds(List<String> ids, Integer page, Integer size,
                                                          Map<String, String> sorts);

    PageUtils<ScheduleTaskInfo> pageScheduleTaskinfoByDeviceId(String deviceId, Integer page, Integer size,
                                                               Map<String, String> sorts);

    /**
     * Two overloads share this name: one takes an int count and the other a list of ids, and both
     * are passed straight through to the persistence layer.
     */
    void removeScheduleTasks(int num);

    void removeScheduleTasks(List<String> scheduleInfoIds);

    void removeScheduleTask(String businessId, String bussinessType);

    List<ScheduleTaskInfo> queryAllScheduleByStatus(String status);

    ScheduleTaskInfo queryById(String scheduleTaskId);

    List<ScheduleTaskInfo> queryByScheduleIds(List<String> scheduleIds);

    void removeMigrationData();

    List<ScheduleTaskInfo> queryBy(String bussinessType, String status);

    void removePoeSchedules(List<String> deviceIds);

    long countByScheduleId(String scheduleId, String status);

    void deleteScheduleTasks(List<String> ids);

    void creates(List<ScheduleTaskInfo> scheduleTaskInfos);

    /**
     * The fields varargs are forwarded unchanged, together with the tasks, to the persistence
     * update.
     */
    void updateScheculeTasks(List<ScheduleTaskInfo> scheduleTaskInfos, String... fields);

    void removeScheduleTasksByBusinessIds(List<String> businessIds);
}
