/*
 * Reads, counts, updates and deletes UserAlarm records in MongoDB through the inherited
 * getMongoTemplate, filtering on userId, alarmId, isRead, createTime and updateTime. Most filters
 * are added only when their argument is non-null, so in several methods passing nulls widens the
 * operation to every record. Paged reads apply a sort, createTime descending by default, before
 * the page offset, while two methods use an aggregation projection to return bare user or alarm
 * ids. Marking as read and whole-record updates go through the base class's updateMulti and
 * updateById.
 */
package com.drarano.dview8.database.repository.alarm.mongodb;

import com.drarano.dview8.common.model.alarm.UserAlarm;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.alarm.UserAlarmPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 用户告警的相关操作
 */
@Component
public class UserAlarmMongoDB extends DViewPersistenceMongoDB<UserAlarm, String>  implements UserAlarmPersistence{

    /**
     * Runs a single $match stage on userId with allowDiskUse enabled and maps each result back to
     * UserAlarm; no sort stage is applied.
     */
    @Override
    public List<UserAlarm> selectUserAlarmByUserId(String userId) {
        AggregationOptions aggregationOptions = AggregationOptions.builder().allowDiskUse(true).build();
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(
                        Criteria.where("userId").is(userId)
                )).withOptions(aggregationOptions);
        AggregationResults<UserAlarm> resultList = getMongoTemplate().aggregate(
                aggregation, UserAlarm.class, UserAlarm.class);
        return resultList.getMappedResults();
    }

    /**
     * 函数描述: 按照用户ID和创建时间范围查询
     *
     * @param userId
     * @param startTime
     * @param endTime
     * @return: java.util.List<com.drarano.dview8.common.model.alarm.UserAlarm>
     */
    @Override
    public List<UserAlarm> selectAlarmIdByUserId(String userId, Date startTime, Date endTime) {
        Query query = new Query();

        // Both bounds are inclusive and each is optional; with neither, there is no time filter.
        // Whole UserAlarm documents are returned, newest createTime first.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }

        // A null userId drops the user filter, so the time range then covers every user's records.
        if (userId != null) {
            query.addCriteria(Criteria.where("userId").is(userId));
        }

        query.with(Sort.by(Sort.Direction.DESC, "createTime"));

        return getMongoTemplate().find(query, UserAlarm.class);
    }

    /**
     * 函数描述: 批量删除指定时间之前的所有告警
     *
     * @param time
     * @return: void
     */
    @Override
    public void deleteAllByTime(Date time) {
        Query query = new Query();
        // lt is strict, so a record created exactly at time is kept.
        query.addCriteria(Criteria.where("createTime").lt(time));

        super.getMongoTemplate().remove(query, UserAlarm.class);
    }

    /**
     * 通过告警id查询用户告警
     * @param alarmId
     * @return
     */
    @Override
    public List<UserAlarm> selectUserAlarmByAlarmId(String alarmId) {
        Query query = new Query();
        // When Utils.isEmpty reports alarmId empty, no criterion is added and every UserAlarm is
        // returned.
        if (!Utils.isEmpty(alarmId)) {
            query.addCriteria(Criteria.where("alarmId").is(alarmId));
        }

        return super.getMongoTemplate().find(query, UserAlarm.class);
    }

    /**
     * 函数描述: 删除更新时间小于指定时间的数据
     *
     * @param time
     * @return: void
     */
    @Override
    public void deleteByUpdateTime(Date time) {
        Query query = new Query();
        // Filters on updateTime, unlike deleteAllByTime which uses createTime; a record whose
        // updateTime equals time, or that has no updateTime field, does not match lt and is kept.
        query.addCriteria(Criteria.where("updateTime").lt(time));

        super.getMongoTemplate().remove(query, UserAlarm.class);
    }

    /**
     * 函数描述: 删除指定的告警
     *
     * @param alarmIds
     * @return: void
     */
    @Override
    public void deleteByAlarmIds(List<String> alarmIds) {
        Query query = new Query();
        // $in matches records whose alarmId equals any entry; an empty list matches nothing, so
        // nothing is deleted.
        query.addCriteria(Criteria.where("alarmId").in(alarmIds));

        super.getMongoTemplate().remove(query, UserAlarm.class);
    }

    /**
     * Removes all of one user's records, or only those for one alarm when alarmId is given. The
     * userId criterion is always added, and in MongoDB a null userId matches records whose userId
     * is null or missing, not all records.
     */
    @Override
    public void deleteByUserId(String userId, String alarmId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("userId").is(userId));

        if (alarmId != null) {
            query.addCriteria(Criteria.where("alarmId").is(alarmId));
        }

        super.getMongoTemplate().remove(query, UserAlarm.class);
    }

    /**
     * 按照用户和已读状态统计
     * @param userId
     * @param isRead
     * @return
     */
    @Override
    public Long countByIsRead(String userId, Boolean isRead) {
        Query query = new Query();

        // Each argument narrows the count only when non-null: countByIsRead(u, false) gives user
        // u's unread total, and two nulls count the whole collection.
        if (userId != null) {
            query.addCriteria(Criteria.where("userId").is(userId));
        }

        if (isRead != null) {
            query.addCriteria(Criteria.where("isRead").is(isRead));
        }

        return super.getMongoTemplate().count(query, UserAlarm.class);
    }

    /**
     * 按条件分页查询用户告警信息
     *
     * @param userId
     * @param isRead
     * @param pageNo
     * @param pageSize
     * @param sorts
     * @return
     */
    @Override
    public List<UserAlarm> selectByPage(String userId, Boolean isRead, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        Query query = new Query();

        if (userId != null) {
            query.addCriteria(Criteria.where("userId").is(userId));
        }

        if (isRead != null) {
            query.addCriteria(Criteria.where("isRead").is(isRead));
        }

        // Sort keys follow the given Map's iteration order, which decides the primary key; a
        // non-ASC direction sorts descending, and a null or empty map falls back to newest
        // createTime first.
        if (sorts != null && sorts.size() > 0) {
            List<Sort.Order> orderList = new ArrayList<Sort.Order>();

            Sort.Order order = null;
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if ("ASC".equalsIgnoreCase(value)) {
                    order = new Sort.Order(Sort.Direction.ASC, key);
                } else {
                    order = new Sort.Order(Sort.Direction.DESC, key);
                }
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        } else {
            query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        }

        // pageNo is 1-based: pageNo 1 with pageSize 10 returns the first ten records after
        // sorting, while pageNo 0 makes PageRequest.of throw.
        query.with(PageRequest.of(pageNo -1, pageSize));

        return getMongoTemplate().find(query, UserAlarm.class);
    }

    /**
     * 已读某人的某个或全部告警
     * @param userId
     * @param alarmId
     */
    @Override
    public void readUserAlarm(String userId, String alarmId) {
        // userId alone marks all of that user's alarms read, both set marks that user's records
        // for one alarm, and both null marks every record in the collection.
        Query query = new Query();

        if (userId != null) {
            query.addCriteria(Criteria.where("userId").is(userId));
        }

        if (alarmId != null) {
            query.addCriteria(Criteria.where("alarmId").is(alarmId));
        }

        Update update = new Update();
        update.set("isRead", true);

        super.updateMulti(query, update, UserAlarm.class);
    }

    /**
     * 根据告警id查询用户id
     * @param alarmId
     * @return
     */
    @Override
    public List<String> selectUserIdByAlarmId(String alarmId) {
        // $match followed by $project on userId yields documents holding _id and userId; one id is
        // collected per matching record, so a user with several records for the alarm appears
        // several times.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(
                        Criteria.where("alarmId").is(alarmId)
                ),
                Aggregation.project("userId")
        );
        AggregationResults<Map> resultList = getMongoTemplate().aggregate(
                aggregation, UserAlarm.class, Map.class);

        List<String> userIds = new ArrayList<>();

        Iterator<Map> iterator = resultList.iterator();
        while (iterator.hasNext()) {
            Map<String, Object> obj = iterator.next();

            userIds.add(obj.get("userId").toString());
        }

        return userIds;
    }

    /**
     * 根据用户id和是否已读查询告警id
     * @param userId
     * @param isRead
     * @return
     */
    @Override
    public List<String> selectAlarmIds(String userId, Boolean isRead) {
        // Same match-then-project pattern as selectUserIdByAlarmId but on alarmId; with both
        // arguments null, every record's alarmId is returned, duplicates included.
        Criteria criteria = new Criteria();
        List<Criteria> criteriaList = new ArrayList<>();

        if (userId != null) {
            criteriaList.add(Criteria.where("userId").is(userId));
        }

        if (isRead != null) {
            criteriaList.add(Criteria.where("isRead").is(isRead));
        }

        // The filters that are given are ANDed together; with none, the empty criterion matches all.
        if (!criteriaList.isEmpty()) criteria.andOperator(criteriaList.toArray(new Criteria[criteriaList.size()]));

        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(
                        criteria
                ),
                Aggregation.project("alarmId")
        );
        AggregationResults<Map> resultList = getMongoTemplate().aggregate(
                aggregation, UserAlarm.class, Map.class);

        List<String> alarmIds = new ArrayList<>();

        Iterator<Map> iterator = resultList.iterator();
        while (iterator.hasNext()) {
            Map<String, Object> obj = iterator.next();

            alarmIds.add(obj.get("alarmId").toString());
        }

        return alarmIds;
    }

    /**
     * Converts the record with bean2Map and hands it with userAlarms.getId() to the inherited
     * two-argument updateById, returning its result; the id must be set.
     */
    @Override
    public UserAlarm updateById(UserAlarm userAlarms) {
        return super.updateById(userAlarms.getId(), super.bean2Map(userAlarms));
    }

}
