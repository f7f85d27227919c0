/*
 * Persists port monitoring records, one per device and interface index, in the PortStatus
 * collection, partly by delegating to the insert, select and batch-update methods of
 * DViewPersistenceMongoDB. Query methods filter by device, by ifIndex and by a createTime window,
 * with each filter skipped when its argument is blank, non-positive or null. upsertPortStatusItem
 * parses "deviceId-ifIndex" map keys and sends one unordered bulk of upserts, each adding a status
 * item to the matching record's portStatusList and creating that record if none exists. Purges
 * work by age or by device list.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PortStatus;
import com.drarano.dview8.common.model.monitor.PortStatusItem;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PortStatusPersistence;
import com.mongodb.bulk.BulkWriteResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 
 * 端口监控状况
 * 
 *
 */
@Component
public class PortStatusMongoDB extends DViewPersistenceMongoDB<PortStatus, String> implements PortStatusPersistence {

	@Override
	public void removeByDate(Date cleanDate) {
		// A null cleanDate removes nothing; otherwise the cutoff includes records stamped exactly
		// at cleanDate.
		if (cleanDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(cleanDate));
            getMongoTemplate().remove(query, PortStatus.class);
        }
	}

	@Override
	public void insertOne(PortStatus model) {
		super.insert(model);
	}

	@Override
	public PortStatus selectByStatusId(String id) {
		return super.selectById(id);
	}

	@Override
	public void insertMany(List<PortStatus> models) {
		super.batchInsert(models);
	}

	@Override
	public void batchUpdate(List<PortStatus> models) {
		super.batchUpdateById(models);
	}

	@Override
	public PortStatus queryLastPortStatus(String deviceId, int ifIndex, Date startDate, Date endDate) {
		Query query = new Query();
		if(!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// An ifIndex of 0 or below leaves the port unfiltered, so the newest record across all of
		// the device's ports can come back.
		if(ifIndex>0) {
			query.addCriteria(Criteria.where("ifIndex").is(ifIndex));
		}
		// endDate为下限，startDate为上限
		if(endDate!=null && startDate!=null) {
			// The window is applied only when both dates are given; with either one null, no time
			// filter is used at all.
			query.addCriteria(Criteria.where("createTime").gte(endDate).lte(startDate));
		}
			
		query.limit(1);
		// Sorting newest first with a limit of 1 makes findOne return the latest matching record,
		// or null when nothing matches.
		query.with(Sort.by(Sort.Direction.DESC, "createTime"));
		
		
        return getMongoTemplate().findOne(query, PortStatus.class);
	}

	@Override
	public List<PortStatus> queryPortStatus(String deviceId, int ifIndex, Date startTime, Date endTime) {
		Query query = new Query();
		if(!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if(ifIndex>0) {
			query.addCriteria(Criteria.where("ifIndex").is(ifIndex));
		}
        // 当开始时间和结束时间都不为空时，以时间格式为[start, end]的范围查询
        if(startTime != null && endTime != null) {
            // Both bounds go on one chained criterion because a Query refuses a second createTime
            // criterion; the else branch adds at most one.
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }
        // 只有开始时间或结束时间不为空时，
        else {
        	if(startTime != null) {
                query.addCriteria(Criteria.where("createTime").gte(startTime));
            }
            if(endTime != null) {
                query.addCriteria(Criteria.where("createTime").lte(endTime));
            }
        }

        return getMongoTemplate().find(query, PortStatus.class);
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
        // An empty deviceIds gives an $in on an empty list, which matches and removes nothing.
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        getMongoTemplate().remove(query, PortStatus.class);
	}

	@Override
	public int upsertPortStatusItem(Map<String,PortStatusItem> id2Item) {
		// Returning early also avoids executing a bulk with no operations, which the MongoDB
		// driver rejects.
		if(Utils.isEmpty(id2Item)) {
			return 0;
		}
		Integer index = null ;
		String deviceId = null;
		Integer port = null;
		
		// In UNORDERED mode the server may apply the upserts in any order and keeps going past a
		// failed one, so keys must not depend on each other.
		BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, PortStatus.class);
		for(String key: id2Item.keySet()) {
			// key的格式为：deviceId  + "-" + ifIndex，如：000000-00001340-111
			// 从后往前截取，找到第一个"-"，获取端口信息
			index = key.lastIndexOf("-");
			// The text after the last "-" must be an integer, and the key must contain a "-";
			// otherwise Integer.valueOf or substring throws and no operation runs.
			port = Integer.valueOf(key.substring(index + 1, key.length()));
			// 最后一个"-"之前的部分为网元ID
			deviceId = key.substring(0, index);
			
			Query query = new Query();
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
			query.addCriteria(Criteria.where("ifIndex").is(port));
			
			Update update = new Update();
			// addToSet appends the item only if portStatusList holds no equal element, so sending
			// the same item again leaves the record unchanged.
			update.addToSet("portStatusList", id2Item.get(key));
			
			// When no record has this deviceId and ifIndex, the upsert creates one holding both
			// equality values and a portStatusList containing just this item.
			ops.upsert(query, update);
		}
		BulkWriteResult result = ops.execute();
		// Matched documents whose list already held the item are not counted as modified. A port
		// created by an upsert is reported among the upserts, not the inserts.
		int updateCnt = result.getUpserts().size() + result.getModifiedCount();
		// For example, three keys where one creates a record, one adds a new item and one repeats
		// an existing item give 1 + 1 = 2.
		return updateCnt;
	}

	
}
