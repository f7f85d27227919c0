/*
 * Maintains monthly custom monitor documents keyed by deviceId and categoryId: retention cleanup
 * by createTime, deletes by device, category or key pair, a distinct-pair listing and lookups.
 * Each method builds its own Query or Aggregation on the inherited MongoTemplate, so there is no
 * shared state or call order. Empty inputs become a no-op, a 0 count or null rather than a
 * filterless query over the whole collection.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataMonthPersistence;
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
public class CustomMonitorDataMonthMongoDB extends DViewPersistenceMongoDB<CustomMonitorDataMonth, String>
		implements CustomMonitorDataMonthPersistence {

	@Override
	public void removeByDate(Date endDate) {
		if (endDate == null) {
			return;
		}

		Query query = new Query();
		query.addCriteria(Criteria.where("createTime").lte(endDate));

		this.getMongoTemplate().remove(query, CustomMonitorDataMonth.class);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}

		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		DeleteResult deleteRs = getMongoTemplate().remove(query, CustomMonitorDataMonth.class);
		long deletedCount = deleteRs.getDeletedCount();

		return deletedCount;
	}

	@Override
	public long deleteByCategoryAndDevId(List<CustomMonitorDataMonth> hours) {
		long deleteCnt = 0;
		if (Utils.isEmpty(hours)) {
			return deleteCnt;
		}

		BulkOperations ops = this.getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, CustomMonitorDataMonth.class);
		boolean hasOps = false;
		for (CustomMonitorDataMonth item : hours) {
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

		// All items were null or lacked an id, so nothing was queued and no bulk is executed.
		if (!hasOps) {
			return deleteCnt;
		}

		BulkWriteResult result = ops.execute();
		deleteCnt = result.getDeletedCount();

		return deleteCnt;
	}

	@Override
	public List<CustomMonitorDataMonth> groupByDevAndCategoryId() {
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.group("deviceId", "categoryId"),
				Aggregation.project("deviceId", "categoryId"),
				Aggregation.sort(Sort.Direction.DESC, "deviceId")

		);
		AggregationResults<CustomMonitorDataMonth> outputValue = getMongoTemplate().aggregate(aggregation,
				CustomMonitorDataMonth.class, CustomMonitorDataMonth.class);

		List<CustomMonitorDataMonth> docuemnts = outputValue.getMappedResults();

		return docuemnts;
	}

	@Override
	public List<CustomMonitorDataMonth> queryByDevOrCategoryId(String devId, String categoryId) {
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

		return getMongoTemplate().find(query, CustomMonitorDataMonth.class);
	}

	@Override
	public CustomMonitorDataMonth queryByDevAndCategoryId(String devId, String categoryId) {
		if (Utils.isEmpty(devId) || Utils.isEmpty(categoryId)) {
			return null;
		}

		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(devId));
		query.addCriteria(Criteria.where("categoryId").is(categoryId));

		return this.getMongoTemplate().findOne(query, CustomMonitorDataMonth.class);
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

		DeleteResult deleteResult = this.getMongoTemplate().remove(query, CustomMonitorDataMonth.class);
		long deletedCnt = deleteResult.getDeletedCount();

		return deletedCnt;
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		this.getMongoTemplate().remove(query, CustomMonitorDataMonth.class);
	}
}
