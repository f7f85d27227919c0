/*
 * Implements NetworkPersistence on MongoDB as a Spring component, mixing three access paths: the
 * base class's generic insert, delete, select and update helpers; Query objects run through the
 * inherited MongoTemplate against the Network entity; and raw distinct or aggregation calls
 * against the collection named DView8_Network. Most filters are added only when their argument is
 * non-empty, so an absent argument widens the result, while a few methods return null or zero
 * early instead. Optional field names become inclusion projections. Sort order is fixed per
 * method: networkName ascending for probe lookups, updateTime or createTime descending for
 * listings.
 */
package com.drarano.dview8.database.repository.network.mongodb;

import com.drarano.dview8.common.model.network.Network;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.network.NetworkPersistence;
import com.mongodb.client.DistinctIterable;
import com.mongodb.client.MongoCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Field;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * Network的等值类型MongoDB存储
 *
 */
@Component
public class NetworkMongoDB extends DViewPersistenceMongoDB<Network, String>
		implements NetworkPersistence {

	@Override
	public void createNetwork(Network network) {
		super.insert(network);
	}

	@Override
	public void deleteNetworkById(String networkId) {
		super.deleteById(networkId);
	}

	@Override
	public void updateNetworkById(Network network) {
		// bean2Map turns the whole bean into a field map, and updateById applies it to the
		// document whose id is the network's networkId, so that id must be set before calling.
		Map<String, Object> updateFields = super.bean2Map(network);
		super.updateById(network.getNetworkId(), updateFields);
	}

	@Override
	public Network queryNetworkById(String networkId) {
		return super.selectById(networkId);
	}

	@Override
	public List<Network> queryAll() {
		return super.selectAll();
	}

	/**
	 * Matches site exactly; an empty site adds no criteria and every network is returned. The
	 * filter is the same as in selectAllBySiteName.
	 */
	@Override
	public List<Network> selectAllBySite(String site) {
		Query query = new Query();
		if (!Utils.isEmpty(site)) {
			query.addCriteria(Criteria.where("site").is(site));
		}
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public void createNetworks(List<Network> networks) {
		super.batchInsert(networks);

	}

	@Override
	public List<Network> queryAllByNetworkNameAndSite(String siteId, String networkName) {
		Query query = new Query();
		// These are null checks rather than emptiness checks: an empty string is still used as an
		// exact-match value, while null drops that filter.
		if (networkName != null) {
			query.addCriteria(Criteria.where("networkName").is(networkName));
		}
		if (siteId != null) {
			query.addCriteria(Criteria.where("siteId").is(siteId));
		}
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public List<String> selectAllSites() {
		List<String> result = new ArrayList<String>();
		// Distinct reads the raw collection by name, so the list holds each different site value
		// once, in the order the driver returns them.
		DistinctIterable<String> re = getMongoTemplate()
				.getCollection("DView8_Network")
				.distinct("site", String.class);
		MongoCursor<String> iterator = re.iterator();
		while(iterator.hasNext()) {
			result.add(iterator.next());
		}
		return result;
	}

	@Override
	public List<Network> queryBySiteType(List<String> readAuthority, String siteType, String networkName,
			String discoveryRange, Boolean autoManaged, Integer pageIndex, Integer pageSize) {
		Query query = new Query();
		// Each text filter is a case-insensitive substring match. Pattern.quote makes the input
		// literal, so siteType "a.b" matches "XA.BY" but not "aXb".
		if(!Utils.isEmpty(siteType)) {
			query.addCriteria(Criteria.where("site").regex(".*?" + Pattern.quote(siteType) + ".*","i"));
		}
		if(!Utils.isEmpty(networkName)) {
			query.addCriteria(Criteria.where("networkName").regex(".*?" + Pattern.quote(networkName) + ".*","i"));
		}
		if(!Utils.isEmpty(discoveryRange)) {
			// The dotted path reaches into discoveryScope.discoveryRanges; if that holds an array,
			// MongoDB matches when any element's value matches.
			query.addCriteria(Criteria.where("discoveryScope.discoveryRanges.value").regex(".*?" + Pattern.quote(discoveryRange) + ".*","i"));
		}
		if (autoManaged != null) {
			query.addCriteria(Criteria.where("autoManaged").is(autoManaged));
		}
		// A null readAuthority means no restriction; a non-null list limits results to those
		// network ids, so an empty list yields no networks.
		if (readAuthority != null) {
			query.addCriteria(Criteria.where("_id").in(readAuthority));
		}
		query.with(new Sort(Sort.Direction.DESC, "updateTime"));
		// pageIndex is 1-based: pageIndex 2 with pageSize 20 becomes page 1 of Spring's 0-based
		// PageRequest, which skips 20 and returns up to 20. Both must be non-null, and a pageIndex
		// or pageSize below 1 makes PageRequest.of throw.
		query.with(PageRequest.of((pageIndex - 1), pageSize));
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public List<Network> selectAllBySiteId(String siteId) {
		Query query = new Query();
		if (!Utils.isEmpty(siteId)) {
			query.addCriteria(Criteria.where("siteId").is(siteId));
		}
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public List<String> selectAllSiteIds() {
		List<String> result = new ArrayList<String>();
		DistinctIterable<String> re = getMongoTemplate()
				.getCollection("DView8_Network")
				.distinct("siteId", String.class);
		MongoCursor<String> iterator = re.iterator();
		while(iterator.hasNext()) {
			result.add(iterator.next());
		}
		return result;
	}

	@Override
	public List<Network> selectAllBySiteName(String site) {
		Query query = new Query();
		if (!Utils.isEmpty(site)) {
			query.addCriteria(Criteria.where("site").is(site));
		}
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public List<Network> queryAllByProbeId(String probeId, List<String> networkIds) {
		Query query = new Query();
		if (!Utils.isEmpty(networkIds)) {
			query.addCriteria(Criteria.where("_id").in(networkIds));
		}
		// probeId is always applied, even when null; a null value matches networks whose probeId
		// is null or absent.
		query.addCriteria(Criteria.where("probeId").is(probeId));
		query.with(new Sort(Sort.Direction.ASC, "networkName"));
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public List<Network> queryAllByPrimaryProbeId(String probeId) {
		Query query = new Query();
		// Only the primary role is checked; queryAllByStandbyProbeId is the standby counterpart,
		// and both sort by networkName.
		query.addCriteria(Criteria.where("primaryProbeId").is(probeId));
		query.with(new Sort(Sort.Direction.ASC, "networkName"));
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public List<Network> queryAllByStandbyProbeId(String probeId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("standbyProbeId").is(probeId));
		query.with(new Sort(Sort.Direction.ASC, "networkName"));
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public List<Network> selectAllBySiteNames(List<String> sites, String... fileds) {
		Query query = new Query();
		if (!Utils.isEmpty(sites)) {
			query.addCriteria(Criteria.where("site").in(sites));
		}
		// Blank names are skipped; with no usable name the full documents are returned.
		if (fileds != null && fileds.length > 0) {
			for (String item : fileds) {
				if (!Utils.isEmpty(item)) {
					query.fields().include(item);
				}
			}
		}
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public List<String> selectAllNetworkIds() {
		List<String> result = new ArrayList<String>();
		// Reads every _id straight from the collection without loading Network objects.
		DistinctIterable<String> re = getMongoTemplate()
				.getCollection("DView8_Network")
				.distinct("_id", String.class);
		MongoCursor<String> iterator = re.iterator();
		while(iterator.hasNext()) {
			result.add(iterator.next());
		}
		return result;
	}

	@Override
	public List<Network> selectAllNetworksByNetworkIds(List<String> networkIds) {
		Query query = new Query();
		// Only null skips the filter; an empty list still adds an $in with no values and matches
		// nothing, unlike the emptiness checks elsewhere.
		if(networkIds != null) {
			query.addCriteria(Criteria.where("_id").in(networkIds));
		}
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public List<Network> queryAllByPrimaryProbeIdAndStandbyProbeId(List<String> probeIds) {
		Query query = new Query();
		// A network matches when either its primary or its standby probe is in the list; an empty
		// list returns all networks.
		if (!Utils.isEmpty(probeIds)) {
			query.addCriteria(
					new Criteria().orOperator(Criteria.where("primaryProbeId").in(probeIds), Criteria.where("standbyProbeId").in(probeIds)));
		}
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public List<Network> selectAllByPrimaryProbeIdOrStandbyProbeId(String probeId, List<String> networkIds) {
		Query query = new Query();
		// The probe condition and the id list are ANDed, and each is dropped when empty.
		if (!Utils.isEmpty(probeId)) {
			query.addCriteria(new Criteria().orOperator(Criteria.where("primaryProbeId").is(probeId),
					Criteria.where("standbyProbeId").is(probeId)));
		}
		if (!Utils.isEmpty(networkIds)) {
			query.addCriteria(Criteria.where("_id").in(networkIds));
		}
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public Long countSiteByNetwork(List<String> networkIds) {
		// Matches the given networks and groups them by site, so the count is the number of
		// distinct sites: networks in sites A, A and B give 2. Networks with no site fall into one
		// null group, which is also counted.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(Criteria.where("_id").in(networkIds)),
				Aggregation.group("site")
				);
		AggregationResults<Map> re = getMongoTemplate().aggregate(agg, Network.class, Map.class);
		return (long) re.getMappedResults().size();
	}

	@Override
	public List<String> selectSiteNameByNetwork(List<String> networkIds) {
		List<String> result = new ArrayList<String>();
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(Criteria.where("_id").in(networkIds)),
				Aggregation.group("site")
				);
		AggregationResults<Map> re = getMongoTemplate().aggregate(agg, Network.class, Map.class);
		Iterator<Map> iterator = re.iterator();
		while(iterator.hasNext()) {
			// Each group's _id holds the grouped site value, turned into a string.
			result.add(iterator.next().get("_id").toString());
		}
		return result;
	}
	
	
	@Override
	public String queryProbeIdByNetworkId(String networkId) {
		String result = null;
		// Projects only probeId; null comes back when the id is empty or no network has it.
		Network network = this.queryById(networkId, Arrays.asList("probeId"));
		if (null != network) {
			result = network.getProbeId();
		}
		return result;
	}

   @Override
	public List<Network> selectAllBySiteIds(List<String> siteIds) {
		Query query = new Query();
		// There is no emptiness guard here: the list is always applied as an $in filter.
		query.addCriteria(Criteria.where("siteId").in(siteIds));
		return getMongoTemplate().find(query, Network.class);
	}

   @Override
	public List<String> selectNetworkIdsBySiteId(String siteId) {
		List<String> result = new ArrayList<String>();
		// The pipeline projects just _id, so only ids travel back, and each is converted to a
		// String.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(Criteria.where("siteId").is(siteId)),
				Aggregation.project("_id")
				);
		AggregationResults<Map> re = getMongoTemplate().aggregate(agg, "DView8_Network", Map.class);
		Iterator<Map> iterator = re.iterator();
		while(iterator.hasNext()) {
			result.add(iterator.next().get("_id").toString());
		}
		return result;
	}

	@Override
	public List<String> selectNetworkIdsBySiteIds(List<String> siteIds) {
		List<String> result = new ArrayList<String>();
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(Criteria.where("siteId").in(siteIds)),
				Aggregation.project("_id")
				);
		AggregationResults<Map> re = getMongoTemplate().aggregate(agg, "DView8_Network", Map.class);
		Iterator<Map> iterator = re.iterator();
		while(iterator.hasNext()) {
			result.add(iterator.next().get("_id").toString());
		}
		return result;
	}

	@Override
	public long countBySiteId(String siteId) {
		Query query = new Query();
		// An empty siteId returns 0 instead of counting all networks.
		if (!Utils.isEmpty(siteId)) {
			query.addCriteria(Criteria.where("siteId").is(siteId));
			return getMongoTemplate().count(query, Network.class);
		}
		return 0L;
	}

	@Override
	public Long countBySiteType(List<String> readAuthority, String siteType, String networkName, String discoveryRange,
			Boolean autoManaged) {
		Query query = new Query();
		if(!Utils.isEmpty(siteType)) {
			query.addCriteria(Criteria.where("site").regex(".*?" + Pattern.quote(siteType) + ".*","i"));
		}
		if(!Utils.isEmpty(networkName)) {
			query.addCriteria(Criteria.where("networkName").regex(".*?" + Pattern.quote(networkName) + ".*","i"));
		}
		if(!Utils.isEmpty(discoveryRange)) {
			query.addCriteria(Criteria.where("discoveryScope.discoveryRanges.value").regex(".*?" + Pattern.quote(discoveryRange) + ".*","i"));
		}
		if (autoManaged != null) {
			query.addCriteria(Criteria.where("autoManaged").is(autoManaged));
		}
		if (readAuthority != null) {
			query.addCriteria(Criteria.where("_id").in(readAuthority));
		}
		query.with(new Sort(Sort.Direction.DESC, "updateTime"));
		return getMongoTemplate().count(query, Network.class);
	}

	@Override
	public List<String> selectNetworkIdsBySiteIdsAndProbeId(List<String> siteIds, String probeId) {
		List<String> result = new ArrayList<String>();
		Criteria criteria = new Criteria();
		criteria = Criteria.where("siteId").in(siteIds);
		// The match requires siteId in siteIds and either primaryProbeId or standbyProbeId equal
		// to probeId; the probeId field itself is not consulted.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria.andOperator(
						new Criteria().orOperator(Criteria.where("primaryProbeId").is(probeId), Criteria.where("standbyProbeId").is(probeId))
						)),
				Aggregation.project("_id")
				);
		AggregationResults<Map> re = getMongoTemplate().aggregate(agg, "DView8_Network", Map.class);
		Iterator<Map> iterator = re.iterator();
		while(iterator.hasNext()) {
			result.add(iterator.next().get("_id").toString());
		}
		return result;
	}

	@Override
	public void updateNetwork(String networkId, Map<String, Object> map) {
		Query query = Query.query(Criteria.where("_id").is(networkId));
		Update update = new Update();
		// Only these three keys are copied and any other entry in the map is ignored. Because
		// containsKey is used, a key mapped to null sets the field to null.
		if (map.containsKey("taskId")) {
			update.set("taskId", map.get("taskId"));
		}
		if (map.containsKey("discoveryState")) {
			update.set("discoveryState", map.get("discoveryState"));
		}
		if (map.containsKey("latestDiscoveryTime")) {
			update.set("latestDiscoveryTime", map.get("latestDiscoveryTime"));
		}
		// updateFirst changes at most one document, the one with this _id.
		super.updateFirst(query, update, Network.class);
	}

	@Override
	public List<Network> queryNetworksByNetworkIds(List<String> networkIds, String... fileds) {
		Query query = new Query();
		// Null networkIds lists every network, while an empty list matches none.
		if (networkIds != null) {
			query.addCriteria(Criteria.where("_id").in(networkIds));
		}
		if (fileds != null) {
			for(int i = 0; i < fileds.length; i++) {
				String filed = fileds[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}
		// Results are ordered newest first by createTime.
		query.with(new Sort(Sort.Direction.DESC, "createTime"));
		return getMongoTemplate().find(query, Network.class);
	}

	@Override
	public Network queryOneNetwork(String... fileds) {
		// No criteria are added, so this returns the first network the collection yields,
		// projected to the requested fields, or null if the collection is empty.
		Query query = new Query();
		if (fileds != null) {
			for (int i = 0; i < fileds.length; i++) {
				String filed = fileds[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}
		return getMongoTemplate().findOne(query, Network.class);
	}

	@Override
	public Network selectSimpleNetworkById(String networkId) {
		// Only null returns early; an empty string still runs the query.
		if (networkId == null) {
			return null;
		}
		// The projection keeps only identity, site and probe fields, so the other properties of
		// the returned Network stay unset.
		List<String> fields = new ArrayList<String>();
		fields.add("networkId");
		
		fields.add("networkName");
		
		fields.add("siteId");
		fields.add("site");
		
		fields.add("probeId");
		fields.add("primaryProbeId");
		fields.add("standbyProbeId"); 
		Query query = new Query();
		// This filters on the networkId property, while queryById filters on _id.
		query.addCriteria(Criteria.where("networkId").is(networkId));
		Field findFields = query.fields();
		fields.forEach(findFields::include);
		return getMongoTemplate().findOne(query, Network.class);
	}

	@Override
	public Network queryById(String networkId, List<String> fields) {
		// An empty id returns null without a database call; blank entries in fields are skipped,
		// and an empty fields list returns the whole document.
		if (Utils.isEmpty(networkId)) {
			return null;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(networkId));
		if (!Utils.isEmpty(fields)) {
			for (String item : fields) {
				if (Utils.isEmpty(item)) {
					continue;
				}
				query.fields().include(item);
			}
		}
		return getMongoTemplate().findOne(query, Network.class);
	}
	
	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Deletes every network whose _id has the form 000000-<anything>-000000, ignoring case.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, Network.class);
	}

	@Override
	public void updateProbeId(List<String> networkIds, String probeId) {
		// updateMulti sets probeId on every listed network in one write; primaryProbeId and
		// standbyProbeId are left as they are.
		Query query = Query.query(Criteria.where("_id").in(networkIds));
		Update update = new Update();
		update.set("probeId", probeId);
		super.updateMulti(query, update, Network.class);
	}

	@Override
	public List<Network> queryByProbeId(String probeId, String... fileds) {
		// An empty probeId returns null, not an empty list, so callers must check for null.
		if (Utils.isEmpty(probeId)) {
			return null;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("probeId").is(probeId));
		if (fileds != null && fileds.length > 0) {
			for (String item : fileds) {
				if (!Utils.isEmpty(item)) {
					query.fields().include(item);
				}
			}
		}
		return getMongoTemplate().find(query, Network.class);
	}
}
