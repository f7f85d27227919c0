/*
 * Maintains the daily custom monitor documents keyed by deviceId and categoryId, offering bulk and
 * filtered deletes, retention cleanup by createTime and lookups by either or both keys. Every
 * method builds a fresh Query or Aggregation against the inherited MongoTemplate, so calls are
 * independent. Guard clauses turn empty inputs into a no-op, a 0 count or a null result instead of
 * an unfiltered query that would match the whole collection.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataDayPersistence;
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
public class CustomMonitorDataDayMongoDB extends DViewPersistenceMongoDB<CustomMonitorDataDay, String>
		implements CustomMonitorDataDayPersistence {

	@Override
	public void removeByDate(Date endDate) {
		if (endDate == null) {
			return;
		}

		Query query = new Query();
		query.addCriteria(Criteria.where("createTime").lte(endDate));

		this.getMongoTemplate().remove(query, CustomMonitorDataDay.class);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}

		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		DeleteResult deleteRs = getMongoTemplate().remove(query, CustomMonitorDataDay.class);
		long deletedCount = deleteRs.getDeletedCount();

		return deletedCount;
	}

	@Override
	public long deleteByCategoryAndDevId(List<CustomMonitorDataDay> hours) {
		long deleteCnt = 0;
		if (Utils.isEmpty(hours)) {
			return deleteCnt;
		}

		BulkOperations ops = this.getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, CustomMonitorDataDay.class);
		boolean hasOps = false;
		for (CustomMonitorDataDay item : hours) {
			if (item == null) {
				continue;
			}

			String deviceId = item.getDeviceId();
			String categoryId = item.getCategoryId();

			if (Utils.isEmpty(deviceId) || Utils.isEmpty(categoryId)) {
				continue;
			}

			Query query = new Query();
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
			query.addCriteria(Criteria.where("categoryId").is(categoryId));

			ops.remove(query);
			hasOps = true;
		}

		// Execute is reached only when at least one remove was queued; a list of only skipped
		// items returns 0 without a server call.
		if (!hasOps) {
			return deleteCnt;
		}

		BulkWriteResult result = ops.execute();
		deleteCnt = result.getDeletedCount();

		return deleteCnt;
	}

	@Override
	public List<CustomMonitorDataDay> groupByDevAndCategoryId() {
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.group("deviceId", "categoryId"),
				Aggregation.project("deviceId", "categoryId"),
				Aggregation.sort(Sort.Direction.DESC, "deviceId")

		);
		AggregationResults<CustomMonitorDataDay> outputValue = getMongoTemplate().aggregate(aggregation,
				CustomMonitorDataDay.class, CustomMonitorDataDay.class);

		List<CustomMonitorDataDay> docuemnts = outputValue.getMappedResults();

		return docuemnts;
	}

	@Override
	public List<CustomMonitorDataDay> queryByDevOrCategoryId(String devId, String categoryId) {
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

		return getMongoTemplate().find(query, CustomMonitorDataDay.class);
	}

	@Override
	public CustomMonitorDataDay queryByDevAndCategoryId(String devId, String categoryId) {
		if (Utils.isEmpty(devId) || Utils.isEmpty(categoryId)) {
			return null;
		}

		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(devId));
		query.addCriteria(Criteria.where("categoryId").is(categoryId));

		return this.getMongoTemplate().findOne(query, CustomMonitorDataDay.class);
	}

	@Override
	public long deleteByCategoryIdsOrDate(List<String> categoryIds, Date date) {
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

		DeleteResult deleteResult = this.getMongoTemplate().remove(query, CustomMonitorDataDay.class);
		long deletedCnt = deleteResult.getDeletedCount();

		return deletedCnt;
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		this.getMongoTemplate().remove(query, CustomMonitorDataDay.class);
	}
}
