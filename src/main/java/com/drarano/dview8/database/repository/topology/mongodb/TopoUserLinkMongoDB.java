/*
 * Stores and reads user topology links (TopoUserLinkElement) in MongoDB. Insert, update, delete,
 * select-by-id and select-all pass straight to the DViewPersistenceMongoDB base class. The paged
 * lookup reads its filter, page and sort settings from a loosely typed parameter map.
 * selectPageLinks and selectPageCount apply the same "network" filter, so the count is the total
 * behind the pages.
 */
package com.drarano.dview8.database.repository.topology.mongodb;

import com.drarano.dview8.common.model.topology.TopoUserLinkElement;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.topology.TopoUserLinkPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 地图拓扑数据操作实现
 */
@Service
public class TopoUserLinkMongoDB extends DViewPersistenceMongoDB<TopoUserLinkElement, String> implements TopoUserLinkPersistence{

	@Override
	public void addTopoLinkElements(List<TopoUserLinkElement> topoLinkElements) {
		super.batchInsert(topoLinkElements);
	}

	@Override
	public void modifyTopoLinkElements(List<TopoUserLinkElement> topoLinkElements) {
		super.batchUpdateById(topoLinkElements);
	}

	@Override
	public void removeTopoLinkElements(List<String> linkIds) {
		super.deleteAll(linkIds);
	}

	@Override
	public TopoUserLinkElement queryTopoLinkElementByLinkId(String linkId) {
		return super.selectById(linkId);
	}

	@Override
	public List<TopoUserLinkElement> queryTopoLinkElementByNetworkId(String networkId) {
		Query query = new Query();
		// An empty networkId adds no criterion, so the query matches every link in the collection.
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		return super.getMongoTemplate().find(query, TopoUserLinkElement.class);
	}

	@Override
	public List<TopoUserLinkElement> selectAll() {
		return super.selectAll();
	}

	/**
	 * 通过分页查询拓扑链。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<TopoUserLinkElement> selectPageLinks(Map<String, Object> map) {
		// Reads map keys "network" (a List of network ids), "pageNo", "pageSize" and "sorts"
		// (field name to direction). A null map gives page 1 of 10 links in ascending
		// lastUpdateTime order.
		Query query = new Query();
		// 设置查询条件。
		if (map !=null && map.get("network") != null) {
			// 添加查询条件(网络ID)。
			query.addCriteria(Criteria.where("networkId").in((List<String>)map.get("network")));
		}

		// An absent, zero or negative pageNo or pageSize keeps these defaults. The values are cast
		// to int, so each must be stored as an Integer.
		int pageNo = 1;
		int pageSize = 10;
		// 设置分页信息。
		if (map !=null && map.get("pageNo") != null && (int) map.get("pageNo")>0) {
			pageNo = (int) map.get("pageNo");
		}
		if (map !=null && map.get("pageSize") != null && (int) map.get("pageSize")>0) {
			pageSize = (int) map.get("pageSize");
		}
		// PageRequest counts pages from zero, hence the minus one. For example, pageNo 3 with
		// pageSize 10 skips 20 documents and returns up to 10.
		query.with(PageRequest.of(pageNo - 1, pageSize));

		// 添加排序信息。
		List<Sort.Order> orderList = new ArrayList<>();
		// Only a case-insensitive "ASC" gives ascending order. Any other value, null included,
		// sorts that field descending. Fields are sorted in the map's iteration order, so
		// {"name":"asc","ip":"x"} sorts by name ascending, then ip descending. An empty sorts map
		// adds no ordering.
		if (map !=null && map.get("sorts") != null) {
			Map<String,String> sorts = (Map<String,String>) map.get("sorts");
			Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
			Sort.Order order = null;
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Sort.Order(Sort.Direction.ASC, key);
				} else {
					order = new Sort.Order(Sort.Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		} else {
			// Sort.by with bare field names uses ascending direction.
			query.with(Sort.by(new String[]{"lastUpdateTime"}));
		}
		return getMongoTemplate().find(query, TopoUserLinkElement.class);
	}

	@Override
	public Long selectPageCount(Map<String, Object> map) {
		Query query = new Query();
		if (map !=null && map.get("network") != null) {
			// 添加查询条件(网络ID)。
			query.addCriteria(Criteria.where("networkId").in((List<String>)map.get("network")));
		}
		// Counts with the network filter only, ignoring paging, so callers can work out the number
		// of pages.
		return getMongoTemplate().count(query, TopoUserLinkElement.class);
	}
}
