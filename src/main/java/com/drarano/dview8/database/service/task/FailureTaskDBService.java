/*
 * Declares storage for failed tasks. It covers recording them, fetching those due for retry under
 * a handled-count threshold, lookup by task id, updating the handled count, and moving a task into
 * failure with or without a duplicate check.
 */
package com.drarano.dview8.database.service.task;

import com.drarano.dview8.common.model.task.FailureTask;
import com.drarano.dview8.common.model.task.Task;

import java.util.List;

public interface FailureTaskDBService {

    public void add(FailureTask failureTask);

    public List<FailureTask> queryRedoTasks(Integer handledTimesThreshold);

    public List<FailureTask> queryFailureTaskByTaskId(String taskId);

    public void moveTask2FailureTask(Task task, String msg);

    public void modifyHandledTimesById(String id, Integer handledTimes);

    public boolean moveTask2FailureTaskWithCheck(Task task, String type);

}
