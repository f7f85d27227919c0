/*
 * Stores and queries probe records in MongoDB, using DViewPersistenceMongoDB for id-based select,
 * insert, update and delete, and its MongoTemplate for everything else. Two filter builders recur.
 * One is driven by a Probe example object and is shared by likeCount and queryProbeWithPage. The
 * other is driven by a ServiceInfoDto limited to an id list and is shared by
 * countProbeByConditions and selectProbeByConditions. Each pair must keep identical criteria so
 * the counts agree with the pages. Text fields match as case-insensitive substrings, while id,
 * port, status and the online flag must match exactly.
 */
package com.drarano.dview8.database.repository.probe.mongodb;

import com.drarano.dview8.common.dto.monitor.ServiceInfoDto;
import com.drarano.dview8.common.model.probe.Probe;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.probe.ProbePersistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ProbeMongoDB extends DViewPersistenceMongoDB<Probe, String> implements ProbePersistence {
	
	@Override
	public Probe selectProbeById(String probeId) {
		return super.selectById(probeId);
	}
	
	@Override
	public void updateProbes(List<Probe> probes) {
		super.batchUpdateById(probes);
	}

	@Override
	public long updateProbeById(Probe probe) {
		// Converts the probe into a field map with bean2Map and updates the document keyed by the
		// probe's id. The result is always 1, whatever the update matched.
		Map<String, Object> map = super.bean2Map(probe);
		super.updateById(probe.getProbeId(), map);
		return 1;
	}


	@Override
	public void insertProbes(List<Probe> probes) {
		super.batchInsert(probes);
	}

	@Override
	public void deleteProbeById(String probeId) {
		super.deleteById(probeId);
	}

	@Override
	public List<Probe> queryAll() {
		Query query = new Query();
		// Returns the whole collection, newest updateTime first, with no filter or limit.
		query.with(new Sort(Direction.DESC, "updateTime"));
		List<Probe> list = this.getMongoTemplate().find(query, Probe.class);
		return list;
	}

	@Override
	public Integer likeCount(Probe probe) {
		// A null probe leaves the query empty, so every probe is counted. Each non-empty field
		// adds one more condition, and all conditions must hold together.
		Query query = new Query();
		if(probe != null) {
			if(!Utils.isEmpty(probe.getAssociationCode())) {
				// Each text field becomes an unanchored, case-insensitive pattern around the value
				// passed through escapeSpecialWord. For example, searching for web matches a probe
				// whose association code contains MyWeb.
				query.addCriteria(Criteria.where("associationCode").regex(".*?" + escapeSpecialWord(probe.getAssociationCode()) +".*", "i"));
			}
			if(probe.getIsOnline() != null) {
				query.addCriteria(Criteria.where("isOnline").is(probe.getIsOnline()));
			}
			if(!Utils.isEmpty(probe.getCoreServerIp())) {
				query.addCriteria(Criteria.where("coreServerIp").regex(".*?" + escapeSpecialWord(probe.getCoreServerIp()) +".*", "i"));
			}
			if(!Utils.isEmpty(probe.getIp())) {
				query.addCriteria(Criteria.where("ip").regex(".*?" + escapeSpecialWord(probe.getIp()) +".*", "i"));
			}
			if(!Utils.isEmpty(probe.getLocation())) {
				query.addCriteria(Criteria.where("location").regex(".*?" + escapeSpecialWord(probe.getLocation()) +".*", "i"));
			}
			if(!Utils.isEmpty(probe.getOsName())) {
				query.addCriteria(Criteria.where("osName").regex(".*?" + escapeSpecialWord(probe.getOsName()) +".*", "i"));
			}
			if(!Utils.isEmpty(probe.getProbeId())) {
				// The probe id is compared exactly against the document key, not as a substring
				// like the text fields.
				query.addCriteria(Criteria.where("_id").is(probe.getProbeId()));
			}
			if(probe.getPort() != null) {
				query.addCriteria(Criteria.where("port").is(probe.getPort()));
			}
			if(!Utils.isEmpty(probe.getProbeName())) {
				query.addCriteria(Criteria.where("probeName").regex(".*?" + escapeSpecialWord(probe.getProbeName()) +".*", "i"));
			}
			if(!Utils.isEmpty(probe.getStatus())) {
				query.addCriteria(Criteria.where("status").is(probe.getStatus()));
			}
			if(!Utils.isEmpty(probe.getSysDescription())) {
				query.addCriteria(Criteria.where("sysDescription").regex(".*?" + escapeSpecialWord(probe.getSysDescription()) +".*", "i"));
			}
		}
		// MongoTemplate returns a long count, which is narrowed to int here.
		Integer cnt = (int)this.getMongoTemplate().count(query, Probe.class);
		return cnt;
	}

	@Override
	public List<Probe> queryProbeWithPage(Probe probe, Integer pageNo, Integer pageSize, Map<String, String> sortMap) {
		Query query = new Query();
		if(probe != null) {
			if(!Utils.isEmpty(probe.getAssociationCode())) {
				query.addCriteria(Criteria.where("associationCode").regex(".*?" + escapeSpecialWord(probe.getAssociationCode()) +".*", "i"));
			}
			if(probe.getIsOnline() != null) {
				query.addCriteria(Criteria.where("isOnline").is(probe.getIsOnline()));
			}
			if(!Utils.isEmpty(probe.getCoreServerIp())) {
				query.addCriteria(Criteria.where("coreServerIp").regex(".*?" + escapeSpecialWord(probe.getCoreServerIp()) +".*", "i"));
			}
			if(!Utils.isEmpty(probe.getIp())) {
				query.addCriteria(Criteria.where("ip").regex(".*?" + escapeSpecialWord(probe.getIp()) +".*", "i"));
			}
			if(!Utils.isEmpty(probe.getLocation())) {
				query.addCriteria(Criteria.where("location").regex(".*?" + escapeSpecialWord(probe.getLocation()) +".*", "i"));
			}
			if(!Utils.isEmpty(probe.getOsName())) {
				query.addCriteria(Criteria.where("osName").regex(".*?" + escapeSpecialWord(probe.getOsName()) +".*", "i"));
			}
			if(!Utils.isEmpty(probe.getProbeId())) {
				query.addCriteria(Criteria.where("_id").is(probe.getProbeId()));
			}
			if(probe.getPort() != null) {
				query.addCriteria(Criteria.where("port").is(probe.getPort()));
			}
			if(!Utils.isEmpty(probe.getProbeName())) {
				query.addCriteria(Criteria.where("probeName").regex(".*?" + escapeSpecialWord(probe.getProbeName()) +".*", "i"));
			}
			if(!Utils.isEmpty(probe.getStatus())) {
				query.addCriteria(Criteria.where("status").is(probe.getStatus()));
			}
			if(!Utils.isEmpty(probe.getSysDescription())) {
				query.addCriteria(Criteria.where("sysDescription").regex(".*?" + escapeSpecialWord(probe.getSysDescription()) +".*", "i"));
			}	
		}
		// Page numbers start at 1. For example, pageNo 3 with pageSize 20 becomes page index 2 and
		// skips the first 40 matches. A null or non-positive pageNo returns every match. Because
		// pageSize is unboxed here, it must not be null when pageNo is positive.
		if(pageNo != null && pageNo > 0 && pageSize > 0) {
			query.with(PageRequest.of(pageNo - 1, pageSize));
		}
		if(!Utils.isEmpty(sortMap)) {
			// Sorting on ip or coreServerIp is redirected to the ipAlias and coreServerIpAlias
			// fields. The caller's map is changed in place, so it holds the renamed keys
			// afterwards.
			if(sortMap.containsKey("ip")) {
				sortMap.put("ipAlias", sortMap.get("ip"));
				sortMap.remove("ip");
			}
			if(sortMap.containsKey("coreServerIp")) {
				sortMap.put("coreServerIpAlias", sortMap.get("coreServerIp"));
				sortMap.remove("coreServerIp");
			}
			List<Order> orderList = new ArrayList<Order>();
			Iterator<Entry<String, String>> it = sortMap.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Map.Entry<String, String> entry =  it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Only ASC, in any letter case, sorts ascending; any other value, including null,
				// sorts descending. Sort keys are applied in the map's iteration order.
				if("ASC".equalsIgnoreCase(value)){
					order = new Order(Direction.ASC, key);
				} else{
					order = new Order(Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		}else{
			// With no sort map, results come back ordered by status, descending.
			query.with(new Sort(Direction.DESC, "status"));
		}
		List<Probe> probes = this.getMongoTemplate().find(query, Probe.class);
		return probes;
	}

	@Override
	public Probe selectByName(String name) {
		Query query = new Query();
		// An empty name adds no filter, so findOne returns whichever probe comes first rather than
		// null.
		if (!Utils.isEmpty(name)) {
			query.addCriteria(Criteria.where("probeName").is(name));
		}
		return this.getMongoTemplate().findOne(query, Probe.class);
	}

	@Override
	public void updateProbeLocationAndName(Probe probe) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("location", probe.getLocation());
		// Only location and probeName are written. Both keys go into the map even when the probe's
		// value for them is null.
		map.put("probeName", probe.getProbeName());
		this.updateById(probe.getProbeId(), map);
	}

	@Override
	public Long countProbeByConditions(ServiceInfoDto condition) {
		// The id list always restricts the result, so probes outside condition.getIds() are never
		// counted. The other fields narrow the result exactly as in selectProbeByConditions.
		Query query = new Query(Criteria.where("_id").in(condition.getIds()));
		if (!Utils.isEmpty(condition.getName())) {
			query.addCriteria(Criteria.where("probeName").regex(".*?"+escapeSpecialWord(condition.getName())+".*", "i"));
		}
		if (!Utils.isEmpty(condition.getIp())) {
			query.addCriteria(Criteria.where("ip").regex(".*?"+escapeSpecialWord(condition.getIp())+".*", "i"));
		}
		if (null != condition.getPort()) {
			query.addCriteria(Criteria.where("port").is(condition.getPort()));
		}
		if (!Utils.isEmpty(condition.getStatus())) {
			query.addCriteria(Criteria.where("status").is(condition.getStatus()));
		}
		if (!Utils.isEmpty(condition.getLocation())) {
			query.addCriteria(Criteria.where("location").regex(".*?"+escapeSpecialWord(condition.getLocation())+".*", "i"));
		}
		return this.getMongoTemplate().count(query, Probe.class);
	}

	@Override
	public List<Probe> selectProbeByConditions(ServiceInfoDto condition, Integer pageNo, Integer pageSize) {
		Query query = new Query(Criteria.where("_id").in(condition.getIds()));
		if (!Utils.isEmpty(condition.getName())) {
			query.addCriteria(Criteria.where("probeName").regex(".*?"+escapeSpecialWord(condition.getName())+".*", "i"));
		}
		if (!Utils.isEmpty(condition.getIp())) {
			query.addCriteria(Criteria.where("ip").regex(".*?"+escapeSpecialWord(condition.getIp())+".*", "i"));
		}
		if (null != condition.getPort()) {
			query.addCriteria(Criteria.where("port").is(condition.getPort()));
		}
		if (!Utils.isEmpty(condition.getStatus())) {
			query.addCriteria(Criteria.where("status").is(condition.getStatus()));
		}
		if (!Utils.isEmpty(condition.getLocation())) {
			query.addCriteria(Criteria.where("location").regex(".*?"+escapeSpecialWord(condition.getLocation())+".*", "i"));
		}
		// Unlike queryProbeWithPage, paging here is always applied. pageNo is 1-based and both
		// arguments must be non-null, and a pageNo of 0 makes PageRequest reject the resulting
		// negative index.
		query.with(PageRequest.of(pageNo - 1, pageSize));
		return this.getMongoTemplate().find(query, Probe.class);
	}

	@Override
	public List<Probe> queryDV7UpgradeProbe() {
		Query query = new Query();
		// Selects the probes whose source field equals DView7 exactly.
		query.addCriteria(Criteria.where("source").is("DView7"));
		return this.getMongoTemplate().find(query, Probe.class);
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Deletes every probe whose id starts with 000000- and ends with -000000, ignoring case.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		this.getMongoTemplate().remove(query, Probe.class);
	}

	@Override
	public List<Probe> selectByIp(String ip) {
		Query query = new Query();
		// An empty IP adds no filter, so every probe is returned.
		if(!Utils.isEmpty(ip)) {
			query.addCriteria(Criteria.where("ip").is(ip));
		}
		return this.getMongoTemplate().find(query, Probe.class);
	}

	@Override
	public List<Probe> queryByIds(List<String> ids, String... fields) {
		Query query = new Query();
		// An empty id list adds no filter, so every probe is returned. Named fields limit each
		// document to those fields plus _id, which MongoDB includes unless it is excluded. Empty
		// field names are skipped.
		if(!Utils.isEmpty(ids)) {
			query.addCriteria(Criteria.where("_id").in(ids));
		}
		if(null != fields && fields.length > 0) {
			for(String field : fields) {
				if(!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return this.getMongoTemplate().find(query, Probe.class);
	}

	@Override
	public String queryLocalProbeId() {
		Query query = new Query();
		// Looks for a probe whose id begins with LocalProbe-, in any case, and fetches only _id.
		// If no such probe is stored, the plain string LocalProbe is returned instead.
		query.addCriteria(Criteria.where("_id").regex("^LocalProbe-.*?$", "i"));
		query.fields().include("_id");
		Probe probe = this.getMongoTemplate().findOne(query, Probe.class);
		return probe == null ? "LocalProbe" : probe.getProbeId();
	}

	@Override
	public Probe queryById(String probeId, String... fields) {
		// An empty id returns null without querying the database.
		if(Utils.isEmpty(probeId)) {
			return null;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(probeId));
		if(null != fields && fields.length > 0) {
			for(String field : fields) {
				if(!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return this.getMongoTemplate().findOne(query, Probe.class);
	}

}
