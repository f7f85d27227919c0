/*
 * Keeps failed-task records in MongoDB for retrying. A failure is inserted once and later read
 * back either by its embedded task's id or because its handledTimes count is still below a
 * threshold. Its count is rewritten after each handling attempt. Inserts go through the base
 * class, while reads and updates go straight to the MongoTemplate.
 */
package com.drarano.dview8.database.repository.task.mongodb;

import com.drarano.dview8.common.model.task.FailureTask;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.task.FailureTaskPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class FailureTaskMongoDB extends DViewPersistenceMongoDB<FailureTask, String> implements FailureTaskPersistence {
    @Override
    public void insertOne(FailureTask failureTask) {
        super.insert(failureTask);
    }

    /**
     * Returns failures with handledTimes strictly below the threshold; with a threshold of 3,
     * records handled 0, 1 or 2 times come back and one handled 3 times does not.
     */
    @Override
    public List<FailureTask> selectRedoTasks(Integer handledTimesThreshold) {
        Query query = new Query();
        Criteria criteria = new Criteria();
        criteria.and("handledTimes").lt(handledTimesThreshold);
        query.addCriteria(criteria);
        return getMongoTemplate().find(query, FailureTask.class);
    }

    /**
     * 根据任务id查询失败的任务信息
     *
     * @param taskId taskId
     * @return List<FailureTask>
     */
    @Override
    public List<FailureTask> selectFailureTaskByTaskId(String taskId) {
        // A one-stage pipeline whose only step matches on the nested task.taskId field, so the
        // mapped results equal those of a find with that criterion.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(Criteria.where("task.taskId").is(taskId)));

        AggregationResults<FailureTask> rs = getMongoTemplate()
                .aggregate(aggregation, FailureTask.class, FailureTask.class);
        List<FailureTask> tasks = rs.getMappedResults();
        return tasks;
    }

    /**
     * 更新已处理次数
     *
     * @param id           id
     * @param handledTimes handledTimes
     */
    @Override
    public void updateHandledTimesById(String id, Integer handledTimes) {
        Query query = new Query();
        Update update = new Update();
        query.addCriteria(Criteria.where("id").is(id));
        // A null or negative count leaves the update without a set, so handledTimes is not
        // written.
        if (handledTimes != null && handledTimes >= 0) {
            update.set("handledTimes", handledTimes);
        }
        // findAndModify changes at most the first matching document, and the document it returns
        // is not used.
        getMongoTemplate().findAndModify(query, update, FailureTask.class);
    }
}
