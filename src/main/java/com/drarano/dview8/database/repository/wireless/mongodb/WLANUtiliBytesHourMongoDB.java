/*
 * Stores and queries hourly WLAN byte-traffic documents, and also computes per-device statistics
 * over whichever collection the caller names. Its filtered reads and deletions work like the daily
 * repository's, on deviceId and an inclusive createTime range. The ranking methods rely on two
 * kinds of aggregation: one takes each device's newest hourly reading, the other sums hourly diffs
 * over a window. Grouped rows come back as maps keyed by _id and become WLANUtiliBytesHour objects
 * holding only the device id and the two diffs; rows lacking a value are dropped. Updates go
 * through the inherited bean2Map and updateById.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesHourPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class WLANUtiliBytesHourMongoDB extends DViewPersistenceMongoDB<WLANUtiliBytesHour,ObjectId> implements WLANUtiliBytesHourPersistence {
	
	@Override
    public void removeByDate(Date endDate) {
    	// A null endDate deletes nothing, instead of running an empty Query that would match every
    	// hourly document.
    	if(endDate != null){
	        Query query = new Query();
	        query.addCriteria(Criteria.where("createTime").lte(endDate));
	        this.getMongoTemplate().remove(query, WLANUtiliBytesHour.class);
    	}
    }

	/**
	 * Returns hourly rows ordered by createTime, oldest first. A null deviceId or null bounds
	 * remove that filter, and any bound that is given is inclusive.
	 */
	@Override
	public List<WLANUtiliBytesHour> selectBytesByDeviceIdAndTime(String deviceId , Date startTime , Date endTime){
        //查询条件
        Query query=new Query();
        if(deviceId != null){
        	query.addCriteria(Criteria.where("deviceId").is(deviceId) );
        }
        if (startTime != null && endTime != null) {
        	query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
        //排序
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return this.getMongoTemplate().find(query, WLANUtiliBytesHour.class);
	}
	
	
	@Override
	public List<WLANUtiliBytesHour> selectRxTopN(List<String> deviceIds , Integer topN,Boolean isDescendingOrder, Date startTime , Date endTime){
		//查询
		Criteria criteria = Criteria.where("deviceId")
				.in(deviceIds)
				.andOperator(
						Criteria.where("createTime").gte(startTime).lte(endTime)
				);

		//构造聚合查询条件
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),					//查询
				Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),
				Aggregation.group("deviceId")
				.first("receivedDiff").as("receivedDiff")
				.first("transmittedDiff").as("transmittedDiff") ,
				Aggregation.sort(new Sort(Sort.Direction.DESC, "receivedDiff")),
				Aggregation.limit(topN)
				);
		// Because createTime is sorted descending before the group, first() picks each device's
		// newest receivedDiff and transmittedDiff in the window, not a total. Readings of 5 at
		// 10:00 and 8 at 11:00 rank the device on 8, and groups are ranked largest receivedDiff
		// first before the topN cut.
		AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg, WLANUtiliBytesHour.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesHour> outList = new ArrayList<WLANUtiliBytesHour>();
		for(Map map : list){
			// If the newest document lacks either field, first() gives null and the row is skipped
			// before Double.valueOf, so the list can hold fewer than topN entries.
			if(map.get("transmittedDiff")!=null && map.get("receivedDiff")!=null) {
				WLANUtiliBytesHour out = new WLANUtiliBytesHour();
				out.setDeviceId(map.get("_id").toString());
				out.setTransmittedDiff(Double.valueOf(map.get("transmittedDiff").toString()));
				out.setReceivedDiff(Double.valueOf(map.get("receivedDiff").toString()));
				outList.add(out);
			}
		}
		
		return outList;
	}
	
	/**
	 * 查询设备最新上行流量数据的TopN
	 */
	@Override
	public List<WLANUtiliBytesHour> selectTxTopN(List<String> deviceIds , Integer topN,Boolean isDescendingOrder, Date startTime , Date endTime){
		//查询
		Criteria criteria = Criteria.where("deviceId")
				.in(deviceIds)
				.andOperator(
						Criteria.where("createTime").gte(startTime).lte(endTime)
				);

		//构造聚合查询条件
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),					//查询

				Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),  // 对文档进行排序
				Aggregation.group("deviceId").
		        first("receivedDiff").as("receivedDiff")
		        .first("transmittedDiff").as("transmittedDiff"),
		        Aggregation.sort(new Sort(Sort.Direction.DESC, "transmittedDiff")), // 对分组结果进行排序
				Aggregation.limit(topN)
				);
		// Same latest-reading pipeline as selectRxTopN, but groups are ranked by the newest
		// transmittedDiff, largest first.
		AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg, WLANUtiliBytesHour.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesHour> outList = new ArrayList<WLANUtiliBytesHour>();
		for(Map map : list){
			// This check also requires a non-null _id before toString is called on it.
			if(map.get("_id")!=null && map.get("transmittedDiff")!=null && map.get("receivedDiff")!=null) {
				WLANUtiliBytesHour out = new WLANUtiliBytesHour();
				out.setDeviceId(map.get("_id").toString());
				out.setTransmittedDiff(Double.valueOf(map.get("transmittedDiff").toString()));
				out.setReceivedDiff(Double.valueOf(map.get("receivedDiff").toString()));
				outList.add(out);
			}
		}
		
		return outList;
	}
	
	@Override
	public WLANUtiliBytesHour updateById(ObjectId id , WLANUtiliBytesHour wLANUtilizationBytesHour) {
        // bean2Map turns the bean into a field map, and the inherited updateById applies that map
        // to the document with this id.
        return super.updateById(id, super.bean2Map(wLANUtilizationBytesHour));
	}
	
	/**
	 * 查询最新的流量记录
	 * @param deviceId 设备id
	 */
	@Override
	public WLANUtiliBytesHour selectLatest(String deviceId){
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		query.with(new Sort(Sort.Direction.DESC, "createTime"));
		// A descending createTime sort with limit 1 yields the device's newest hourly document,
		// and findOne returns null if the device has none.
		query.limit(1);
		return this.getMongoTemplate().findOne(query, WLANUtiliBytesHour.class);
	}
	
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		// Returns the number of hourly documents the driver reports as removed for the listed
		// devices.
		DeleteResult rs = this.getMongoTemplate().remove(query,WLANUtiliBytesHour.class);
		long deleteCnt = rs.getDeletedCount();  
		return deleteCnt;
	}
	
	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Deletes hourly documents whose deviceId has the 000000- prefix and the -000000 suffix,
		// case-insensitively.
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$","i"));
		this.getMongoTemplate().remove(query,WLANUtiliBytesHour.class);
	}
	
	@Override
	public List<WLANUtiliBytesHour> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		Query query = new Query();
	    //查询哪些字段
		if(null != fields && fields.length>0){
			for(String field : fields){
				if(!Utils.isEmpty(field)){
					// Non-empty names limit the returned fields; when no fields are passed, whole
					// documents come back.
					query.fields().include(field);
				}
			}
		}
		//查询哪些网元的信息(这里可以查询多个，所以用in的语法)
		if (!Utils.isEmpty(deviceIds)) {
			// An empty device list, as judged by Utils.isEmpty, removes the device filter rather
			// than matching nothing.
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		//查询什么时间的带宽利用率
		if (startTime != null && endTime != null) {
        	query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		
		return this.getMongoTemplate().find(query, WLANUtiliBytesHour.class);
	}

	/**
	 * 根据多个设备ID查询最新的流量记录
	 * @param deviceIds 设备ID数组
	 * @return 最新的流量记录
	 */
	@Override
	public List<WLANUtiliBytesHour> queryLatest(List<String> deviceIds){
		// Passes the device list unchanged to selectLatestPerDevice and returns its result.
		return selectLatestPerDevice(deviceIds);
	}


	/**
	 * 带宽查询接口
	 * 实时计算查询结果集返回
	 * @param deviceIds 设备ID集合
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param inputType 输入表集合对应的对象
	 * @param outputType 最终返回结果对象
	 * @return 聚合查询后的统计结果集
	 */
	@Override
	public <T,N> List<N> selectWlanBytesByDeviceIdsAndCreateTime(List<String> deviceIds , Date startTime , Date endTime , Class<T> inputType , Class<N> outputType){
		//查询
		Criteria criteria = Criteria.where("deviceId")
				.in(deviceIds)
				.andOperator(
						Criteria.where("createTime").gte(startTime).lte(endTime)
				);

		// Final stage for both pipelines: it keeps the statistic fields, drops _id and copies its
		// value into deviceId, so each row binds to outputType's deviceId.
		ProjectionOperation operation = Aggregation.project("receivedDiffMax" , "receivedDiffMin" , "receivedDiffAvg" , "receivedDiffSum",
				"transmittedDiffMax" , "transmittedDiffMin" , "transmittedDiffAvg" , "transmittedDiffSum",
				"rxSpeedMax" , "rxSpeedMin" , "rxSpeedAvg",
				"txSpeedMax" , "txSpeedMin" , "txSpeedAvg").andExclude("_id").and("_id").as("deviceId");

		// The default pipeline reads raw readings. For each device it takes max, min, average and
		// sum of receivedDiff and transmittedDiff, and max, min and average of rxSpeed and
		// txSpeed, over the inclusive window.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),//查询
				Aggregation.group("deviceId")
						.max("receivedDiff").as("receivedDiffMax")
						.min("receivedDiff").as("receivedDiffMin")
						.avg("receivedDiff").as("receivedDiffAvg")
						.sum("receivedDiff").as("receivedDiffSum")
						.max("transmittedDiff").as("transmittedDiffMax")
						.min("transmittedDiff").as("transmittedDiffMin")
						.avg("transmittedDiff").as("transmittedDiffAvg")
						.sum("transmittedDiff").as("transmittedDiffSum")
						.max("rxSpeed").as("rxSpeedMax")
						.min("rxSpeed").as("rxSpeedMin")
						.avg("rxSpeed").as("rxSpeedAvg")
						.max("txSpeed").as("txSpeedMax")
						.min("txSpeed").as("txSpeedMin")
						.avg("txSpeed").as("txSpeedAvg"),
				operation
		);

		// Any output type other than the daily model switches to a rollup of already aggregated
		// fields: max of maxima, min of minima, sum of sums and average of averages. Each input
		// document weighs the same, so averages of 10 and 20 give 15.
		if(!outputType.equals(WLANUtiliBytesDay.class)){
			agg = Aggregation.newAggregation(
					Aggregation.match(criteria),//查询
					Aggregation.group("deviceId")
							.max("receivedDiffMax").as("receivedDiffMax")
							.min("receivedDiffMin").as("receivedDiffMin")
							.avg("receivedDiffAvg").as("receivedDiffAvg")
							.sum("receivedDiffSum").as("receivedDiffSum")
							.max("transmittedDiffMax").as("transmittedDiffMax")
							.min("transmittedDiffMin").as("transmittedDiffMin")
							.avg("transmittedDiffAvg").as("transmittedDiffAvg")
							.sum("transmittedDiffSum").as("transmittedDiffSum")
							.max("rxSpeedMax").as("rxSpeedMax")
							.min("rxSpeedMin").as("rxSpeedMin")
							.avg("rxSpeedAvg").as("rxSpeedAvg")
							.max("txSpeedMax").as("txSpeedMax")
							.min("txSpeedMin").as("txSpeedMin")
							.avg("txSpeedAvg").as("txSpeedAvg"),
					operation
			);
		}

		// The collection comes from inputType and each row maps to outputType, so the same
		// pipelines serve whichever pair the caller passes.
		AggregationResults<N> aggList = this.getMongoTemplate().aggregate(agg, inputType, outputType);
		return aggList.getMappedResults();
	}

	@Override
	public List<WLANUtiliBytesHour> queryHourTxTopN(List<String> deviceIds , Integer topN,Boolean isDescendingOrder, Date startTime , Date endTime){
		//查询
		Criteria criteria = Criteria.where("deviceId")
				.in(deviceIds)
				.andOperator(
						Criteria.where("createTime").gte(startTime).lte(endTime)
				);

		//构造聚合查询条件
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),					//查询

				Aggregation.group("deviceId").
		        sum("receivedDiff").as("receivedDiff")
		        .sum("transmittedDiff").as("transmittedDiff"),
		        Aggregation.sort(new Sort(Sort.Direction.DESC, "transmittedDiff")), // 对分组结果进行排序
				Aggregation.limit(topN)
				);
		// Unlike selectTxTopN, this sums each device's hourly diffs over the whole window, so
		// readings of 3, 4 and 5 rank it on 12. The sums keep the raw field names so
		// generatePacketsHourList can read them, and the groups are ranked largest transmittedDiff
		// first before the topN cut.
		AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg, WLANUtiliBytesHour.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesHour> outList = generatePacketsHourList(list);
		return outList;
	}

	/**
	 * Shared by both hourly TopN sums. It skips any row whose _id or diff is null, so toString and
	 * Double.valueOf never receive null, and turns each numeric sum into a Double through its
	 * text.
	 */
	private List<WLANUtiliBytesHour> generatePacketsHourList(List<Map> list){
		List<WLANUtiliBytesHour> outList = new ArrayList<WLANUtiliBytesHour>();
		for(Map map : list){
			if(map.get("_id")!=null && map.get("transmittedDiff")!=null && map.get("receivedDiff")!=null) {
				WLANUtiliBytesHour out = new WLANUtiliBytesHour();
				out.setDeviceId(map.get("_id").toString());
				out.setTransmittedDiff(Double.valueOf(map.get("transmittedDiff").toString()));
				out.setReceivedDiff(Double.valueOf(map.get("receivedDiff").toString()));
				outList.add(out);
			}
		}
		return outList;
	}

	@Override
	public List<WLANUtiliBytesHour> queryHourRxTopN(List<String> deviceIds , Integer topN,Boolean isDescendingOrder, Date startTime , Date endTime){
		//查询
		Criteria criteria = Criteria.where("deviceId")
				.in(deviceIds)
				.andOperator(
						Criteria.where("createTime").gte(startTime).lte(endTime)
				);

		//构造聚合查询条件
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),					//查询

				Aggregation.group("deviceId").
		        sum("receivedDiff").as("receivedDiff")
		        .sum("transmittedDiff").as("transmittedDiff"),
		        Aggregation.sort(new Sort(Sort.Direction.DESC, "receivedDiff")), // 对分组结果进行排序
				Aggregation.limit(topN)
				);
		// Same summing pipeline as queryHourTxTopN, but devices are ranked by their total
		// receivedDiff, largest first.
		AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg, WLANUtiliBytesHour.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesHour> outList = generatePacketsHourList(list);
		return outList;
	}
}
