/*
 * Persists tasks in MongoDB behind TaskPersistence. Id-based insert, read, update and delete go
 * through the base class, while the other queries are built from Criteria added only for non-empty
 * arguments, so a null or empty argument widens the match rather than matching blanks. Several
 * reads are limited to a time window: tasks created in the last 15 minutes, or updated within 15
 * minutes before a given time, and purges remove tasks created over two hours before a given time.
 * Single-result lookups sort by updateTime to pick the oldest or newest match.
 */
package com.drarano.dview8.database.repository.task.mongodb;

import com.drarano.dview8.common.model.task.Task;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.task.TaskPersistence;
import com.mongodb.client.result.UpdateResult;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class TaskMongoDB extends DViewPersistenceMongoDB<Task, String> implements TaskPersistence {
    @Override
    public Task queryTaskById(String taskId) {
        return super.selectById(taskId);
    }

    @Override
    public void addTask(Task task) {
        super.insert(task);
    }

    /**
     * The whole task is converted to a map and written against its taskId, unlike
     * updateNonEmptyAttrById, which writes only filled-in fields.
     */
    @Override
    public void modifyTaskById(Task task) {
        Map<String, Object> map = super.bean2Map(task);
        super.updateById(task.getTaskId(), map);
    }

    @Override
    public void removeTaskById(String taskId) {
        super.deleteById(taskId);
    }

    @Override
    public void addTasks(List<Task> tasks) {
        super.batchInsert(tasks);
    }

    /**
     * Sets the same status on every task whose _id is in the list; an empty list matches no
     * documents.
     */
    @Override
    public void batchUpdateTaskStatus(List<String> taskIds, String taskStatus) {
        Criteria criteria = new Criteria();
        criteria.and("_id").in(taskIds);
        Update update = new Update();
        update.set("taskStatus", taskStatus);
        super.updateMulti(new Query(criteria), update, Task.class);
    }

    /**
     * Builds a partial update from the task's filled-in fields and returns how many documents
     * actually changed: 0 if the id does not exist or every set value already equals the stored
     * one.
     */
    @Override
    public long updateNonEmptyAttrById(String taskId, Task task) {
        Query query = new Query();
        Criteria criteria = new Criteria();
        criteria.and("_id").is(taskId);
        query.addCriteria(criteria);
        Update update = new Update();
        // These fields are tested with Utils.isEmpty rather than a plain null check.
        if (!Utils.isEmpty(task.getBusinessId())) {
            update.set("businessId", task.getBusinessId());
        }
        if (!Utils.isEmpty(task.getContext())) {
            update.set("context", task.getContext());
        }
        if (!Utils.isEmpty(task.getDeleteTime())) {
            update.set("deleteTime", task.getDeleteTime());
        }
        if (!Utils.isEmpty(task.getErrorMessage())) {
            update.set("errorMessage", task.getErrorMessage());
        }
        if (!Utils.isEmpty(task.getProbeId())) {
            update.set("probeId", task.getProbeId());
        }
        if (!Utils.isEmpty(task.getResult())) {
            update.set("result", task.getResult());
        }
        if (!Utils.isEmpty(task.getRunStatus())) {
            update.set("runStatus", task.getRunStatus());
        }
        if (!Utils.isEmpty(task.getTaskStatus())) {
            update.set("taskStatus", task.getTaskStatus());
        }
        if (!Utils.isEmpty(task.getTaskType())) {
            update.set("taskType", task.getTaskType());
        }
        if (task.getUpdateTime() != null) {
            update.set("updateTime", task.getUpdateTime());
        }
        if (task.getExecuteTime() != null) {
            update.set("executeTime", task.getExecuteTime());
        }
        if (task.getExpireTime() != null) {
            update.set("expireTime", task.getExpireTime());
        }
        // errorCode and taskVersion are, like the dates, checked against null only.
        if (task.getErrorCode() != null) {
            update.set("errorCode", task.getErrorCode());
        }
        if (task.getTaskVersion() != null) {
            update.set("taskVersion", task.getTaskVersion());
        }
        // updateFirst touches at most one document, which is enough because _id is unique.
        UpdateResult rs = super.updateFirst(query, update, Task.class);
        return rs.getModifiedCount();
    }

    /**
     * 根据任务类型和业务标识共同去查询
     */
    @Override
    public Task queryByTypeAndBusinessId(String taskType, String serverId) {
        Query query = new Query();
        if (!Utils.isEmpty(taskType)) {
            query.addCriteria(Criteria.where("taskType").is(taskType));
        }
        if (!Utils.isEmpty(serverId)) {
            query.addCriteria(Criteria.where("businessId").is(serverId));
        }
        query.with(new Sort(Sort.Direction.ASC, "updateTime"));
        return getMongoTemplate().findOne(query, Task.class);
    }

    @Override
    public List<Task> selectBytaskIds(List<String> taskIds) {
        return super.selectAllByIds(taskIds);
    }

    /**
     * With an empty status no criterion is added and every task is returned.
     */
    @Override
    public List<Task> queryByStatus(String taskStatus) {
        Query query = new Query();
        if (!Utils.isEmpty(taskStatus)) {
            query.addCriteria(Criteria.where("taskStatus").is(taskStatus));
        }
        return getMongoTemplate().find(query, Task.class);
    }

    /**
     * isIncluded picks $in or $nin on taskType; an empty type list skips the type filter
     * altogether, so the result then depends on status alone.
     */
    @Override
    public List<Task> queryByStatusAndTypes(String status, List<String> taskTypes, boolean isIncluded) {
        Query query = new Query();
        if (!Utils.isEmpty(status)) {
            query.addCriteria(Criteria.where("taskStatus").is(status));
        }
        if (!Utils.isEmpty(taskTypes)) {
            if (isIncluded) {
                query.addCriteria(Criteria.where("taskType").in(taskTypes));
            } else {
                query.addCriteria(Criteria.where("taskType").nin(taskTypes));
            }
        }
        return getMongoTemplate().find(query, Task.class);
    }

    @Override
    public void removeTaskByCreateTimeAndStatus(Date createTime, String taskStatus) {
        // Both filters empty would leave an empty query, and remove with an empty query deletes
        // every task, so the method returns without deleting.
        if (Utils.isEmpty(taskStatus) && createTime == null) {
            return;
        }

        Query query = new Query();
        if (!Utils.isEmpty(taskStatus)) {
            query.addCriteria(Criteria.where("taskStatus").is(taskStatus));
        }
        if (null != createTime) {
            // The cutoff is 120 minutes before createTime: for createTime 12:00, tasks created
            // before 10:00 with the given status are removed.
            Calendar preTime = Calendar.getInstance();
            preTime.setTime(createTime);
            preTime.add(Calendar.MINUTE, -120);
            Date date = preTime.getTime();
            query.addCriteria(Criteria.where("createTime").lt(date));
        }
        getMongoTemplate().remove(query, Task.class);
    }

    /**
     * Sets the status of the single task with this _id; nothing changes if none matches.
     */
    @Override
    public void updateTaskStatus(String taskId, String taskStatus) {
        Criteria criteria = new Criteria();
        criteria.and("_id").is(taskId);
        Update update = new Update();
        update.set("taskStatus", taskStatus);
        super.updateFirst(new Query(criteria), update, Task.class);
    }

    /**
     * Returns the oldest-updated task matching the filters; updateTime is moved back by 15
     * minutes, so for 10:30 any task updated after 10:15 qualifies.
     */
    @Override
    public Task queryTaskByStatusAndProbeIdAndDate(
            String status,
            String probeId,
            Date updateTime,
            List<String> alarmTaskTypes,
            boolean queryAlarmTasks) {
        Query query = new Query();
        query.with(new Sort(Sort.Direction.ASC, "updateTime"));
        if (!Utils.isEmpty(status)) {
            query.addCriteria(Criteria.where("taskStatus").is(status));
        }
        if (updateTime != null) {
            Calendar preTime = Calendar.getInstance();
            preTime.setTime(updateTime);
            preTime.add(Calendar.MINUTE, -15);
            Date date = preTime.getTime();
            query.addCriteria(Criteria.where("updateTime").gt(date));
        }
        if (!Utils.isEmpty(probeId)) {
            query.addCriteria(Criteria.where("probeId").is(probeId));
        }
        // queryAlarmTasks chooses whether the alarm types are required ($in) or excluded ($nin);
        // an empty list leaves the type unrestricted.
        if (!Utils.isEmpty(alarmTaskTypes)){
            if (queryAlarmTasks){
                query.addCriteria(Criteria.where("taskType").in(alarmTaskTypes));
            }else {
                query.addCriteria(Criteria.where("taskType").nin(alarmTaskTypes));
            }

        }
        return getMongoTemplate().findOne(query, Task.class);
    }

    /**
     * Returns at most five tasks created in the last 15 minutes that match the non-empty filters;
     * no sort is set, so which five come back follows the server's natural order.
     */
    @Override
    public List<Task> selectByStatusAndProbeId(String taskStatus, String probeId, String taskType) {
        Query query = new Query();
        if (!Utils.isEmpty(taskStatus)) {
            query.addCriteria(Criteria.where("taskStatus").is(taskStatus));
        }
        if (!Utils.isEmpty(probeId)) {
            query.addCriteria(Criteria.where("probeId").is(probeId));
        }
        if (!Utils.isEmpty(taskType)) {
            query.addCriteria(Criteria.where("taskType").is(taskType));
        }
        Calendar preTime = Calendar.getInstance();
        preTime.setTime(new Date());
        preTime.add(Calendar.MINUTE, -15);
        Date date = preTime.getTime();
        query.addCriteria(Criteria.where("createTime").gt(date));
        query.limit(5);
        return getMongoTemplate().find(query, Task.class);
    }

    /**
     * Every task of this probe whose taskType is "probe_heart" gets taskStatus "2".
     */
    @Override
    public void modifyByProbeIdAndType(String probeId, String type) {
        Criteria criteria = new Criteria();
        criteria.and("probeId").is(probeId);
        criteria.and("taskType").is("probe_heart");
        Update update = new Update();
        update.set("taskStatus", "2");
        super.updateMulti(new Query(criteria), update, Task.class);
    }

    /**
     * Reads optional keys from conditions: taskStatus and taskTypes take effect only when their
     * values are Lists, and handlerId excludes tasks already holding that handler. The map itself
     * must not be null, and results are always limited to tasks created in the last 15 minutes.
     */
    @Override
    public List<Task> selectByConditions(Map<String, Object> conditions) {
        Query query = new Query();
        if (null != conditions.get("taskStatus")
                && conditions.get("taskStatus") instanceof List) {
            query.addCriteria(Criteria.where("taskStatus")
                    .in((List) conditions.get("taskStatus")));
        }
        if (null != conditions.get("taskTypes")
                && conditions.get("taskTypes") instanceof List) {
            query.addCriteria(Criteria.where("taskType")
                    .in((List) conditions.get("taskTypes")));
        }

        // $nin with the id's string form matches tasks whose handlerIds array lacks it, including
        // tasks with no handlerIds field.
        if (null != conditions.get("handlerId")) {
            query.addCriteria(Criteria.where("handlerIds").
                    nin(conditions.get("handlerId").toString()));
        }

        Calendar preTime = Calendar.getInstance();
        preTime.setTime(new Date());
        preTime.add(Calendar.MINUTE, -15);
        Date date = preTime.getTime();
        query.addCriteria(Criteria.where("createTime").gt(date));

        return getMongoTemplate().find(query, Task.class);
    }

    @Override
    public void addHandler(List<String> taskIds, String handlerId) {
        // Matches on the taskId field, not _id; addToSet adds the handler id only if that task's
        // handlerIds does not already contain it, so repeating a call adds no duplicate.
        Query query = Query.query(Criteria.where("taskId").in(taskIds));
        Update update = new Update();
        update.addToSet("handlerIds", handlerId);
        super.updateMulti(query, update, Task.class);
    }

    /**
     * 根据类型和对应的业务id获取最近的一个任务
     *
     * @param businessId businessId
     * @param taskType   taskType
     * @return Task
     */
    @Override
    public Task queryLastByTypeAndBusinessId(String taskType, String businessId) {
        Query query = new Query();
        if (!Utils.isEmpty(taskType)) {
            query.addCriteria(Criteria.where("taskType").is(taskType));
        }
        if (!Utils.isEmpty(businessId)) {
            query.addCriteria(Criteria.where("businessId").is(businessId));
        }
        query.with(new Sort(Sort.Direction.DESC, "updateTime"));
        return getMongoTemplate().findOne(query, Task.class);
    }
}
