/*
 * Reads and writes custom monitor results as raw BSON Documents, kept in one MongoDB collection
 * per period: hour, day, week, month and quarter. Every public method takes a period type string
 * and resolves it through getCollectionName. When the type is blank or unknown, most methods
 * return early with the input list, null or 0. removeByDeviceIds is the exception: it instead
 * sweeps all five collections. Filters use the deviceId, templateId and createTime fields, and the
 * injected MongoTemplate is the only shared state.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.service.monitor.CustomMonitorResultDBService;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class CustomMonitorResultDBServiceImpl implements CustomMonitorResultDBService {

    /**
     * One collection per period; getCollectionName maps type strings onto these, and
     * removeByDeviceIds names all five directly when the type is unknown.
     */
    private static final String CUSTOM_MONITOR_RESULT_HOUR = "DView8_CustomMonitorResult_Hour";
    private static final String CUSTOM_MONITOR_RESULT_DAY = "DView8_CustomMonitorResult_Day";
    private static final String CUSTOM_MONITOR_RESULT_WEEK = "DView8_CustomMonitorResult_Week";
    private static final String CUSTOM_MONITOR_RESULT_MONTH = "DView8_CustomMonitorResult_Month";
    private static final String CUSTOM_MONITOR_RESULT_QUARTER = "DView8_CustomMonitorResult_Quarter";

    /**
     * Field names used in filters, in the grouping stage, and as the keys read from each caller
     * map in removeByTemplateAndDeviceId.
     */
    private static final String DEVICE_ID = "deviceId";
    private static final String TEMPLATE_ID = "templateId";
    private static final String CREATE_TIME = "createTime";

    @Autowired
    private MongoTemplate mongoTemplate;

    @Override
    public List<Document> adds(String type, List<Document> values) {
        // When the type or list is empty, or the type is unknown, the input is returned unchanged
        // without any write, so the return value does not show whether an insert happened.
        if (Utils.isEmpty(type) || Utils.isEmpty(values)) {
            return values;
        }
        String collectionName = this.getCollectionName(type);
        if (Utils.isEmpty(collectionName)) {
            return values;
        }
        // The whole list goes into the resolved collection in one call, and the same list
        // reference is returned.
        this.mongoTemplate.insert(values, collectionName);
        return values;
    }

    @Override
    public long removeByTemplateAndDeviceId(String type, List<Map<String, String>> templateAndDeviceIds) {
        long deleteCnt = 0;
        if (Utils.isEmpty(type) || Utils.isEmpty(templateAndDeviceIds)) {
            return deleteCnt;
        }
        String collectionName = this.getCollectionName(type);
        if (Utils.isEmpty(collectionName)) {
            return deleteCnt;
        }
        // Ordered bulk mode runs the queued removes in list order and stops at the first one that
        // fails.
        BulkOperations ops = this.mongoTemplate.bulkOps(BulkOperations.BulkMode.ORDERED, collectionName);
        for (Map<String, String> item : templateAndDeviceIds) {
            // Entries that are empty or lack either id are skipped rather than failing the batch;
            // requiring both ids keeps a half-filled entry from turning into a delete matched on
            // one field only.
            if (Utils.isEmpty(item)) {
                continue;
            }
            String deviceId = item.get(DEVICE_ID);
            String templateId = item.get(TEMPLATE_ID);
            if (Utils.isEmpty(deviceId) || Utils.isEmpty(templateId)) {
                continue;
            }
            Query query = new Query();
            query.addCriteria(Criteria.where(DEVICE_ID).is(deviceId));
            query.addCriteria(Criteria.where(TEMPLATE_ID).is(templateId));
            ops.remove(query);
        }
        // Returns the deleted count summed over all queued removes; for example, two entries
        // matching 3 and 2 documents give 5.
        BulkWriteResult result = ops.execute();
        deleteCnt = result.getDeletedCount();
        return deleteCnt;
    }

    @Override
    public List<Document> queryByDeviceOrTemplateId(String type, String deviceId, String templateId, Date startTime, Date endTime) {
        // At least one of deviceId or templateId is required; otherwise the method returns null
        // rather than an empty list, so callers must check for null.
        if (Utils.isEmpty(type) || (Utils.isEmpty(deviceId) && Utils.isEmpty(templateId))) {
            return null;
        }
        String collectionName = this.getCollectionName(type);
        if (Utils.isEmpty(collectionName)) {
            return null;
        }
        Query query = new Query();
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where(DEVICE_ID).is(deviceId));
        }
        if (!Utils.isEmpty(templateId)) {
            query.addCriteria(Criteria.where(TEMPLATE_ID).is(templateId));
        }
        // Both bounds go into a single createTime criteria because Query rejects the same key
        // added twice; each bound is inclusive, so start 10:00 and end 11:00 keeps documents
        // stamped exactly 10:00 or 11:00.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where(CREATE_TIME).gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where(CREATE_TIME).gte(startTime));
            }

            if (endTime != null) {
                query.addCriteria(Criteria.where(CREATE_TIME).lte(endTime));
            }
        }
        // Results come back ordered by createTime ascending, oldest first.
        query.with(new Sort(Sort.Direction.ASC, CREATE_TIME));
        List<Document> values = this.mongoTemplate.find(query, Document.class, collectionName);
        return values;
    }

    @Override
    public List<Document> queryByTemplateId(String type, String templateId) {
        // Returns every document for the template across all devices and times, unsorted; returns
        // null when the type or templateId is empty or the type is unknown.
        if (Utils.isEmpty(type) || Utils.isEmpty(templateId)) {
            return null;
        }
        String collectionName = this.getCollectionName(type);
        if (Utils.isEmpty(collectionName)) {
            return null;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where(TEMPLATE_ID).is(templateId));
        List<Document> docuemnts = this.mongoTemplate.find(query, Document.class, collectionName);
        return docuemnts;
    }

    @Override
    public List<Document> groupByDeviceAndTemplateId(String type) {
        if (Utils.isEmpty(type)) {
            return null;
        }
        String collectionName = this.getCollectionName(type);
        if (Utils.isEmpty(collectionName)) {
            return null;
        }
        // Groups on the deviceId and templateId pair so that each distinct combination appears
        // once, projects those two fields from the group key, and sorts by deviceId descending;
        // for example, three documents for (d1,t1) and one for (d2,t1) give two results.
        Aggregation aggregation = Aggregation.newAggregation(new AggregationOperation[]{
                Aggregation.group(DEVICE_ID, TEMPLATE_ID),
                Aggregation.project(DEVICE_ID, TEMPLATE_ID),
                Aggregation.sort(Sort.Direction.DESC, DEVICE_ID)});

        AggregationResults<Document> outputValue = this.mongoTemplate.aggregate(aggregation, collectionName, Document.class);
        List<Document> docuemnts = outputValue.getMappedResults();
        return docuemnts;
    }

    @Override
    public long removeOldData(String type, List<String> templateIds, Date date) {
        // All three arguments are required; a missing date deletes nothing, rather than clearing
        // whole templates.
        if (Utils.isEmpty(type) || Utils.isEmpty(templateIds) || date == null) {
            return 0;
        }
        String collectionName = this.getCollectionName(type);
        if (Utils.isEmpty(collectionName)) {
            return 0;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where(TEMPLATE_ID).in(templateIds));
        // The comparison is strict, so a document whose createTime equals the given date is kept.
        query.addCriteria(Criteria.where(CREATE_TIME).lt(date));
        DeleteResult deleteResult = this.mongoTemplate.remove(query, collectionName);
        long deletedCnt = deleteResult.getDeletedCount();
        return deletedCnt;
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds, String type) {
        // An empty id list deletes nothing and skips the collection lookup entirely.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        long total = 0;
        // One query object is reused for every collection below; it holds only the deviceId
        // filter, so each remove matches the same devices.
        Query query = new Query();
        query.addCriteria(Criteria.where(DEVICE_ID).in(deviceIds));
        String collectionName = this.getCollectionName(type);
        if (Utils.isEmpty(collectionName)) {
            // Unknown type: clear the devices from every period collection
            DeleteResult deleteResult = this.mongoTemplate.remove(query, CUSTOM_MONITOR_RESULT_HOUR);
            // The deleted counts of all five collections are added into the single total that is
            // returned.
            total += deleteResult.getDeletedCount();
            deleteResult = this.mongoTemplate.remove(query, CUSTOM_MONITOR_RESULT_DAY);
            total += deleteResult.getDeletedCount();
            deleteResult = this.mongoTemplate.remove(query, CUSTOM_MONITOR_RESULT_WEEK);
            total += deleteResult.getDeletedCount();
            deleteResult = this.mongoTemplate.remove(query, CUSTOM_MONITOR_RESULT_MONTH);
            total += deleteResult.getDeletedCount();
            deleteResult = this.mongoTemplate.remove(query, CUSTOM_MONITOR_RESULT_QUARTER);
            total += deleteResult.getDeletedCount();
        } else {
            DeleteResult deleteResult = this.mongoTemplate.remove(query, collectionName);
            total += deleteResult.getDeletedCount();
        }
        return total;
    }


    /**
     * The match ignores case, so "hour" and "HOUR" both resolve to the hour collection; null or
     * any other string yields null, which callers treat as an unknown type.
     */
    private String getCollectionName(String type) {
        String collectionName = null;
        if ("Hour".equalsIgnoreCase(type)) {
            collectionName = CUSTOM_MONITOR_RESULT_HOUR;
        } else if ("Day".equalsIgnoreCase(type)) {
            collectionName = CUSTOM_MONITOR_RESULT_DAY;
        } else if ("Week".equalsIgnoreCase(type)) {
            collectionName = CUSTOM_MONITOR_RESULT_WEEK;
        } else if ("Month".equalsIgnoreCase(type)) {
            collectionName = CUSTOM_MONITOR_RESULT_MONTH;
        } else if ("Quarter".equalsIgnoreCase(type)) {
            collectionName = CUSTOM_MONITOR_RESULT_QUARTER;
        }
        return collectionName;
    }
}
