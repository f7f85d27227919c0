/*
 * Queries RunProcess documents through the base class's MongoTemplate. pageProcess and pageCount
 * read the same condition keys with the same matching rules, so the count is the total behind the
 * paged rows. pageProcess runs an aggregation, while pageCount, queryProcess and selectMonitorTopN
 * use plain queries. queryProcess reads a subset of those keys and sorts without paging.
 * selectMonitorTopN filters by devices and time and sorts on one field.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.RunProcess;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.RunProcessPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class RunProcessMongoDB extends DViewPersistenceMongoDB<RunProcess,ObjectId> implements RunProcessPersistence {

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, RunProcess.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<RunProcess> pageProcess(Map<String, Object> condition, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // The clauses are collected in a list rather than added to a Query, because they feed a
        // single $and in the aggregation's match stage.
        List<Criteria> criterias = new ArrayList<>();
        if(!Utils.isEmpty(condition)) {
            // deviceId and deviceIds both constrain the deviceId field, and as separate $and
            // entries both must hold.
            if(condition.containsKey("deviceId")) {
                criterias.add(Criteria.where("deviceId").is(condition.get("deviceId")));
            }
            if(condition.containsKey("deviceIds")){
                // The value under "deviceIds" must be a List. Anything else fails with a
                // ClassCastException.
                criterias.add(Criteria.where("deviceId").in((List<String>) condition.get("deviceIds")));
            }
            if(condition.containsKey("processIndex")) {
                // processIndex is compared with is(), so the stored value must have the same type
                // as the one passed in the map.
                criterias.add(Criteria.where("processIndex").is(condition.get("processIndex")));
            }
            if(condition.containsKey("name")) {
                // Text keys go through escapeSpecialWord and then become an unanchored,
                // case-insensitive containment match, so "java" matches a name of "OpenJava.exe".
                criterias.add(Criteria.where("name").regex(".*?" + escapeSpecialWord(condition.get("name").toString()) + ".*", "i"));
            }
            if(condition.containsKey("type")) {
                criterias.add(Criteria.where("type").regex(".*?" + escapeSpecialWord(condition.get("type").toString()) + ".*", "i"));
            }
            if(condition.containsKey("path")) {
                criterias.add(Criteria.where("path").regex(".*?" + escapeSpecialWord(condition.get("path").toString()) + ".*", "i"));
            }
            if(condition.containsKey("status")) {
                criterias.add(Criteria.where("status").regex(".*?" + escapeSpecialWord(condition.get("status").toString()) + ".*", "i"));
            }
            if(condition.containsKey("parameters")) {
                criterias.add(Criteria.where("parameters").regex(".*?" + escapeSpecialWord(condition.get("parameters").toString()) + ".*", "i"));
            }
        }

        // An empty $and is refused by the server, so with no filter an empty criterion matches all.
        if (criterias.isEmpty()) criterias.add(new Criteria());
        Criteria[] criteriaArray = new Criteria[criterias.size()];
        List<Sort.Order> orderList = new ArrayList<>();
        // sorts must not be null. Its iteration order is the sort priority, and any value other
        // than "ASC" in any case sorts descending.
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String,String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC,key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC,key);
            }
            orderList.add(order);
        }

        // pageNo is 1-based. Page 1 skips 0 rows, and page 3 with pageSize 50 skips 100. The
        // product is computed in int before it is widened to long.
        long skipSum = (pageNo-1) * (pageSize);
        // The stages run in this order: match, then sort, then skip, then limit. Skipping after
        // the sort keeps the pages aligned with the requested order. allowDiskUse lets the sort
        // spill to disk when it exceeds the server's in-memory limit.
        Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(new Criteria().andOperator(criterias.toArray(criteriaArray))),
                Aggregation.sort(Sort.by(orderList)),
                Aggregation.skip(skipSum),
                Aggregation.limit(pageSize)).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        // This aggregation runs against the collection named "DView8_RunProcess". RunProcess.class
        // only sets how each result is mapped.
        return this.getMongoTemplate().aggregate(aggregation, "DView8_RunProcess", RunProcess.class).getMappedResults();
    }

    @Override
    public Long pageCount(Map<String, Object> condition) {
        Query query = new Query();
        if(!Utils.isEmpty(condition)) {
            if(condition.containsKey("deviceId")) {
                query.addCriteria(Criteria.where("deviceId").is(condition.get("deviceId")));
            }
            if(condition.containsKey("deviceIds")){
                query.addCriteria(Criteria.where("deviceId").in((List<String>) condition.get("deviceIds")));
            }
            if(condition.containsKey("processIndex")) {
                query.addCriteria(Criteria.where("processIndex").is(condition.get("processIndex")));
            }
            if(condition.containsKey("name")) {
                query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(condition.get("name").toString()) + ".*", "i"));
            }
            if(condition.containsKey("type")) {
                query.addCriteria(Criteria.where("type").regex(".*?" + escapeSpecialWord(condition.get("type").toString()) + ".*", "i"));
            }
            if(condition.containsKey("path")) {
                query.addCriteria(Criteria.where("path").regex(".*?" + escapeSpecialWord(condition.get("path").toString()) + ".*", "i"));
            }
            if(condition.containsKey("status")) {
                query.addCriteria(Criteria.where("status").regex(".*?" + escapeSpecialWord(condition.get("status").toString()) + ".*", "i"));
            }
            if(condition.containsKey("parameters")) {
                query.addCriteria(Criteria.where("parameters").regex(".*?" + escapeSpecialWord(condition.get("parameters").toString()) + ".*", "i"));
            }
        }
        return this.getMongoTemplate().count(query, RunProcess.class);
    }

    @Override
    public List<RunProcess> selectMonitorTopN(List<String> deviceIds, String sortField, Date startTime, Date endTime, Boolean isDescendingOrder) {
        // A null isDescendingOrder keeps the DESC default, and only an explicit false sorts
        // ascending.
        Sort.Direction sort = Sort.Direction.DESC;
        if(isDescendingOrder!=null) {
            if(isDescendingOrder) {
                sort = Sort.Direction.DESC;
            } else {
                sort = Sort.Direction.ASC;
            }
        }

        Query query = new Query();
        // A null list leaves devices unrestricted, while an empty list matches no rows.
        if(deviceIds!=null){
            query.addCriteria(
                    Criteria.where("deviceId").in(deviceIds)
            );
        }
        // Both time bounds are inclusive, and either one may be given alone.
        if(startTime!=null&&endTime!=null){
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if(startTime!=null){
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        }else if(endTime!=null){
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        // No limit is set, so every matching document is returned, ordered by sortField.
        query.with(new Sort(sort, sortField));
        return this.getMongoTemplate().find(query, RunProcess.class);
    }

    @Override
    public List<RunProcess> queryProcess(Map<String, Object> condition, Map<String, String> sorts) {
        Query query = new Query();
        if(!Utils.isEmpty(condition)) {
            if(condition.containsKey("deviceId")) {
                query.addCriteria(Criteria.where("deviceId").is(condition.get("deviceId")));
            }
            if(condition.containsKey("deviceIds")){
                query.addCriteria(Criteria.where("deviceId").in((List<String>) condition.get("deviceIds")));
            }
            if(condition.containsKey("processIndex")) {
                query.addCriteria(Criteria.where("processIndex").is(condition.get("processIndex")));
            }
            if(condition.containsKey("name")) {
                query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(condition.get("name").toString()) + ".*", "i"));
            }
            if(condition.containsKey("type")) {
                query.addCriteria(Criteria.where("type").regex(".*?" + escapeSpecialWord(condition.get("type").toString()) + ".*", "i"));
            }
            if(condition.containsKey("path")) {
                query.addCriteria(Criteria.where("path").regex(".*?" + escapeSpecialWord(condition.get("path").toString()) + ".*", "i"));
            }
        }
        List<Sort.Order> orderList = new ArrayList<>();
        // As in pageProcess, a value other than "ASC" sorts descending, and the map's iteration
        // order gives the priority.
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String,String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC,key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC,key);
            }
            orderList.add(order);
        }
        query.with(Sort.by(orderList));
        return this.getMongoTemplate().find(query, RunProcess.class);
    }
    
}
