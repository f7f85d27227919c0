/*
 * Maintains hourly custom monitor documents keyed by deviceId and categoryId, with the same kinds
 * of deletes and lookups as the daily and monthly stores plus an isMerge-aware grouping and an
 * upsert that appends entries to each document's value set. Methods work on the inherited
 * MongoTemplate and share no instance state. Data enters through upsertByDevAndCategoryId, which
 * creates or extends the document matching each key pair, and leaves through the date, device and
 * category deletes.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataHourPersistence;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class CustomMonitorDataHourMongoDB extends DViewPersistenceMongoDB<CustomMonitorDataHour, String>
		implements CustomMonitorDataHourPersistence {

	@Override
	public void removeByDate(Date endDate) {
		if (endDate == null) {
			return;
		}

		Query query = new Query();
		query.addCriteria(Criteria.where("createTime").lte(endDate));

		this.getMongoTemplate().remove(query, CustomMonitorDataHour.class);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}

		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		DeleteResult deleteRs = getMongoTemplate().remove(query, CustomMonitorDataHour.class);
		long deletedCount = deleteRs.getDeletedCount();

		return deletedCount;
	}

	@Override
	public long deleteByCategoryAndDevId(List<CustomMonitorDataHour> hours) {
		long deleteCnt = 0;
		if (Utils.isEmpty(hours)) {
			return deleteCnt;
		}

		BulkOperations ops = this.getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, CustomMonitorDataHour.class);
		boolean hasOps = false;
		for (CustomMonitorDataHour item : hours) {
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

		if (!hasOps) {
			return deleteCnt;
		}

		BulkWriteResult result = ops.execute();
		deleteCnt = result.getDeletedCount();

		return deleteCnt;
	}

	@Override
	public List<CustomMonitorDataHour> groupByDevAndCategoryId() {
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(Criteria.where("isMerge").is(true)),
				Aggregation.group("deviceId", "categoryId").addToSet("isMerge").as("isMerge"),
				Aggregation.project("deviceId", "categoryId", "isMerge"),
				Aggregation.sort(Sort.Direction.DESC, "deviceId")

		);
		AggregationResults<CustomMonitorDataHour> outputValue = getMongoTemplate().aggregate(aggregation,
				CustomMonitorDataHour.class, CustomMonitorDataHour.class);

		List<CustomMonitorDataHour> docuemnts = outputValue.getMappedResults();

		return docuemnts;
	}

	@Override
	public List<CustomMonitorDataHour> queryByDevOrCategoryId(String devId, String categoryId) {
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

		return getMongoTemplate().find(query, CustomMonitorDataHour.class);
	}

	@Override
	public CustomMonitorDataHour queryByDevAndCategoryId(String devId, String categoryId) {
		if (Utils.isEmpty(devId) || Utils.isEmpty(categoryId)) {
			return null;
		}

		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(devId));
		query.addCriteria(Criteria.where("categoryId").is(categoryId));

		return this.getMongoTemplate().findOne(query, CustomMonitorDataHour.class);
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

		DeleteResult deleteResult = this.getMongoTemplate().remove(query, CustomMonitorDataHour.class);
		long deletedCnt = deleteResult.getDeletedCount();

		return deletedCnt;
	}

	@Override
	public int upsertByDevAndCategoryId(List<CustomMonitorDataHour> hours) {
		if (Utils.isEmpty(hours)) {
			return 0;
		}

		// 批量更新
		BulkOperations ops = this.getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED,
				CustomMonitorDataHour.class);
		for (CustomMonitorDataHour hour : hours) {
			if (hour == null || Utils.isEmpty(hour.getDeviceId()) || Utils.isEmpty(hour.getCategoryId())) {
				continue;
			}

			Query query = new Query();
			query.addCriteria(Criteria.where("deviceId").is(hour.getDeviceId()));
			query.addCriteria(Criteria.where("categoryId").is(hour.getCategoryId()));

			Update update = new Update();
			update.set("isMerge", hour.isMerge());
			update.set("createTime", hour.getCreateTime());

			if (!Utils.isEmpty(hour.getValue())) {
				// Update keeps one $addToSet entry per field, so each pass replaces the previous
				// doc. Every entry is therefore sent in its own bulk and executed at once, one
				// round-trip per entry.
				if (hour.getValue().size() > 1) {
					// 链表数据添加到集合
					for (Document doc : hour.getValue()) {
						BulkOperations opsItem = this.getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED,
								CustomMonitorDataHour.class);

						update.addToSet("value", doc);
						opsItem.upsert(query, update);
						opsItem.execute();
					}
				} else {
					// 补全数据
					update.addToSet("value", hour.getValue().get(0));
					ops.upsert(query, update);
					ops.execute();
				}
			}
		}

		return 0;
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		this.getMongoTemplate().remove(query, CustomMonitorDataHour.class);
	}
}
