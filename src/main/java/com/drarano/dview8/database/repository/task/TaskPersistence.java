package com.drarano.dview8.database.repository.task;

import com.drarano.dview8.common.model.task.Task;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * task相关的持久化操作
 */
public interface TaskPersistence {

    /**
     * 根据ID查询任务
     *
     * @param taskId taskId
     * @return Task
     */
    Task queryTaskById(String taskId);

    /**
     * 新增任务信息
     *
     * @param task task
     */
    void addTask(Task task);

    /**
     * 批量插入
     *
     * @param tasks tasks
     */
    void addTasks(List<Task> tasks);

    /**
     * 修改任务信息
     *
     * @param task task
     */
    void modifyTaskById(Task task);

    /**
     * 批量跟新任务状态
     *
     * @param taskIds    taskIds
     * @param taskStatus taskStatus
     */
    void batchUpdateTaskStatus(List<String> taskIds, String taskStatus);

    /**
     * 删除任务信息
     *
     * @param taskId taskId
     */
    void removeTaskById(String taskId);

    /**
     * 根据任务id更新非空的任务信息
     *
     * @param taskId taskId
     * @param task   task
     * @return long
     */
    long updateNonEmptyAttrById(String taskId, Task task);

    /**
     * 根据类型和对应目标id查询
     *
     * @param businessId businessId
     * @param taskType   taskType
     * @return Task
     */
    Task queryByTypeAndBusinessId(String taskType, String businessId);

    /**
     * 根据任务ID查询任务信息
     *
     * @param taskIds taskIds
     * @return List<Task>
     */
    List<Task> selectBytaskIds(List<String> taskIds);

    /**
     * 根据任务状态查询
     *
     * @param taskStatus taskStatus
     * @return List<Task>
     */
    List<Task> queryByStatus(String taskStatus);

    /**
     * 根据状态和任务类型
     *
     * @param status       状态
     * @param taskType     类型
     * @param includeType  true为包含，false为非包含
     * @return List<Task>
     */
    List<Task> queryByStatusAndTypes(String status, List<String> taskType, boolean includeType);

    /**
     * 删除任务信息
     *
     * @param createTime createTime
     * @param taskStatus taskStatus
     */
    void removeTaskByCreateTimeAndStatus(Date createTime, String taskStatus);

    /**
     * 更新任务状态
     *
     * @param taskId     taskId
     * @param taskStatus taskStatus
     */
    void updateTaskStatus(String taskId, String taskStatus);

    /**
     * 根据状态，探针Id和时间来查询
     *
     * @param status          status
     * @param probeId         probeId
     * @param updateTime      updateTime
     * @param alarmTaskTypes  alarmTaskTypes
     * @param queryAlarmTasks queryAlarmTasks
     * @return Task
     */
    Task queryTaskByStatusAndProbeIdAndDate(
            String status,
            String probeId,
            Date updateTime,
            List<String> alarmTaskTypes,
            boolean queryAlarmTasks);

    /**
     * 根据状态和探针id去查询
     *
     * @param taskStatus 任务状态
     * @param probeId    探针id
     * @param taskType   任务类型
     * @return List<Task>
     */
    List<Task> selectByStatusAndProbeId(String taskStatus, String probeId, String taskType);

    /**
     * 根据探针ID和探针心跳去更新任务状态
     *
     * @param probeId  probeId
     * @param taskType taskType
     */
    void modifyByProbeIdAndType(String probeId, String taskType);

    /**
     * 按照条件获取数据
     *
     * @param conditions conditions
     * @return List<Task>
     */
    List<Task> selectByConditions(Map<String, Object> conditions);

    /**
     * 增加任务执行人
     *
     * @param taskIds taskIds
     * @param handlerId handlerId
     */
    void addHandler(List<String> taskIds, String handlerId);

    /**
     * 根据类型和对应的业务id获取最近的一个任务
     *
     * @param businessId businessId
     * @param taskType   taskType
     * @return Task
     */
    Task queryLastByTypeAndBusinessId(String taskType, String businessId);
}
