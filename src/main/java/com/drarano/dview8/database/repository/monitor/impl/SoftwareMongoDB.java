/*
 * Reads and deletes software records stored per device in MongoDB. pageSoftware and pageCount
 * accept the same condition keys (deviceId, deviceIds, name, type), so a caller can fetch one page
 * and the matching total with one condition map. selectSoftware accepts the same keys except type
 * and returns every match without paging. Name and type filters become case-insensitive regexes
 * around the escaped text, and both sorted queries turn the sort map into Spring Sort orders the
 * same way. selectMonitorTopN counts records per software name across the selected devices.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.Software;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.SoftwarePersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 
 * 软件信息MongoDB实现
 * 
 */
@Component
public class SoftwareMongoDB extends DViewPersistenceMongoDB<Software, ObjectId> implements SoftwarePersistence{

    /**
     * Removes every software record whose deviceId is in the list and returns the count the server
     * reports deleted; with an empty list the $in matches nothing, so the count is 0.
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, Software.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<Software> pageSoftware(Map<String, Object> condition, Integer pageNo, Integer pageSize,
            Map<String, String> sorts) {
        // 拼接检索条件
        List<Criteria> criterias = new ArrayList<>();
        // Each present key adds its own criterion, and they are later joined with $and, so when
        // deviceId and deviceIds are both given, a record must satisfy both.
        if (!Utils.isEmpty(condition)) {
            // 设备编号存在时
            if (condition.containsKey("deviceId")) {
                criterias.add(Criteria.where("deviceId").is(condition.get("deviceId")));
            }

            if (condition.containsKey("deviceIds")) {
                // The value must be a List; any other type throws ClassCastException here.
                criterias.add(Criteria.where("deviceId").in((List<String>)condition.get("deviceIds")));
            }
            
            if (condition.containsKey("name")) {
                // The escaped text is wrapped in wildcards and matched with the i flag, so a
                // contains match results: abc finds XAbcY.
                criterias.add(Criteria.where("name").regex(".*?" + escapeSpecialWord(condition.get("name").toString()) + ".*", "i"));
            }

            if (condition.containsKey("type")) {
                criterias.add(Criteria.where("type").regex(".*?" + escapeSpecialWord(condition.get("type").toString()) + ".*", "i"));
            }
        }

        // An empty $and is refused by the server, so with no filter an empty criterion matches all.
        if (criterias.isEmpty()) criterias.add(new Criteria());
        Criteria[] criteriaArray = new Criteria[criterias.size()];
        List<Sort.Order> orderList = new ArrayList<Sort.Order>();
        // sorts must not be null. Any direction other than ASC, in any letter case and including
        // null, sorts descending. For example {name: asc, type: x} gives name ascending, then type
        // descending, in the map's iteration order.
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        org.springframework.data.domain.Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();

            if ("ASC".equalsIgnoreCase(value)) {
                order = new org.springframework.data.domain.Sort.Order(Sort.Direction.ASC, key);
            } else {
                order = new org.springframework.data.domain.Sort.Order(Sort.Direction.DESC, key);
            }
            orderList.add(order);
        }

        // pageNo is 1-based: pageNo 3 with pageSize 20 skips 40 documents. Both values are
        // unboxed, so null throws, and the product is computed in int before widening to long.
        long skipSum = (pageNo - 1) * pageSize;

        // 检索数据
        Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(
                new Criteria().andOperator(criterias.toArray(criteriaArray))),
                Aggregation.sort(org.springframework.data.domain.Sort.by(orderList)),
                Aggregation.skip(skipSum),
                Aggregation.limit(pageSize)
                ).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        // pageCount resolves its collection from the Software mapping, so page and count agree
        // only while this name is the one that mapping uses.
        return getMongoTemplate().aggregate(aggregation, "DView8_Software", Software.class).getMappedResults();
    }

    @Override
    public Long pageCount(Map<String, Object> condition) {
        // Builds the same filter as pageSoftware but counts every match without skip, limit or
        // sort, so callers can derive the number of pages from it.
        Query query = new Query();

        if (!Utils.isEmpty(condition)) {
            if (condition.containsKey("deviceId")) {
                query.addCriteria(Criteria.where("deviceId").is(condition.get("deviceId")));
            }

            if (condition.containsKey("deviceIds")) {
                query.addCriteria(Criteria.where("deviceId").in((List<String>)condition.get("deviceIds")));
            }
            
            if (condition.containsKey("name")) {
                query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(condition.get("name").toString()) + ".*", "i"));
            }

            if (condition.containsKey("type")) {
                query.addCriteria(Criteria.where("type").regex(".*?" + escapeSpecialWord(condition.get("type").toString()) + ".*", "i"));
            }
        }

        return getMongoTemplate().count(query, Software.class);
    }

    @Override
    public List<Map> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime,
            Boolean isDescendingOrder) {
    	// With no device list the empty criteria matches all records; otherwise only the listed
    	// devices are grouped.
    	Criteria criteria = new Criteria();
        if (!Utils.isEmpty(deviceIds)) {
        	criteria = Criteria.where("deviceId").in(deviceIds);
        }

    	// Groups by name and counts records, giving maps keyed by _id (the name) and sum, largest
    	// count first; three records with the same name give {_id: that name, sum: 3}.
    	Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("name").count().as("sum"),
                Aggregation.sort(new org.springframework.data.domain.Sort(Sort.Direction.DESC, "sum"))
                );

        AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, Software.class, Map.class);
        return results.getMappedResults();

    }

    @Override
    public List<Software> selectSoftware(Map<String, Object> condition, Map<String, String> sorts) {
        // Unlike pageSoftware, the filters are added straight to the Query and the whole sorted
        // match set is returned; an empty sort map gives an unsorted query.
        Query query = new Query();

        if (!Utils.isEmpty(condition)) {
            // 设备编号存在时
            if (condition.containsKey("deviceId")) {
                query.addCriteria(Criteria.where("deviceId").is(condition.get("deviceId")));
            }

            if (condition.containsKey("deviceIds")) {
                query.addCriteria(Criteria.where("deviceId").in((List<String>)condition.get("deviceIds")));
            }

            if (condition.containsKey("name")) {
                query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(condition.get("name").toString()) + ".*", "i"));
            }
        }

        List<org.springframework.data.domain.Sort.Order> orderList = new ArrayList<org.springframework.data.domain.Sort.Order>();
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        org.springframework.data.domain.Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();

            if ("ASC".equalsIgnoreCase(value)) {
                order = new org.springframework.data.domain.Sort.Order(Sort.Direction.ASC, key);
            } else {
                order = new org.springframework.data.domain.Sort.Order(Sort.Direction.DESC, key);
            }
            orderList.add(order);
        }
        query.with(org.springframework.data.domain.Sort.by(orderList));
        return getMongoTemplate().find(query, Software.class);
    }

}
