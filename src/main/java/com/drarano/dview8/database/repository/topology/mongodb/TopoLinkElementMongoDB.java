/*
 * Stores and looks up topology links in MongoDB through the inherited template, with each method
 * building a Query from criteria on fields of the link document. Insert, update, delete by id and
 * lookup by id are handed to the inherited persistence helpers, while the other lookups build
 * their own queries on fields such as source, target, networkId, siteId, detectionSource and
 * isConflictLink. Lookups that must find a device or network at either end of a link run one query
 * per end and merge the results. The three parameter-map searches share one filter set, so
 * selectPageCount counts the same documents that selectPageLinks pages through and selectLinks
 * returns unpaged.
 */
package com.drarano.dview8.database.repository.topology.mongodb;

import com.drarano.dview8.common.model.topology.TopoLinkElement;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.topology.TopoLinkElementPersistence;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 
 * 拓扑链路元素持久化实现类
 * 
 */
@Component
public class TopoLinkElementMongoDB extends
		DViewPersistenceMongoDB<TopoLinkElement, String> implements
		TopoLinkElementPersistence {

	@Override
	public void addTopoLinkElements(List<TopoLinkElement> topoLinkElements) {
		super.batchInsert(topoLinkElements);
	}

	@Override
	public void modifyTopoLinkElements(List<TopoLinkElement> topoLinkElements) {
		super.batchUpdateById(topoLinkElements);
	}
	
	@Override
	public void removeTopoLinkByDeviceIds(List<String> deviceIds) {
		// Two separate removes are issued, one on source and one on target, because a device may
		// sit at either end of a link; a link with listed devices at both ends is already gone
		// when the second remove runs.
		Query query = new Query();
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("source").in(deviceIds));
		}
		getMongoTemplate().remove(query, TopoLinkElement.class);
		
		// A fresh Query is needed here, since adding the target criterion to the first one would
		// combine both fields and remove only links with the device at both ends.
		query = new Query();
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("target").in(deviceIds));
		}
		getMongoTemplate().remove(query, TopoLinkElement.class);
	}

	@Override
	public void removeTopoLinkElements(List<String> linkIds) {
		super.deleteAll(linkIds);
	}

	@Override
	public TopoLinkElement queryTopoLinkElementByLinkId(String linkId) {
		return super.selectById(linkId);
	}
	
	@Override
	public List<TopoLinkElement> queryTopoLinkElementByNetworkId(String networkId) {
		Query query = new Query();
		// A null or empty networkId adds no criterion, so every link is returned.
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
        return super.getMongoTemplate().find(query, TopoLinkElement.class);
	}
	
	@Override
	public TopoLinkElement selectTopoLinkBySoureceAndTarget(String source,String target) {
		Query query = new Query();
		if (!Utils.isEmpty(source)) {
			query.addCriteria(Criteria.where("source").is(source));
			query.addCriteria(Criteria.where("target").is(target));
		}
        return super.getMongoTemplate().findOne(query, TopoLinkElement.class);
	}
	
	/**
	 * 根据设备id及端口查询拓扑链路对象
	 * 
	 * @param deviceId 设备id
	 * @param portIndex 端口号
	 * @return
	 */
	@Override
	public TopoLinkElement selectByDeviceIdAndPort(String deviceId, String portIndex){
		// The device is tried as the source end first, matching the port on sourceLinkPort, and
		// the target end with targetLinkPort is tried only if that finds nothing; for deviceId D1
		// and port 3, a link D1(3)->D2 is returned ahead of a link D5->D1(3).
		Query query = new Query();
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("source").is(deviceId));
		}
		if(!Utils.isEmpty(portIndex)){
			query.addCriteria(Criteria.where("sourceLinkPort.portIndex").is(portIndex));
		}
		
		TopoLinkElement topoLinkElement = getMongoTemplate().findOne(query, TopoLinkElement.class);
		if(topoLinkElement != null){
			return topoLinkElement;
		}
		
		// The port must sit on the same end as the device, because each query pairs the device
		// field with that end's own portIndex.
		query = new Query();
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("target").is(deviceId));
		}
		if(!Utils.isEmpty(portIndex)){
			query.addCriteria(Criteria.where("targetLinkPort.portIndex").is(portIndex));
		}
		return getMongoTemplate().findOne(query, TopoLinkElement.class);
	}
	
	/**
	 * 根据站点id查询站点层级的链路对象列表
	 * 
	 * @param siteId 站点id
	 * @param level 拓扑层级（查询固定使用站点层级）
	 * @return
	 */
	@Override
	public List<TopoLinkElement> selectBySiteIdAndLevel(String siteId, String level) {
		// A blank siteId returns null rather than an empty list, as do the other site, node and
		// network lookups below, so callers must check for null.
		if (Utils.isEmpty(siteId)) {
			return null;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("siteId").is(siteId));
		query.addCriteria(Criteria.where("level").is("Site"));
        return super.getMongoTemplate().find(query, TopoLinkElement.class);
	}
	
	/**
	 * 根据网络id查询源端或目的端属于该网络的链路列表
	 * 
	 * @param networkId 网络id
	 * @return
	 */
	@Override
	public List<TopoLinkElement> selectTopoLinksBySourceOrTargetNetwork(String networkId) {
		if (Utils.isEmpty(networkId)) {
			return null;
		}
		// Results of the source-network and target-network queries are merged in a HashSet so that
		// a link with both ends in the network appears once; this depends on TopoLinkElement's
		// equals and hashCode, and the returned list does not keep the query order.
		Set<TopoLinkElement> links = new HashSet<TopoLinkElement>();
		Query query = new Query();
		query.addCriteria(Criteria.where("sourceNetworkId").is(networkId));
		links.addAll(super.getMongoTemplate().find(query, TopoLinkElement.class));
		
		query = new Query();
		query.addCriteria(Criteria.where("targetNetworkId").is(networkId));
		links.addAll(super.getMongoTemplate().find(query, TopoLinkElement.class));
        return new ArrayList<TopoLinkElement>(links);
	}
	
	@Override
	public List<TopoLinkElement> selectTopoLinksBySourceOrTarget(String node) {
		if (Utils.isEmpty(node)) {
			return null;
		}
		// The same two-query merge as above, keyed on the node id at the source and at the target.
		Set<TopoLinkElement> links = new HashSet<TopoLinkElement>();
		Query query = new Query();
		query.addCriteria(Criteria.where("source").is(node));
		links.addAll(super.getMongoTemplate().find(query, TopoLinkElement.class));
		
		query = new Query();
		query.addCriteria(Criteria.where("target").is(node));
		links.addAll(super.getMongoTemplate().find(query, TopoLinkElement.class));
        return new ArrayList<TopoLinkElement>(links);
	}
	
	/**
	 * 根据网络id查询两端设备都属于该网络的链路列表
	 * 
	 * @param networkId 网络id
	 * @return
	 */
	@Override
	public List<TopoLinkElement> selectTopoLinksBySourceAndTargetNetwork(String networkId) {
		if (Utils.isEmpty(networkId)) {
			return null;
		}
		Set<TopoLinkElement> links = new HashSet<TopoLinkElement>();
		// Both criteria sit in one query, so only links with both ends in the network match; the
		// set only drops equal elements, and the list order comes from the set.
		Query query = new Query();
		query.addCriteria(Criteria.where("sourceNetworkId").is(networkId));
		query.addCriteria(Criteria.where("targetNetworkId").is(networkId));
		links.addAll(super.getMongoTemplate().find(query, TopoLinkElement.class));
        return new ArrayList<TopoLinkElement>(links);
	}
	
	/**
	 * 根据网络id查询冲突链路列表
	 * 
	 * @param networkId 网络id
	 * @return
	 */
	@Override
	public List<TopoLinkElement> selectConflictTopoLinksByNetworkId(String networkId) {
		if (Utils.isEmpty(networkId)) {
			return null;
		}
		
		Query query = new Query();
		query.addCriteria(Criteria.where("networkId").is(networkId));
		// isConflictLink is matched against boolean true, so documents where the field is false or
		// absent are left out.
		query.addCriteria(Criteria.where("isConflictLink").is(true));
        return super.getMongoTemplate().find(query, TopoLinkElement.class);
	}
	
	/**
	 * 根据站点id查询冲突链路列表
	 * 
	 * @param siteId 站点id
	 * @return
	 */
	@Override
	public List<TopoLinkElement> selectConflictTopoLinksBySite(String siteId) {
		if (Utils.isEmpty(siteId)) {
			return null;
		}
		
		Query query = new Query();
		query.addCriteria(Criteria.where("siteId").is(siteId));
		query.addCriteria(Criteria.where("isConflictLink").is(true));
        return super.getMongoTemplate().find(query, TopoLinkElement.class);
	}
	
	@Override
	public List<TopoLinkElement> selectUserTopoLinksBySiteId(String siteId) {
		if(Utils.isEmpty(siteId)) {
			return null;
		}
		
		Query query = new Query();
		query.addCriteria(Criteria.where("siteId").is(siteId));
		// User-created means detectionSource is exactly USER here; this is an exact match, unlike
		// the substring regex used in the parameter-map searches.
		query.addCriteria(Criteria.where("detectionSource").is("USER"));
        return super.getMongoTemplate().find(query, TopoLinkElement.class);
	}
	
	@Override
	public List<TopoLinkElement> queryAllUserTopoLinks() {
		// No site criterion is added, so user-created links from every site are returned.
		Query query = new Query();
		query.addCriteria(Criteria.where("detectionSource").is("USER"));
        
        return super.getMongoTemplate().find(query, TopoLinkElement.class);
	}

	@Override
	public Long selectPageCount(Map<String, Object> params) {
		// These filters must stay identical to those in selectPageLinks and selectLinks for the
		// count to match the pages. network is cast to List<String> and the text keys to String,
		// so values of other types throw ClassCastException.
		Query query = new Query();
		if (params != null) {
			if (params.get("network") != null) {
				// 按网络id列表过滤
				query.addCriteria(Criteria.where("networkId").in((List<String>) params.get("network")));
			}
			if (params.get("detectionSource") != null) {
				// Each text filter wraps the input, after the inherited escapeSpecialWord, in .*?
				// and .* with the i flag, which gives a case-insensitive substring match: name
				// core matches Core-Uplink.
				query.addCriteria(Criteria.where("detectionSource").regex(".*?" + escapeSpecialWord((String)params.get("detectionSource")) + ".*", "i"));
			}
			if (params.get("name") != null) {
				query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord((String)params.get("name")) + ".*", "i"));
			}
			if (params.get("linkType") != null) {
				query.addCriteria(Criteria.where("linkType").regex(".*?" + escapeSpecialWord((String)params.get("linkType")) + ".*", "i"));
			}
		}
        
        return getMongoTemplate().count(query, TopoLinkElement.class);
	}

	@Override
	public List<TopoLinkElement> selectPageLinks(Map<String, Object> params) {
		Query query = new Query();
		if (params != null) {
			if (params.get("network") != null) {
				// 按网络id列表过滤
				query.addCriteria(Criteria.where("networkId").in((List<String>) params.get("network")));
			}
			if (params.get("detectionSource") != null) {
				query.addCriteria(Criteria.where("detectionSource").regex(".*?" + escapeSpecialWord((String)params.get("detectionSource")) + ".*", "i"));
			}
			if (params.get("name") != null) {
				query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord((String)params.get("name")) + ".*", "i"));
			}
			if (params.get("linkType") != null) {
				query.addCriteria(Criteria.where("linkType").regex(".*?" + escapeSpecialWord((String)params.get("linkType")) + ".*", "i"));
			}
		}
		
		// Paging defaults to page 1 of 10 items; pageNo and pageSize must be Integer values, and
		// only positive ones replace the defaults, so 0 or -2 leave them as they are.
		int pageNo = 1;
        int pageSize = 10;
        if (params != null && params.get("pageNo") != null && ((Integer) params.get("pageNo")).intValue() > 0) {
        	pageNo = (Integer) params.get("pageNo");
        }
        if (params != null && params.get("pageSize") != null && ((Integer) params.get("pageSize")).intValue() > 0) {
        	pageSize = (Integer) params.get("pageSize");
        }
        // PageRequest counts pages from zero, hence pageNo - 1: pageNo 3 with pageSize 20 skips 40
        // documents and returns up to 20.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        
        List<Sort.Order> orderList = new ArrayList<Sort.Order>();
        // Each sorts entry maps a field name to a direction. Only ASC, in any letter case, sorts
        // ascending; any other value, null included, sorts descending. Orders are applied in the
        // map's iteration order, which decides which field ranks first.
        if (params != null && params.get("sorts") != null) {
        	Map<String, String> sorts = (Map<String, String>) params.get("sorts");
            
            Iterator<Map.Entry<String,String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()) {
            	Map.Entry<String, String> entry = it.next();
            	String key = entry.getKey();
            	String value = entry.getValue();
            	if("ASC".equalsIgnoreCase(value)) {
            		order = new Sort.Order(Sort.Direction.ASC, key);
            	}
            	else {
            		order = new Sort.Order(Sort.Direction.DESC, key);
            	}
            	orderList.add(order);
            }
            query.with(Sort.by(orderList));
        }
        else {
        	// Without sorts the results are ordered by lastUpdateTime, and Sort.by with bare field
        	// names sorts ascending.
        	query.with(Sort.by(new String[]{"lastUpdateTime"}));
        }
        
        return getMongoTemplate().find(query, TopoLinkElement.class);
	}

	@Override
	public List<TopoLinkElement> queryTopoLinkElementBySiteId(String siteId) {
		if (Utils.isEmpty(siteId)) {
			return null;
		}
		
		Query query = new Query();
		query.addCriteria(Criteria.where("siteId").is(siteId));
        return super.getMongoTemplate().find(query, TopoLinkElement.class);
	}

	@Override
	public List<TopoLinkElement> queryTopoLinkElementByNetworkIds(List<String> networkIds) {
		// A null or empty id list returns null instead of running an in query.
		if (Utils.isEmpty(networkIds)) {
			return null;
		}
		
		Query query = new Query();
        query.addCriteria(Criteria.where("networkId").in(networkIds));
        return super.getMongoTemplate().find(query, TopoLinkElement.class);
	}
	
    @Override
    public List<TopoLinkElement> selectLinks(Map<String, Object> params) {
    	// Uses the same filters and sort handling as selectPageLinks, but no PageRequest is
    	// applied, so every matching link is returned.
    	Query query = new Query();
        if (params != null) {
            if (params.get("network") != null) {
                // 按网络id列表过滤
                query.addCriteria(Criteria.where("networkId").in((List<String>) params.get("network")));
            }
            if (params.get("detectionSource") != null) {
                query.addCriteria(Criteria.where("detectionSource").regex(".*?" + escapeSpecialWord((String)params.get("detectionSource")) + ".*", "i"));
            }
            if (params.get("name") != null) {
                query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord((String)params.get("name")) + ".*", "i"));
            }
            if (params.get("linkType") != null) {
                query.addCriteria(Criteria.where("linkType").regex(".*?" + escapeSpecialWord((String)params.get("linkType")) + ".*", "i"));
            }
        }
        
        List<Sort.Order> orderList = new ArrayList<Sort.Order>();
        if (params != null && params.get("sorts") != null) {
            Map<String, String> sorts = (Map<String, String>) params.get("sorts");
            
            Iterator<Map.Entry<String,String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if("ASC".equalsIgnoreCase(value)) {
                    order = new Sort.Order(Sort.Direction.ASC, key);
                }
                else {
                    order = new Sort.Order(Sort.Direction.DESC, key);
                }
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        }
        else {
            query.with(Sort.by(new String[]{"lastUpdateTime"}));
        }
        
        return getMongoTemplate().find(query, TopoLinkElement.class);
    }
}
