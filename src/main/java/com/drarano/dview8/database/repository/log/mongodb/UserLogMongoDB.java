/*
 * Keeps user operation logs in MongoDB through the inherited template and insert helpers.
 * buildAndCreateUserLog assembles a log from arguments and key<>value strings, while createUserLog
 * fills a missing id and time on a caller's object before inserting it. selectUserLogs and
 * countUserLogsByPage build the same optional filters over operTime, object type, action, source,
 * user, object id and params, so one supplies a page and the other its total. retainUserLogs trims
 * the collection in batches of 1000 like the other log stores.
 */
package com.drarano.dview8.database.repository.log.mongodb;

import com.drarano.dview8.common.enums.OperActionTypeEnum;
import com.drarano.dview8.common.enums.OperObjectTypeEnum;
import com.drarano.dview8.common.model.log.UserLog;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.log.UserLogPersistence;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class UserLogMongoDB extends DViewPersistenceMongoDB<UserLog, String> implements UserLogPersistence {

    @Override
    public void buildAndCreateUserLog(String userId, OperObjectTypeEnum operObjectType, OperActionTypeEnum operActionType, Integer sourceType, String operObjectId, String... fields) {
        UserLog userLog = new UserLog();
        // Each call gets a fresh random id, and operTime is set to the current time.
        userLog.setId(UUID.randomUUID().toString());
        userLog.setUserId(userId);
        userLog.setOperObjectType(operObjectType);
        userLog.setOperActionType(operActionType);
        userLog.setSourceType(sourceType);
        userLog.setOperObjectId(operObjectId);
        userLog.setOperTime(new Date());

        // Each field is split on <>, so "name<>core" stores name=core and "a<>b<>c" stores a=b and
        // drops c. "name<>" or a string without the separator is skipped, because split drops
        // trailing empty parts. A repeated key keeps its last value.
        Map<String, String> params = new HashMap<>();
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                String[] keyValue = field.split("<>");
                if(keyValue == null || keyValue.length < 2) {
                    continue;
                }
                String key = keyValue[0];
                String value = keyValue[1];
                params.put(key,value);
            }
        }
        userLog.setParams(params);

        super.insert(userLog);
    }

    @Override
    public void createUserLog(UserLog userLog) {
        // Mutates the caller's object: an empty id gets a random UUID and a null operTime becomes
        // now; values already set are kept.
        if (Utils.isEmpty(userLog.getId())) {
            userLog.setId(UUID.randomUUID().toString());
        }
        if (userLog.getOperTime() == null) {
            userLog.setOperTime(new Date());
        }

        super.insert(userLog);
    }

    @Override
    public List<UserLog> selectUserLogs(Date startTime, Date endTime, List<OperObjectTypeEnum> operObjectTypeEnums,
                                        OperActionTypeEnum operActionType, Integer sourceType,
                                        Map<String, String> params, List<String> userIds, String operObjectId,
                                        Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        Query query = new Query();

        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("operTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("operTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("operTime").lte(endTime));
            }
        }

        if (!Utils.isEmpty(operObjectTypeEnums)) {
            query.addCriteria(Criteria.where("operObjectType").in(operObjectTypeEnums));
        }

        if (operActionType != null) {
            query.addCriteria(Criteria.where("operActionType").is(operActionType));
        }

        // A sourceType of 0 counts as no filter, just like null.
        if(sourceType != null && sourceType != 0) {
            query.addCriteria(Criteria.where("sourceType").is(sourceType));
        }

        if(!Utils.isEmpty(userIds)) {
            query.addCriteria(Criteria.where("userId").in(userIds));
        }

        if(!Utils.isEmpty(operObjectId)) {
            query.addCriteria(Criteria.where("operObjectId").is(operObjectId));
        }

        // params is compared as a whole embedded document, so only logs whose stored map equals it
        // exactly match, not logs that merely contain its keys.
        if (!Utils.isEmpty(params)) {
            query.addCriteria(Criteria.where("params").is(params));
        }

        // pageNo is 1-based: pageNo 1 with pageSize 10 returns the first 10 documents. A pageNo
        // below 1 or a null paging argument fails before the query runs.
        query.with(PageRequest.of(pageNo - 1, pageSize));

        if (!Utils.isEmpty(sorts)) {
            for (Map.Entry<String, String> entry : sorts.entrySet()) {
                // Here the test is the reverse of the other log stores: only the exact value
                // "DESC" descends, and anything else, such as "desc", ascends. Keys pass unchanged
                // and entries append in map order.
                if (entry.getValue().equals("DESC")) {
                    query.with(new Sort(Sort.Direction.DESC, entry.getKey()));
                } else {
                    query.with(new Sort(Sort.Direction.ASC, entry.getKey()));
                }
            }
        } else {
            query.with(new Sort(Sort.Direction.DESC, "operTime"));
        }

        return getMongoTemplate().find(query, UserLog.class);
    }

    /**
     * Same filters as selectUserLogs in a different order, which does not change the result; used
     * for the total.
     */
    @Override
    public Long countUserLogsByPage(Date startTime, Date endTime, List<OperObjectTypeEnum> operObjectTypeEnums,
                                    OperActionTypeEnum operActionType, Integer sourceType,
                                    Map<String, String> params, List<String> userIds,
                                    String operObjectId) {
        Query query = new Query();

        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("operTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("operTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("operTime").lte(endTime));
            }
        }

        if (!Utils.isEmpty(operObjectTypeEnums)) {
            query.addCriteria(Criteria.where("operObjectType").in(operObjectTypeEnums));
        }

        if (operActionType != null) {
            query.addCriteria(Criteria.where("operActionType").is(operActionType));
        }

        if(sourceType != null && sourceType != 0) {
            query.addCriteria(Criteria.where("sourceType").is(sourceType));
        }

        if (!Utils.isEmpty(params)) {
            query.addCriteria(Criteria.where("params").is(params));
        }

        if(!Utils.isEmpty(userIds)) {
            query.addCriteria(Criteria.where("userId").in(userIds));
        }

        if(!Utils.isEmpty(operObjectId)) {
            query.addCriteria(Criteria.where("operObjectId").is(operObjectId));
        }

        return getMongoTemplate().count(query, UserLog.class);
    }

    @Override
    public void removeMigrationData() {
        // Removes logs whose id or whose userId starts with 000000- and ends with -000000.
        Query query = new Query(new Criteria().orOperator(
                Criteria.where("_id").regex("^000000-.*?-000000$","i"),
                Criteria.where("userId").regex("^000000-.*?-000000$","i")));
        getMongoTemplate().remove(query, UserLog.class);
    }

    @Override
    public void createUserLogs(List<UserLog> userLogs) {
        super.batchInsert(userLogs);
    }

    /**
     * Example: 1234 documents and delNum 200 give an excess of 1034, so one batch of 1000 runs,
     * then a final remove of 34. The removes are unsorted, so the documents deleted are not chosen
     * by operTime.
     */
    @Override
    public void retainUserLogs(int delNum) {
        long count = getMongoTemplate().count(new Query(), UserLog.class);
        if (count <= delNum){
            return;
        }
        int num = (int)(count - delNum) / 1000;
        for (int i = 0; i < num; i++){
            Query query = new Query();
            query.limit(1000);
            getMongoTemplate().remove(query, UserLog.class);
        }
        num = (int)(count - delNum) % 1000;
        // limit(0) would mean no limit and remove the logs meant to be kept
        if (num == 0) {
            return;
        }
        Query query = new Query();
        query.limit(num);
        getMongoTemplate().remove(query, UserLog.class);
    }
}
