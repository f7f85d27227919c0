/*
 * Declares storage operations for tasks. These include single and batch insert, and lookups by id,
 * id list, status, status with type list, type with business id, status with probe and date, or a
 * free condition map. They also cover status and field updates, removal by id or by time and
 * status, and attaching a handler id to several tasks.
 */
package com.drarano.dview8.database.service.task;

import com.drarano.dview8.common.model.task.Task;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface TaskDBService {

    public Task queryTaskById(String taskId);

    public void addTask(Task task);

    public void addTasks(List<Task> tasks);

    public void batchModifyTaskStatus(List<String> taskIds, String status) throws Exception;

    public void removeTaskById(String taskId);

    /**
     * The implementation returns -1 when it skips the update because the id is empty or the task
     * is null.
     */
    public long modifyNonEmptyAttrById(String taskId, Task task);

    public Task queryByTypeAndBusinessId(String type, String serverId);

    public void modifyTaskById(Task task);

    public List<Task> queryBytaskIds(List<String> taskIds);

    public List<Task> queryByStatus(String status) throws Exception;

    public List<Task> queryByStatusAndTypes(String status, List<String> taskTypes, boolean isIncluded) throws Exception;

    public void removeTaskByOneDayAndStatus(Date hourDate, String exportStatus) throws Exception;

    public void modifyTaskStatus(String taskId, String taskStatusFailure);

    public Task queryTaskByStatusAndProbeIdAndDate(String status, String probeId, Date date, List<String> alarmTaskTypes, boolean queryAlarmTask);

    public List<Task> queryByStatusAndProbeId(String status, String executor, String filterType);

    public void modifyByProbeIdAndType(String probeId, String type);

    public List<Task> queryByConditions(Map<String, Object> conditions);

    public void addHandler(List<String> taskIds, String id);

    public Task queryLastByTypeAndBusinessId(String taskType, String probeId);
}
