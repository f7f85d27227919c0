/*
 * Persists monthly port traffic summaries and returns top-N ports by received or sent bytes.
 * Saving and clearing go straight to the inherited batchInsert and dropData. The two query methods
 * share one pipeline that filters by device when a list is given, sorts by the chosen byte total,
 * groups per device and interface index taking the first document, re-sorts and applies the topN
 * limit; they differ only in the field ranked.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PortTrafficLastMonth;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastMonthPersistence;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Component;

/**
 * 按月端口流量信息MongoDB持久化实现类
 */
@Component
public class PortTrafficLastMonthMongoDB extends DViewPersistenceMongoDB<PortTrafficLastMonth, String> implements PortTrafficLastMonthPersistence {

	/**
	 * 保存端口流量信息
	 * @param portTrafficLastMonths
	 *            端口流量信息列表
	 */
	@Override
	public void addPortTrafficLastMonths(List<PortTrafficLastMonth> portTrafficLastMonths) {
		// Sends the list to the inherited batch insert as is.
		super.batchInsert(portTrafficLastMonths);

	}
	
	@Override
	public void removeAll() {
		// Forwards to the inherited dropData without any filter.
		super.dropData();
	}

	/**
	 * 查询端口流量接受字节统计TOP-N列表
	 * @param deviceIds 设备列表
	 * @param topN 端口TOP-N数量
	 * @param isDescendingOrder 是否降序:true为降序；false为升序
	 */
	@Override
	public List<PortTrafficLastMonth> queryPortRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder){
		// A null deviceIds leaves the match empty so all devices count; an empty list matches none
		// under $in.
		Criteria criteria = new Criteria();
		if(deviceIds != null){
			criteria.and("deviceId").in(deviceIds);
		}
		// isDescendingOrder is unboxed, so a null value throws NullPointerException.
		Sort.Direction sort = Sort.Direction.DESC;
		if(isDescendingOrder){
			sort = Sort.Direction.DESC;
		} else {
			sort = Sort.Direction.ASC;
		}
		// Because of the first sort, $first keeps for each device and interface index the record
		// with the highest or lowest ifInOctetsSum; the second sort then ranks the groups, e.g.
		// topN 3 descending gives the three ports that received most.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.sort(Sort.by(new Sort.Order(sort,"ifInOctetsSum"))),
				Aggregation.group("deviceId","ifIndex").first("ifOutOctetsSum").as("ifOutOctetsSum").first("ifInOctetsSum").as("ifInOctetsSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort,"ifInOctetsSum"))),
				Aggregation.limit((long)topN)
		);
		// Maps rows back to PortTrafficLastMonth with the two totals and the group key filled.
		AggregationResults<PortTrafficLastMonth> aggList = getMongoTemplate().aggregate(agg, PortTrafficLastMonth.class, PortTrafficLastMonth.class);
		return aggList.getMappedResults();
	}
	
	/**
	 * 查询端口流量发送字节统计TOP-N列表
	 * @param deviceIds 设备列表
	 * @param topN 端口TOP-N数量
	 * @param isDescendingOrder 是否降序:true为降序；false为升序
	 */
	@Override
	public List<PortTrafficLastMonth> queryPortTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder) {
		// Sent-bytes counterpart of queryPortRxTopN.
		Criteria criteria = new Criteria();
		if(deviceIds != null){
			criteria.and("deviceId").in(deviceIds);
		}
		Sort.Direction sort = Sort.Direction.DESC;
		if(isDescendingOrder){
			sort = Sort.Direction.DESC;
		} else {
			sort = Sort.Direction.ASC;
		}
		// Identical stages ranked on ifOutOctetsSum; topN is unboxed for the limit, so null
		// throws.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.sort(Sort.by(new Sort.Order(sort,"ifOutOctetsSum"))),
				Aggregation.group("deviceId","ifIndex").first("ifOutOctetsSum").as("ifOutOctetsSum").first("ifInOctetsSum").as("ifInOctetsSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort,"ifOutOctetsSum"))),
				Aggregation.limit((long)topN)
		);
		AggregationResults<PortTrafficLastMonth> aggList = getMongoTemplate().aggregate(agg, PortTrafficLastMonth.class, PortTrafficLastMonth.class);
		return aggList.getMappedResults();
	}
}
