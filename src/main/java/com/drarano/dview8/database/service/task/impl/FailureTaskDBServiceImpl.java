/*
 * Records failed tasks through a persistence layer for later retries. A failure record wraps the
 * task with a fresh id, equal create and update times, a handled count of zero and a caller-given
 * type. The task's error message moves off the task onto the record. The checked move first loads
 * existing records for the same task id and inserts only when none of them holds an equal task.
 */
package com.drarano.dview8.database.service.task.impl;

import com.drarano.dview8.common.model.task.FailureTask;
import com.drarano.dview8.common.model.task.Task;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.task.FailureTaskPersistence;
import com.drarano.dview8.database.service.task.FailureTaskDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FailureTaskDBServiceImpl implements FailureTaskDBService {

    @Autowired
    private FailureTaskPersistence failureTaskPersistence;

    @Override
    public void add(FailureTask failureTask) {
        failureTaskPersistence.insertOne(failureTask);
    }

    @Override
    public List<FailureTask> queryRedoTasks(Integer handledTimesThreshold) {
        // A null or negative threshold becomes 0, so the store always receives a non-negative
        // value.
        if (handledTimesThreshold == null || handledTimesThreshold < 0) {
            handledTimesThreshold = 0;
        }
        return failureTaskPersistence.selectRedoTasks(handledTimesThreshold);
    }

    @Override
    public List<FailureTask> queryFailureTaskByTaskId(String taskId) {
        if (Utils.isEmpty(taskId)) {
            // An empty task id gives null rather than a list, and the store is not queried.
            return null;
        }
        return failureTaskPersistence.selectFailureTaskByTaskId(taskId);
    }

    @Override
    public void moveTask2FailureTask(Task task, String type) {
        FailureTask failureTask = new FailureTask();
        Date now = new Date();
        failureTask.setCreateTime(now);
        failureTask.setUpdateTime(now);
        failureTask.setHandledTimes(0);
        failureTask.setId(Utils.getUUID());
        // The message is copied to the record before it is cleared on the task. The stored task
        // carries no message, and the caller's task object is changed as well.
        failureTask.setErrorMsg(task.getErrorMessage());
        task.setErrorMessage(null);
        failureTask.setTask(task);
        failureTask.setType(type);

        failureTaskPersistence.insertOne(failureTask);
    }

    @Override
    public void modifyHandledTimesById(String id, Integer handledTimes) {
        // A null or negative count leaves the record unchanged rather than being clamped, unlike
        // the threshold in queryRedoTasks.
        if (handledTimes == null || handledTimes < 0) {
            return;
        }
        failureTaskPersistence.updateHandledTimesById(id, handledTimes);
    }

    @Override
    public boolean moveTask2FailureTaskWithCheck(Task task, String type) {
        boolean isMoved = false;
        String taskId = task.getTaskId();
        // FIXME: 如果mongodb进行了分库分表，这里的查询还能保证满足条件吗？
        List<FailureTask> fTasks = queryFailureTaskByTaskId(taskId);
        // No stored record exists for this task id, so the task is recorded without any
        // comparison.
        if (Utils.isEmpty(fTasks)) {
            FailureTask failureTask = new FailureTask();
            Date now = new Date();
            failureTask.setCreateTime(now);
            failureTask.setUpdateTime(now);
            failureTask.setHandledTimes(0);
            failureTask.setId(Utils.getUUID());
            failureTask.setErrorMsg(task.getErrorMessage());
            task.setErrorMessage(null);
            failureTask.setTask(task);
            failureTask.setType(type);

            failureTaskPersistence.insertOne(failureTask);
            isMoved = true;
        } else {
            boolean isFind = false;
            for (int i = 0; i < fTasks.size() && !isFind; i++) {
                Task oldTask = fTasks.get(i).getTask();
                // Duplicates are detected through Task.equals, and the loop stops at the first
                // match.
                if (oldTask != null && task.equals(oldTask)) {
                    isFind = true;
                }
            }
            if (!isFind) {
                FailureTask failureTask = new FailureTask();
                Date now = new Date();
                failureTask.setCreateTime(now);
                failureTask.setUpdateTime(now);
                failureTask.setHandledTimes(0);
                failureTask.setId(Utils.getUUID());
                failureTask.setErrorMsg(task.getErrorMessage());
                task.setErrorMessage(null);
                failureTask.setTask(task);
                failureTask.setType(type);

                failureTaskPersistence.insertOne(failureTask);
                isMoved = true;
            }
        }

        // True only when this call inserted a new failure record.
        return isMoved;
    }

}
