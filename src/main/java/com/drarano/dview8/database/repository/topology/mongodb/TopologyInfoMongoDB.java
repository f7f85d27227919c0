/*
 * Stores and queries topology node records (TopologyInfo) in MongoDB. Create, update, delete,
 * fetch by id and fetch all go through the base class. The lookups by site, network, IP or MAC
 * build a query in which each non-empty argument adds an equality criterion, and the criteria are
 * ANDed. An empty argument simply drops its filter, widening the match rather than failing.
 */
package com.drarano.dview8.database.repository.topology.mongodb;

import com.drarano.dview8.common.model.topology.TopologyInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.topology.TopologyInfoPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 拓扑信息Bean
 */
@Component
public class TopologyInfoMongoDB extends DViewPersistenceMongoDB<TopologyInfo, String> implements TopologyInfoPersistence{

	@Override
	public void createTopologyInfos(List<TopologyInfo> topologyInfos) {
		super.batchInsert(topologyInfos);
	}

	@Override
	public void updateTopologyInfos(List<TopologyInfo> topologyInfos) {
		super.batchUpdateById(topologyInfos);
	}

	@Override
	public void deleteTopologyInfos(List<String> ids) {
		super.deleteAll(ids);
	}

	@Override
	public TopologyInfo selectTopologyInfoById(String id) {
		return super.selectById(id);
	}

	@Override
	public List<TopologyInfo> selectTopologyInfoBySiteId(String siteId) {

		Query query = new Query();

		// An empty siteId returns every TopologyInfo document.
		if (!Utils.isEmpty(siteId)) {
			query.addCriteria(Criteria.where("siteId").is(siteId));
		}
		return getMongoTemplate().find(query, TopologyInfo.class);
	}

	@Override
	public List<TopologyInfo> selectTopologyInfoByNetworkId(String networkId) {
		Query query = new Query();

		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}

		return getMongoTemplate().find(query, TopologyInfo.class);
	}

	@Override
	public List<TopologyInfo> selectAllTopologyInfos() {
		return super.selectAll();
	}

	@Override
	public TopologyInfo selectTopologyInfoByIpAddrAndNetworkId(String ip, String networkId) {

		// When both arguments are given, a document must match ip and networkId together. If
		// networkId is empty, the first document with that ip in any network is returned. If both
		// are empty, any document is returned. findOne gives null when nothing matches.
		Query query = new Query();

		if (!Utils.isEmpty(ip)) {
			query.addCriteria(Criteria.where("ip").is(ip));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		return getMongoTemplate().findOne(query, TopologyInfo.class);
	}

	@Override
	public TopologyInfo selectTopologyInfoByMacAndNetworkId(String mac, String networkId) {

		Query query = new Query();

		// Works like the IP lookup: an empty mac or networkId removes that condition, and only the
		// first match is returned.
		if (!Utils.isEmpty(mac)) {
			query.addCriteria(Criteria.where("mac").is(mac));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		return getMongoTemplate().findOne(query, TopologyInfo.class);
	}

}
