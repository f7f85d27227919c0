/*
 * Reads and prunes hourly port traffic records stored in MongoDB through the template inherited
 * from the base persistence class. The count, deletePortTraffic and removeby methods work on the
 * collection mapped to PortTrafficHourPro and delete in chunks of at most 1000 documents.
 * removeByDBCursor instead walks a collection named by the caller in ascending _id order and
 * removes ids in $in batches, either to trim an oversized collection or to drop documents created
 * before a cutoff. Two queryPortTraffic overloads read the data back: one sums chosen fields per
 * device over a time range, the other filters by device and interface index and returns matching
 * documents.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PortTrafficHourProPersistence;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 端口小时流量
 */
@Component
public class PortTrafficHourProMongoDB extends DViewPersistenceMongoDB<PortTrafficHourPro, String> implements PortTrafficHourProPersistence {

	/**
	 * 得到端口小时流量总数
	 * @return 总数
	 */
	@Override
	public long count() {
		// An empty query has no filter, so the count covers every document in the mapped
		// collection.
		Query query=new Query();
		return getMongoTemplate().count(query, PortTrafficHourPro.class);
	}
	
	/**
	 * 删除部分数据
	 * @param delNum 删除数量
	 */
	@Override
	public void deletePortTraffic(int delNum) {
		// The request is split into full chunks of 1000 plus a remainder, e.g. delNum 2500 gives
		// two removes of 1000 and then one of 500.
		int num = delNum/1000;
		for(int i=0;i<num;i++){
			Query query = new Query();
			query.limit(1000);
			getMongoTemplate().remove(query,PortTrafficHourPro.class);
		}
		num = delNum%1000;
		Query query = new Query();
		query.limit(num);
		// A zero remainder skips the final remove entirely.
		if(num > 0){
			getMongoTemplate().remove(query,PortTrafficHourPro.class);
		}
	}

	/**
	 * 删除数据
	 * @param endDate 设置时间
	 */
	@Override
	public void removeby(Date endDate) {
		if(endDate!=null) {
			Query query=new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			// Counting first fixes how many chunks to run; with nothing at or before endDate the
			// method returns without removing.
			long delNum = getMongoTemplate().count(query, PortTrafficHourPro.class);
			if(delNum <= 0){
				return;
			}
			// Same split as deletePortTraffic, e.g. 2345 matching documents give two chunks of
			// 1000 and a last one of 345.
			int num = (int) delNum/1000;
			for(int i=0;i<num;i++){
				// Each chunk rebuilds the same createTime filter; documents already removed no
				// longer match, so every pass takes from what is left.
				query = new Query();
				query.addCriteria(Criteria.where("createTime").lte(endDate));
				query.limit(1000);
				getMongoTemplate().remove(query,PortTrafficHourPro.class);
			}
			num = (int) delNum%1000;
			query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			query.limit(num);
			getMongoTemplate().remove(query,PortTrafficHourPro.class);
		}
	}

	/**
	 * 删除数据
	 * @param endDate 时间
	 * @param tableName 表名
	 */
	@Override
	public void removeByDBCursor(Date endDate, String tableName) {
		// The legacy driver API is used so the collection can be chosen by name and scanned with a
		// cursor.
		DBCollection collection = getMongoTemplate().getMongoDbFactory().getLegacyDb().getCollection(tableName);
		// Only _id is fetched, and the ascending _id sort puts the oldest ObjectIds first, which
		// both branches rely on.
		DBObject fields=new BasicDBObject();
		fields.put("_id",true);
		DBObject orderBy = new BasicDBObject();
		orderBy.put("_id",1);

		long count = 0;
		List<Object> objectIds = new ArrayList<Object>();
		DBCursor dbCursor = collection.find(new BasicDBObject(),fields).sort(orderBy).batchSize(1000);
		long documentCount = getMongoTemplate().getCollection(tableName).count();
		// 表总数据 > 2000万
		boolean isSizeMoreMax = documentCount > 20000000 ? true : false;
		if(isSizeMoreMax){
			// Above 20,000,000 documents the oldest ids are cut regardless of endDate, e.g.
			// 20,500,000 documents give 1,000,000 + 500,000 = 1,500,000 deletions.
			long deleteCount = 1000000 + (documentCount - 20000000);
			while (dbCursor.hasNext()){
				DBObject object = dbCursor.next();
				// The limit is checked before counting, so exactly deleteCount ids are collected
				// unless the cursor ends first.
				if(count >= deleteCount){
					break;
				}
				count++;
				objectIds.add(object.get("_id"));
				// Every 1000 collected ids are removed in one $in call; the copy keeps the query's
				// id list apart from the buffer cleared next.
				if(count % 1000 == 0){
					List<Object> delObjectIds = new ArrayList<Object>(objectIds);
					DBObject delIds = new BasicDBObject("_id",new BasicDBObject("$in", delObjectIds));
					collection.remove(delIds);
					objectIds.clear();
				}
			}
		}else{
			// Below the threshold and without endDate nothing is collected, so only the cursor is
			// closed.
			if(endDate != null){
				while (dbCursor.hasNext()){
					DBObject object = dbCursor.next();
					// The first 8 hex characters of an ObjectId are its creation time in seconds,
					// scaled here to milliseconds for comparison with endDate.
					String id = object.get("_id").toString();
					String time16Str = id.substring(0,8);
					long createTime = Long.valueOf(time16Str,16) * 1000;
					// Because ids are ascending, the first id at or after endDate ends the scan;
					// every later one is newer.
					if(createTime >= endDate.getTime()){
						break;
					}
					count++;
					objectIds.add(object.get("_id"));
					if(count % 1000 == 0){
						List<Object> delObjectIds = new ArrayList<Object>(objectIds);
						DBObject delIds = new BasicDBObject("_id",new BasicDBObject("$in", delObjectIds));
						collection.remove(delIds);
						objectIds.clear();
					}
				}
			}
		}
		// Flushes the last partial batch of fewer than 1000 ids left by either branch.
		if(!Utils.isEmpty(objectIds)){
			List<Object> delObjectIds = new ArrayList<Object>(objectIds);
			DBObject delIds = new BasicDBObject("_id",new BasicDBObject("$in", delObjectIds));
			collection.remove(delIds);
		}
		dbCursor.close();
	}

	/**
	 * 端口流量查询方法
	 *
	 * @param deviceIds 设备列表
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param fields 需要统计的端口字段名称
	 * @return 查询结果
	 */
	@Override
	public List<PortTrafficHourPro> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		// Devices must be in deviceIds and createTime within startTime and endTime, both bounds
		// inclusive.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Aggregation agg = null;
		// The projection keeps only the listed fields before grouping on deviceId, so deviceId
		// must be among them; fields[1] and fields[2] are summed, fields[0] and anything past
		// index 2 are not.
		if(fields.length >= 3){
			agg = Aggregation.newAggregation(
					Aggregation.match(criteria),
					Aggregation.project(fields),
					Aggregation.group("deviceId").last("deviceId").as("deviceId").sum(fields[1]).as(fields[1]).sum(fields[2]).as(fields[2])
			);
		}else if(fields.length >= 2){
			agg = Aggregation.newAggregation(
					Aggregation.match(criteria),
					Aggregation.project(fields),
					Aggregation.group("deviceId").last("deviceId").as("deviceId").sum(fields[1]).as(fields[1])
			);
		}else{
			// With fewer than two fields there is nothing to sum, so no query is sent.
			return new ArrayList<>();
		}

		// Each result holds one device with only deviceId and the summed fields set.
		AggregationResults<PortTrafficHourPro> aggList = getMongoTemplate().aggregate(agg, PortTrafficHourPro.class, PortTrafficHourPro.class);
		return aggList.getMappedResults();
	}

	/**
	 * Projects the non-empty requested fields and ORs one condition per map entry: the deviceId
	 * alone, or the deviceId together with the listed ifIndex values parsed to integers, so a
	 * non-numeric index throws NumberFormatException.
	 */
	@Override
	public List<PortTrafficHourPro> queryPortTraffic(Map<String,List<String>> intefaceMap, Date startTime, Date endTime, String... fields) {
		Query query = new Query();
		if(null != fields && fields.length > 0){
			for(String field : fields){
				if(!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
		if(!Utils.isEmpty(intefaceMap)){
			// The array is sized to the map and filled in its iteration order.
			Criteria[] criterias = new Criteria[intefaceMap.size()];
			int k = 0;
			if(!Utils.isEmpty(intefaceMap)){
				for(Map.Entry<String,List<String>> item : intefaceMap.entrySet()){
					Criteria criteria = Criteria.where("deviceId").is(item.getKey());
					List<String> interfaceList = item.getValue();
					if(!Utils.isEmpty(interfaceList)){
						List<Integer> codesInteger = interfaceList.stream().map(Integer::parseInt).collect(Collectors.toList());
						criteria = Criteria.where("deviceId").is(item.getKey()).and("ifIndex").in(codesInteger);
					}
					criterias[k] = criteria;
					k++;
				}
			}
			// The entry conditions are joined with $or, so a document matching any device entry is
			// kept.
			Criteria cr = new Criteria();
			cr.orOperator(criterias);
			query.addCriteria(cr);
		}
		// When both bounds are given they form one createTime criterion, so the key is added to
		// the query only once.
		if(startTime != null && endTime != null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else{
			if(startTime != null){
				query.addCriteria(Criteria.where("createTime").gte(startTime));
			}
			if(endTime != null){
				query.addCriteria(Criteria.where("createTime").lte(endTime));
			}
		}
		// Returns the full matching documents limited to the included fields; with no fields, map
		// or bounds every document is returned.
		return getMongoTemplate().find(query,PortTrafficHourPro.class);
	}
}
