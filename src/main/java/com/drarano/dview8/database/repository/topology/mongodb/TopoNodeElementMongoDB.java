/*
 * Stores topology nodes in MongoDB through the inherited persistence helpers. Insert, update,
 * delete by id and lookup by id are passed straight to those helpers. Only the network lookup
 * builds its own query.
 */
package com.drarano.dview8.database.repository.topology.mongodb;

import com.drarano.dview8.common.model.topology.TopoNodeElement;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.topology.TopoNodeElementPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 
 * 形漫拓扑持久化MongoDB实现类
 * 
 */
@Component
public class TopoNodeElementMongoDB extends
		DViewPersistenceMongoDB<TopoNodeElement, String> implements
		TopoNodeElementPersistence {

	@Override
	public void addTopoNodeElements(List<TopoNodeElement> topoNodeElements) {
		super.batchInsert(topoNodeElements);
	}

	@Override
	public void modifyTopoNodeElements(List<TopoNodeElement> topoNodeElements) {
		super.batchUpdateById(topoNodeElements);
	}

	@Override
	public void removeTopoNodeElements(List<String> nodeIds) {
		super.deleteAll(nodeIds);
	}

	@Override
	public TopoNodeElement queryTopoNodeElementByNodeId(String nodeId) {
		return super.selectById(nodeId);
	}
	
	@Override
	public List<TopoNodeElement> queryTopoNodeElementByNetworkId(String networkId) {
		Query query = new Query();
		// A null or empty networkId adds no criterion, so the find returns every node instead of
		// none.
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
        return super.getMongoTemplate().find(query, TopoNodeElement.class);
	}
}
