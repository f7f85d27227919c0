/*
 * Spring component that reads and deletes quarter-level custom monitor records in MongoDB through
 * the template inherited from DViewPersistenceMongoDB. Each record is addressed by its deviceId
 * and categoryId fields and aged by createTime, and every method turns its arguments into
 * Query/Criteria filters on those fields before calling remove, find, findOne, a bulk remove or an
 * aggregation. The long-returning deletes pass back the driver's deleted-document count. Each
 * method that takes filter values, except removeByDeviceIds, returns 0 or null or does nothing
 * when those values are empty.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataQuarterPersistence;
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
public class CustomMonitorDataQuarterMongoDB extends DViewPersistenceMongoDB<CustomMonitorDataQuarter, String> implements CustomMonitorDataQuarterPersistence {
    @Override
    public void removeByDate(Date endDate) {
        // A null endDate does nothing, because an empty Query would match and delete the whole
        // collection; lte also removes records created exactly at endDate.
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, CustomMonitorDataQuarter.class);
        }
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // Returns 0 without touching the database when Utils.isEmpty reports the list empty.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        } else {
            Query query = new Query();
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
            DeleteResult deleteRs = getMongoTemplate()
                    .remove(query, CustomMonitorDataQuarter.class);

            long deletedCount = deleteRs.getDeletedCount();
            return deletedCount;
        }
    }

    @Override
    public long deleteByCategoryAndDevId(List<CustomMonitorDataQuarter> hours) {
        long deleteCnt = 0;
        if (Utils.isEmpty(hours)) {
            return deleteCnt;
        }
        // UNORDERED lets the server try every queued remove even if one fails, with no promised
        // order. Each remove deletes all documents of its pair, so a pair listed twice matching 3
        // documents still reports 3, since the second pass finds nothing.
        BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, CustomMonitorDataQuarter.class);
        boolean hasOps = false;
        for (CustomMonitorDataQuarter item : hours) {
            if (item == null) {
                continue;
            }
            String deviceId = item.getDeviceId();
            String categoryId = item.getCategoryId();
            // Items missing either id are skipped, because a one-field filter would delete every
            // record of that device or category.
            if (!Utils.isEmpty(deviceId) && !Utils.isEmpty(categoryId)) {
                Query query = new Query();
                query.addCriteria(Criteria.where("deviceId").is(deviceId));
                query.addCriteria(Criteria.where("categoryId").is(categoryId));
                ops.remove(query);
                hasOps = true;
            }
        }
        // Skips execute when nothing was queued, since the driver rejects a bulk write with no
        // operations.
        if (!hasOps) {
            return deleteCnt;
        }
        BulkWriteResult result = ops.execute();
        deleteCnt = result.getDeletedCount();
        return deleteCnt;
    }

    @Override
    public List<CustomMonitorDataQuarter> groupByDevAndCategoryId() {
        // Grouping on the pair yields one row per distinct deviceId/categoryId; project lifts both
        // out of the compound _id so they map onto the entity. For (A,x),(A,x),(B,y) the result is
        // B/y then A/x, because of the descending deviceId sort; categories within a device have
        // no set order.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.group("deviceId", "categoryId"),
                Aggregation.project("deviceId", "categoryId"),
                Aggregation.sort(Sort.Direction.DESC, "deviceId")
        );
        AggregationResults<CustomMonitorDataQuarter> outputValue = getMongoTemplate()
                .aggregate(aggregation, CustomMonitorDataQuarter.class, CustomMonitorDataQuarter.class);
        List<CustomMonitorDataQuarter> docuemnts = outputValue.getMappedResults();
        return docuemnts;
    }

    @Override
    public List<CustomMonitorDataQuarter> queryByDevOrCategoryId(String devId, String categoryId) {
        // Returns null rather than an empty list when both are empty, since an empty query would
        // match the whole collection; when both are given they are ANDed.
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


        return getMongoTemplate().find(query, CustomMonitorDataQuarter.class);
    }

    @Override
    public CustomMonitorDataQuarter queryByDevAndCategoryId(String devId, String categoryId) {
        if (!Utils.isEmpty(devId) && !Utils.isEmpty(categoryId)) {
            Query query = new Query();
            query.addCriteria(Criteria.where("deviceId").is(devId));
            query.addCriteria(Criteria.where("categoryId").is(categoryId));
            // findOne returns the first match or null.
            return getMongoTemplate().findOne(query, CustomMonitorDataQuarter.class);
        } else {
            return null;
        }
    }

    @Override
    public long deleteByCategoryIdsOrDate(List<String> categoryIds, Date date) {
        // Both empty returns 0 instead of wiping the collection. Given both, only listed
        // categories created strictly before date go: with date at 10:00, a 10:00 record stays,
        // unlike removeByDate's lte.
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

        DeleteResult deleteResult = getMongoTemplate().remove(query, CustomMonitorDataQuarter.class);
        long deletedCnt = deleteResult.getDeletedCount();
        return deletedCnt;
    }

    @Override
    public void removeByDeviceIds(List<String> deviceIds) {
        // Same filter as deleteByDeviceIds, but the remove is sent without an emptiness check and
        // no count is returned.
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        getMongoTemplate().remove(query, CustomMonitorDataQuarter.class);
    }

}
