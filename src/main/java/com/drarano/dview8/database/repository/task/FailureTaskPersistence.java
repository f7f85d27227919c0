package com.drarano.dview8.database.repository.task;

import com.drarano.dview8.common.model.task.FailureTask;

import java.util.List;

/**
 * A failure record counts for retry while its handledTimes stays below the threshold given to
 * selectRedoTasks.
 */
public interface FailureTaskPersistence {

    /**
     * 添加失败的任务信息
     *
     * @param failureTask failureTask
     */
    void insertOne(FailureTask failureTask);

    /**
     * 查询需要重试的任务
     *
     * @param handledTimesThreshold 指定的调度次数阈值
     * @return
     */
    List<FailureTask> selectRedoTasks(Integer handledTimesThreshold);

    /**
     * 根据任务id查询失败的任务
     *
     * @param taskId 任务id
     * @return 失败任务列表
     */
    List<FailureTask> selectFailureTaskByTaskId(String taskId);

    /**
     * 更新已处理次数
     *
     * @param id           id
     * @param handledTimes handledTimes
     */
    void updateHandledTimesById(String id, Integer handledTimes);
}
