/*
 * Spring component that reads and deletes week-level custom monitor records in MongoDB using the
 * template inherited from DViewPersistenceMongoDB. Records are matched on deviceId and categoryId
 * and aged by createTime; each method builds a Query from its arguments and passes it to remove,
 * find, findOne, an unordered bulk remove or a grouping aggregation. Delete methods returning long
 * report how many documents the driver removed. Apart from removeByDeviceIds, every method taking
 * filter values returns 0 or null, or does nothing, when those values are empty, so no call with
 * empty filters reaches the whole collection.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataWeekPersistence;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class CustomMonitorDataWeekMongoDB extends DViewPersistenceMongoDB<CustomMonitorDataWeek, String> implements CustomMonitorDataWeekPersistence{
    @Override
    public void removeByDate(Date endDate) {
        // Null endDate is a no-op because an unfiltered remove would clear the collection; the
        // bound is inclusive, so a record created at endDate is deleted.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, CustomMonitorDataWeek.class);
        }
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // An empty list, as judged by Utils.isEmpty, returns 0 with no database call.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        } else {
            Query query = new Query();
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
            DeleteResult deleteRs = getMongoTemplate()
                    .remove(query, CustomMonitorDataWeek.class);

            long deletedCount = deleteRs.getDeletedCount();
            return deletedCount;
        }
    }

    @Override
    public long deleteByCategoryAndDevId(List<CustomMonitorDataWeek> hours) {
        long deleteCnt = 0;
        if (Utils.isEmpty(hours)) {
            return deleteCnt;
        }
        // Each qualifying item queues a remove of every document for its device/category pair;
        // UNORDERED lets the rest run if one fails. Duplicate pairs do not inflate the count, as
        // the repeated remove matches nothing.
        BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, CustomMonitorDataWeek.class);
        boolean hasOps = false;
        for (CustomMonitorDataWeek item : hours) {
            if (item == null) {
                continue;
            }
            String deviceId = item.getDeviceId();
            String categoryId = item.getCategoryId();
            // Null items and items lacking either id are skipped so a single-field filter never
            // deletes a whole device's or category's records.
            if (!Utils.isEmpty(deviceId) && !Utils.isEmpty(categoryId)) {
                Query query = new Query();
                query.addCriteria(Criteria.where("deviceId").is(deviceId));
                query.addCriteria(Criteria.where("categoryId").is(categoryId));
                ops.remove(query);
                hasOps = true;
            }
        }
        // Returns 0 without execute when nothing was queued, because the driver refuses an empty
        // bulk write.
        if (!hasOps) {
            return deleteCnt;
        }
        BulkWriteResult result = ops.execute();
        deleteCnt = result.getDeletedCount();
        return deleteCnt;
    }

    @Override
    public List<CustomMonitorDataWeek> groupByDevAndCategoryId() {
        // One output row per distinct deviceId/categoryId pair, with project copying both from the
        // group's compound _id onto the entity, ordered by deviceId descending: rows
        // (A,x),(A,x),(B,y) give B/y, A/x.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.group("deviceId", "categoryId"),
                Aggregation.project("deviceId", "categoryId"),
                Aggregation.sort(Sort.Direction.DESC, "deviceId")
        );
        AggregationResults<CustomMonitorDataWeek> outputValue = getMongoTemplate()
                .aggregate(aggregation, CustomMonitorDataWeek.class, CustomMonitorDataWeek.class);
        List<CustomMonitorDataWeek> docuemnts = outputValue.getMappedResults();
        return docuemnts;
    }

    @Override
    public List<CustomMonitorDataWeek> queryByDevOrCategoryId(String devId, String categoryId) {
        // Both empty yields null, not an empty list; one given filters on it alone, both given are
        // ANDed.
        if (Utils.isEmpty(devId) && Utils.isEmpty(categoryId)) {
            return null;
        }
        Query query = new Query();
        if (!Utils.isEmpty(devId)) {
            query.addCriteria(Criteria.where("deviceId").is(devId));
        }
        if (!Utils.isEmpty(categoryId)) {
            query.addCriteria(Criteria.where("categoryId").is(categoryId));
        }


        return getMongoTemplate().find(query, CustomMonitorDataWeek.class);
    }

    @Override
    public CustomMonitorDataWeek queryByDevAndCategoryId(String devId, String categoryId) {
        // Both ids are needed; the first match or null comes back, and missing ids give null.
        if (!Utils.isEmpty(devId) && !Utils.isEmpty(categoryId)) {
            Query query = new Query();
            query.addCriteria(Criteria.where("deviceId").is(devId));
            query.addCriteria(Criteria.where("categoryId").is(categoryId));
            return getMongoTemplate().findOne(query, CustomMonitorDataWeek.class);
        } else {
            return null;
        }
    }

    @Override
    public long deleteByCategoryIdsOrDate(List<String> categoryIds, Date date) {
        // Returns 0 when neither filter is present. The date bound is strict: with date at
        // midnight, a record created at midnight survives.
        if (Utils.isEmpty(categoryIds) && date == null) {
            return 0;
        }

        Query query = new Query();
        if (!Utils.isEmpty(categoryIds)) {
            query.addCriteria(Criteria.where("categoryId").in(categoryIds));
        }

        if (date != null) {
            query.addCriteria(Criteria.where("createTime").lt(date));
        }

        DeleteResult deleteResult = getMongoTemplate().remove(query, CustomMonitorDataWeek.class);
        long deletedCnt = deleteResult.getDeletedCount();
        return deletedCnt;
    }

    @Override
    public void removeByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        getMongoTemplate().remove(query, CustomMonitorDataWeek.class);
    }
}
