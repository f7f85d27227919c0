/*
 * Implements ActiveDirectory storage on MongoDB, adding filtered queries built with Spring Data
 * Query and Criteria to the id-based operations inherited from DViewPersistenceMongoDB. A filter
 * is added only when its argument is non-empty, or non-null for port, so omitted arguments widen
 * the match. The single-record lookup matches server and domain exactly. The paged list and its
 * count match them as case-insensitive substrings with the same criteria, so the page and the
 * total agree.
 */
package com.drarano.dview8.database.repository.user.mongodb;

import com.drarano.dview8.common.model.user.ActiveDirectory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.user.ActiveDirectoryPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ActiveDirectoryMongoDB extends DViewPersistenceMongoDB<ActiveDirectory, String> implements ActiveDirectoryPersistence {
	@Override
	public void updateActiveDirectory(ActiveDirectory ad) {
		// Converts the whole bean to a field map with the base class and updates the stored record
		// that has the bean's id.
		super.updateById(ad.getId(), super.bean2Map(ad));
	}

	@Override
	public ActiveDirectory selectActiveDirectory(String orgId, String server, Integer port, String domain) {
		Query query = new Query();
		if(!Utils.isEmpty(orgId)) {
			query.addCriteria(Criteria.where("orgId").is(orgId));
		}
		if(!Utils.isEmpty(server)) {
			query.addCriteria(Criteria.where("server").is(server));
		}
		if(null != port) {
			query.addCriteria(Criteria.where("port").is(port));
		}
		if(!Utils.isEmpty(domain)) {
			query.addCriteria(Criteria.where("domain").is(domain));
		}

		// findOne returns null when nothing matches; if every argument is empty the query has no
		// criteria and any record may be returned.
		return super.getMongoTemplate().findOne(query, ActiveDirectory.class);
	}

	@Override
	public List<ActiveDirectory> selectActiveDirectory(String orgId, String server, Integer port, String domain,
                                                       Integer pageNo, Integer pageSize, Map<String, String> sort) {
		Query query = new Query();
		if(!Utils.isEmpty(orgId)) {
			query.addCriteria(Criteria.where("orgId").is(orgId));
		}
		if(!Utils.isEmpty(server)) {
			// Case-insensitive substring match on the escaped input, so a server value "dc"
			// matches a stored "Main-DC".
			query.addCriteria(Criteria.where("server").regex(".*?" + super.escapeSpecialWord(server) + ".*", "i"));
		}
		if(null != port) {
			query.addCriteria(Criteria.where("port").is(port));
		}
		if(!Utils.isEmpty(domain)) {
			query.addCriteria(Criteria.where("domain").regex(".*?" + super.escapeSpecialWord(domain) + ".*", "i"));
		}
		
		// PageRequest pages are zero-based, so pageNo 1 with pageSize 20 gives records 0 to 19.
		// Null pageNo or pageSize fails on unboxing, and pageNo below 1 makes PageRequest throw.
		query.with(PageRequest.of(pageNo - 1, pageSize));

		List<Order> orderList =new ArrayList<>();
		// sorting by "server" is done on the "ipAlias" field
		if(sort.containsKey("server")) {
			sort.put("ipAlias", sort.get("server"));
			sort.remove("server");
		}
		// Each entry becomes one Order: only "ASC" in any case sorts ascending, and any other
		// value, null included, sorts descending; e.g. {name: "asc", port: "x"} gives name
		// ascending, port descending.
		Iterator<Entry<String, String>> it = sort.entrySet().iterator();
		Order order = null;
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			if("ASC".equalsIgnoreCase(value)) {
				order = new Order(Sort.Direction.ASC, key);
			} else {
				order = new Order(Sort.Direction.DESC, key);
			}
			orderList.add(order);
		}
		query.with(Sort.by(orderList));
        return super.getMongoTemplate().find(query, ActiveDirectory.class);
	}

	@Override
	public Long countActiveDirectory(String orgId, String server, Integer port, String domain) {
		Query query = new Query();
		if(!Utils.isEmpty(orgId)) {
			query.addCriteria(Criteria.where("orgId").is(orgId));
		}
		if(!Utils.isEmpty(server)) {
			query.addCriteria(Criteria.where("server").regex(".*?" + super.escapeSpecialWord(server) + ".*", "i"));
		}
		if(null != port) {
			query.addCriteria(Criteria.where("port").is(port));
		}
		if(!Utils.isEmpty(domain)) {
			query.addCriteria(Criteria.where("domain").regex(".*?" + super.escapeSpecialWord(domain) + ".*", "i"));
		}
        // Same filters as the paged list but without paging or sort, so it gives the pager's
        // total.
        return super.getMongoTemplate().count(query, ActiveDirectory.class);
	}

	@Override
	public List<ActiveDirectory> selectAll(String orgId) {
		Query query = new Query();
		if(!Utils.isEmpty(orgId)) {
			query.addCriteria(Criteria.where("orgId").is(orgId));
		}
        // A null or empty orgId returns every ActiveDirectory record.
        return super.getMongoTemplate().find(query, ActiveDirectory.class);
	}
}
