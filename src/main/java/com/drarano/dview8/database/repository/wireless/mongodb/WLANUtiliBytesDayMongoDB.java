/*
 * Reads and deletes daily WLAN byte-traffic documents in MongoDB through the MongoTemplate
 * inherited from DViewPersistenceMongoDB. Plain reads filter on deviceId and on a createTime range
 * whose two inclusive ends are each optional. The two TopN methods run an aggregation that matches
 * the listed devices in a closed date window, groups by deviceId adding up each device's daily
 * totals, sorts on one total and keeps the first topN groups. Each grouped row comes back as a Map
 * and is copied by hand into a new WLANUtiliBytesDay holding only the device id and both totals.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesDayPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class WLANUtiliBytesDayMongoDB extends DViewPersistenceMongoDB<WLANUtiliBytesDay,ObjectId> implements WLANUtiliBytesDayPersistence {
	
	/**
	 * Deletes every daily document with createTime at or before endDate. A null endDate deletes
	 * nothing, because an empty Query would match the whole collection.
	 */
	@Override
    public void removeByDate(Date endDate) {
    	if(endDate != null){
	        Query query = new Query();
	        query.addCriteria(Criteria.where("createTime").lte(endDate));
	        this.getMongoTemplate().remove(query, WLANUtiliBytesDay.class);
    	}
    }

	/**
	 * Returns daily rows in ascending createTime order. A null deviceId drops the device filter,
	 * so rows of all devices come back. The window uses whichever bounds are non-null, both
	 * inclusive, and with both null there is no time filter.
	 */
	@Override
	public List<WLANUtiliBytesDay> selectBytesByDeviceIdAndTime(String deviceId , Date startTime , Date endTime){
        //查询条件
        Query query=new Query();
        if(deviceId != null){
        	query.addCriteria(Criteria.where("deviceId").is(deviceId) );
        }
        if (startTime != null && endTime != null) {
        	// Both bounds go into one Criteria because Query rejects a second criterion on the
        	// same createTime key.
        	query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
        //排序
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return this.getMongoTemplate().find(query, WLANUtiliBytesDay.class);
	}
	
	
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		// The returned count comes from the driver's DeleteResult, so three devices with 30 daily
		// documents each report 90.
		DeleteResult rs = this.getMongoTemplate().remove(query,WLANUtiliBytesDay.class);
		long deleteCnt = rs.getDeletedCount();  
		return deleteCnt;
	}
	
	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Matches deviceIds that start with 000000- and end with -000000, ignoring case, so
		// 000000-ab-000000 is deleted while 000000-ab is kept.
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$","i"));
		this.getMongoTemplate().remove(query,WLANUtiliBytesDay.class);
	}
	
	@Override
	public List<WLANUtiliBytesDay> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		Query query = new Query();
	    //查询哪些字段
		if(null != fields && fields.length>0){
			for(String field : fields){
				if(!Utils.isEmpty(field)){
					// Each non-empty name narrows the projection; with no names, whole documents
					// are returned, and _id is included unless excluded.
					query.fields().include(field);
				}
			}
		}
		//查询哪些网元的信息(这里可以查询多个，所以用in的语法)
		if (!Utils.isEmpty(deviceIds)) {
			// When Utils.isEmpty reports the list empty, the device filter is skipped, so every
			// device matches instead of none.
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
		
		return this.getMongoTemplate().find(query, WLANUtiliBytesDay.class);
	}
	
	/**
	 * 时间段内的字节流量报表，上行总流量的TopN；只支持天粒度数据；时间范围从天开始，到天结束（比如2018-12-14至2018-12-25）
	 * 支持倒序/正序
	 * @param deviceIds 设备id数组
	 * @param topN 返回前N条数据，比如top10输入10
	 */
	@Override
	public List<WLANUtiliBytesDay> queryTxTopN(List<String> deviceIds , Integer topN,Boolean isDescendingOrder, Date startTime , Date endTime){
		//查询
		Criteria criteria = Criteria.where("deviceId")
				.in(deviceIds)
				.andOperator(
						Criteria.where("createTime").gte(startTime).lte(endTime)
				);
		//排序
		Direction sort = Direction.DESC;
		// true ranks the largest transmitted totals first and false the smallest first.
		if(isDescendingOrder){
			sort = Direction.DESC;
		}else{
			sort = Direction.ASC;
		}
		
		//构造聚合查询条件
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),					//查询
				Aggregation.group("deviceId")
				.sum("transmittedDiffSum").as("transmittedDiffSum")
				.sum("receivedDiffSum").as("receivedDiffSum") ,
				Aggregation.sort(Sort.by(new Sort.Order(sort, "transmittedDiffSum"))),
				Aggregation.limit(topN)
				);
		// The pipeline runs match, group, sort, limit in that order. Grouping adds each device's
		// daily transmittedDiffSum and receivedDiffSum over the inclusive window, so days of 10
		// and 15 rank the device on 25. The limit after the sort keeps topN devices.
		AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg, WLANUtiliBytesDay.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesDay> outList = new ArrayList<WLANUtiliBytesDay>();
		for(Map map : list){
			WLANUtiliBytesDay out = new WLANUtiliBytesDay();
			// The group key is held in _id, so it is copied back into deviceId. The sums are
			// parsed through toString, so an Integer, Long or Double from the server all become
			// Double.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}
		
		return outList;
	}
	
	/**
	 * 时间段内的字节流量报表，下行总流量的TopN；只支持天粒度数据；时间范围从天开始，到天结束（比如2018-12-14至2018-12-25）
	 * 支持倒序/正序
	 * @param deviceIds 设备id数组
	 * @param topN 返回前N条数据，比如top10输入10
	 */
	@Override
	public List<WLANUtiliBytesDay> queryRxTopN(List<String> deviceIds , Integer topN,Boolean isDescendingOrder, Date startTime , Date endTime){
		//查询
		Criteria criteria = Criteria.where("deviceId")
				.in(deviceIds)
				.andOperator(
						Criteria.where("createTime").gte(startTime).lte(endTime)
				);
		//排序
		Direction sort = Direction.DESC;
		if(isDescendingOrder){
			sort = Direction.DESC;
		}else{
			sort = Direction.ASC;
		}
		
		//构造聚合查询条件
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),					//查询
				Aggregation.group("deviceId")
				.sum("receivedDiffSum").as("receivedDiffSum")
				.sum("transmittedDiffSum").as("transmittedDiffSum") ,
				Aggregation.sort(Sort.by(new Order(sort, "receivedDiffSum"))),
				Aggregation.limit(topN)
				);
		// Same steps as queryTxTopN, except that devices are ranked on their summed
		// receivedDiffSum. Each row still carries both totals.
		AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg, WLANUtiliBytesDay.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesDay> outList = new ArrayList<WLANUtiliBytesDay>();
		for(Map map : list){
			WLANUtiliBytesDay out = new WLANUtiliBytesDay();
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}
		
		return outList;
	}
}
