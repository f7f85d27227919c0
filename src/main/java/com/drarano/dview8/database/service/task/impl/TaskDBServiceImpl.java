/*
 * Wraps a task persistence layer with argument guards and update timestamps. Single-task inserts
 * and updates set the update time to now before writing, which changes the passed object. Batch
 * inserts and status updates do not set the timestamp. When an argument is rejected, writes are
 * skipped and queries return null without reaching the store. A few calls pass their arguments
 * through unchecked.
 */
package com.drarano.dview8.database.service.task.impl;

import com.drarano.dview8.common.model.task.Task;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.task.TaskPersistence;
import com.drarano.dview8.database.service.task.TaskDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskDBServiceImpl implements TaskDBService {

    @Autowired
    private TaskPersistence taskPersistence;

    @Override
    public Task queryTaskById(String taskId) {
        // Only null is checked here, while other id arguments in this class go through
        // Utils.isEmpty.
        if (taskId == null) {
            return null;
        }
        return taskPersistence.queryTaskById(taskId);
    }

    @Override
    public void addTask(Task task) {
        if (task != null) {
            // The timestamp is written onto the caller's object before the insert, so the caller
            // sees the new value too.
            task.setUpdateTime(new Date());
            taskPersistence.addTask(task);
        }
    }

    @Override
    public void modifyTaskById(Task task) {
        if (task != null) {
            task.setUpdateTime(new Date());
            taskPersistence.modifyTaskById(task);
        }
    }

    @Override
    public void removeTaskById(String taskId) {
        if (!Utils.isEmpty(taskId)) {
            taskPersistence.removeTaskById(taskId);
        }
    }

    @Override
    public void removeTaskByOneDayAndStatus(Date time, String status) throws Exception {
        // Removal runs when the status is non-empty or the time is set, so one of the two may
        // still reach the store null or empty.
        if (!Utils.isEmpty(status) || time != null) {
            taskPersistence.removeTaskByCreateTimeAndStatus(time, status);
        }
    }

    @Override
    public void addTasks(List<Task> tasks) {
        if (!Utils.isEmpty(tasks)) {
            taskPersistence.addTasks(tasks);
        }
    }

    @Override
    public void batchModifyTaskStatus(List<String> taskIds, String status) throws Exception {
        if (!Utils.isEmpty(taskIds) && !Utils.isEmpty(status)) {
            taskPersistence.batchUpdateTaskStatus(taskIds, status);
        }
    }

    @Override
    public long modifyNonEmptyAttrById(String taskId, Task task) {
        if (!Utils.isEmpty(taskId) && task != null) {
            task.setUpdateTime(new Date());
            return taskPersistence.updateNonEmptyAttrById(taskId, task);
        }
        // -1 marks a skipped update caused by an empty id or a null task.
        return -1L;
    }

    @Override
    public Task queryByTypeAndBusinessId(String type, String severId) {
        return taskPersistence.queryByTypeAndBusinessId(type, severId);
    }

    @Override
    public List<Task> queryBytaskIds(List<String> taskIds) {
        // An empty id list returns null without a query.
        if (Utils.isEmpty(taskIds)) {
            return null;
        }

        return taskPersistence.selectBytaskIds(taskIds);
    }

    @Override
    public List<Task> queryByStatus(String taskStatus) throws Exception {
        if (Utils.isEmpty(taskStatus)) {
            return null;
        }
        return taskPersistence.queryByStatus(taskStatus);
    }

    @Override
    public List<Task> queryByStatusAndTypes(String taskStatus, List<String> taskTypes, boolean isIncluded)
            throws Exception {
        // There is no guard: status, type list and include flag go straight to the store.
        return taskPersistence.queryByStatusAndTypes(taskStatus, taskTypes, isIncluded);
    }

    @Override
    public void modifyTaskStatus(String taskId, String status) {
        if (!Utils.isEmpty(taskId) && !Utils.isEmpty(status)) {
            taskPersistence.updateTaskStatus(taskId, status);
        }
    }

    @Override
    public Task queryTaskByStatusAndProbeIdAndDate(String status, String probeId, Date date,
                                                   List<String> alarmTaskTypes, boolean queryAlarmTask) {
        // Status, probe id and date are all required, while the alarm type list and flag are
        // passed on unchecked.
        if (Utils.isEmpty(status) || Utils.isEmpty(probeId) || date == null) {
            return null;
        }
        return taskPersistence.queryTaskByStatusAndProbeIdAndDate(status, probeId, date, alarmTaskTypes, queryAlarmTask);
    }

    @Override
    public List<Task> queryByStatusAndProbeId(String status, String executor, String filterType) {
        // Only status and executor are required; filterType may be empty.
        if (Utils.isEmpty(status) || Utils.isEmpty(executor)) {
            return null;
        }
        return taskPersistence.selectByStatusAndProbeId(status, executor, filterType);
    }

    @Override
    public void modifyByProbeIdAndType(String probeId, String type) {
        taskPersistence.modifyByProbeIdAndType(probeId, type);
    }

    @Override
    public List<Task> queryByConditions(Map<String, Object> conditions) {
        // An empty condition map returns null rather than running a query with no filter.
        if (Utils.isEmpty(conditions)) {
            return null;
        }

        return taskPersistence.selectByConditions(conditions);
    }

    @Override
    public void addHandler(List<String> taskIds, String id) {
        // Nothing is written when either the id list or the handler id is empty.
        if (Utils.isEmpty(taskIds) || Utils.isEmpty(id)) {
            return;
        }
        taskPersistence.addHandler(taskIds, id);
    }

    @Override
    public Task queryLastByTypeAndBusinessId(String taskType, String probeId) {
        // There is no guard: both arguments go straight to the store, as in
        // queryByTypeAndBusinessId.
        return taskPersistence.queryLastByTypeAndBusinessId(taskType, probeId);
    }
}
