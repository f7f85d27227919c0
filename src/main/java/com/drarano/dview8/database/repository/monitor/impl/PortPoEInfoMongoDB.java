/*
 * Persists and queries per-port PoE records (deviceId, portIndex, power, current, status) through
 * the MongoTemplate inherited from DViewPersistenceMongoDB. Plain finds serve lookups by device,
 * port, status and id lists, optionally restricted to chosen fields. Aggregation pipelines rank
 * devices or ports by power or current for top-N views, renaming the group key _id to deviceId
 * where results are grouped. Batch insert and update are delegated to the base class, and a paging
 * method applies caller-supplied sort keys.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.PortPoEInfo;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.PortPoEInfoPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

import org.bson.types.ObjectId;
import org.springframework.data.domain.PageRequest;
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
public class PortPoEInfoMongoDB extends DViewPersistenceMongoDB<PortPoEInfo, ObjectId> implements PortPoEInfoPersistence {
	@Override
	public List<PortPoEInfo> adds(List<PortPoEInfo> list)
	{
		// Insertion is handed entirely to the base class batchInsert, and its returned list is
		// passed back unchanged.
		return super.batchInsert(list);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds){
		Query query = new Query();
		// Removes every PoE record whose deviceId is in the list and returns MongoDB's deleted
		// count.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = this.getMongoTemplate().remove(query,PortPoEInfo.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public List<PortPoEInfo> queryPoeInfoByDeviceId(String deviceId){
		Criteria criteria = new Criteria();
		// With a null or empty deviceId the criteria stays empty, so the query matches every PoE
		// record in the collection.
		if(!Utils.isEmpty(deviceId)){
			criteria = Criteria.where("deviceId").is(deviceId);
		}
		Query query = new Query();
		query.addCriteria(criteria);
		List<PortPoEInfo> list = this.getMongoTemplate().find(query,PortPoEInfo.class);
		return list;
	}

	//按设备统计功率大于0的端口数
	@Override
	public List<Map<String, Object>> countPoeByPdDevice(List<String> deviceIds, Integer topN) {
		List<Map<String,Object>> rs = new ArrayList<>();
		// Pipeline keeps ports of the listed devices with power above zero, counts them per device
		// into devicesNum, and keeps the topN highest; e.g. a device whose ports have powers 5, 0
		// and 3 gets devicesNum 2. topN must be non-null, as it is unboxed for the limit stage.
		Aggregation aggregation1 = Aggregation.newAggregation(
				Aggregation.match(new Criteria("deviceId").in(deviceIds)),
				Aggregation.match(new Criteria("power").gt(new Double(0))),
				Aggregation.group("deviceId").count().as("devicesNum"),
				Aggregation.sort(new Sort(Direction.DESC, "devicesNum")),
				Aggregation.limit(topN)
		).withOptions(Aggregation.newAggregationOptions().build());
		AggregationResults<Map> values = this.getMongoTemplate().aggregate(aggregation1, PortPoEInfo.class, Map.class);

		Map<String,Object> obj = null;
		for(Iterator<Map> iterator = values.iterator();iterator.hasNext();){
			obj = iterator.next();
			// The group stage puts the device id in _id, so it is copied to deviceId and _id
			// dropped before the map is returned.
			obj.put("deviceId", obj.get("_id"));
			obj.remove("_id");
			rs.add(obj);
		}
		return rs;
	}

	@Override
	public List<Map<String, Object>> countPoeByCurrentDevice(List<String> deviceIds, Integer topN) {
		List<Map<String,Object>> rs = new ArrayList<>();
		// No grouping here: whole port documents of the listed devices are ranked by current,
		// highest first, and the first topN are returned with their own _id left in place.
		Aggregation aggregation1 = Aggregation.newAggregation(
				Aggregation.match(new Criteria("deviceId").in(deviceIds)),
				Aggregation.sort(new Sort(Direction.DESC,"current")),
				Aggregation.limit(topN)
		).withOptions(Aggregation.newAggregationOptions().build());
		AggregationResults<Map> values = this.getMongoTemplate().aggregate(aggregation1, PortPoEInfo.class, Map.class);

		Map<String,Object> obj = null;
		for(Iterator<Map> iterator = values.iterator();iterator.hasNext();){
			obj = iterator.next();
			rs.add(obj);
		}
		return rs;
	}
	@Override
	public List<Map<String, Object>> countPoeByPowerDevice(List<String> deviceIds, Integer topN) {
		List<Map<String,Object>> rs = new ArrayList<>();
		// Sums power over all ports of each device into powerTotal and keeps the topN devices with
		// the largest total; e.g. ports at 4.5 and 2.0 give powerTotal 6.5.
		Aggregation aggregation1 = Aggregation.newAggregation(
				Aggregation.match(new Criteria("deviceId").in(deviceIds)),
				Aggregation.group("deviceId").sum("power").as("powerTotal"),//sum
				Aggregation.sort(new Sort(Direction.DESC,"powerTotal")),
				Aggregation.limit(topN)
		).withOptions(Aggregation.newAggregationOptions().build());
		AggregationResults<Map> values = this.getMongoTemplate().aggregate(aggregation1, PortPoEInfo.class, Map.class);

		Map<String,Object> obj = null;
		for(Iterator<Map> iterator = values.iterator();iterator.hasNext();){
			obj = iterator.next();
			obj.put("deviceId", obj.get("_id"));
			obj.remove("_id");
			rs.add(obj);
		}
		return rs;

	}

	@Override
	public List<Integer> queryPoePortsByDeviceId(String deviceId) {
		Criteria criteria = new Criteria();
		// An empty deviceId leaves the match stage without conditions, so port indexes of every
		// record are returned.
		if(!Utils.isEmpty(deviceId)){
			criteria = Criteria.where("deviceId").is(deviceId);
		}
		ArrayList<AggregationOperation> operations = new ArrayList<>();
		operations.add(Aggregation.match(criteria));
		operations.add(Aggregation.project("portIndex"));

		Aggregation aggregation = Aggregation.newAggregation(operations);

		List<Integer> portLists = new ArrayList<Integer>();
		AggregationResults<Map> results = this.getMongoTemplate().aggregate(aggregation, PortPoEInfo.class, Map.class);
		List<Map> listMap = results.getMappedResults();
		if(listMap != null){
			for(Map map : listMap){
				// Each projected document must carry portIndex; its string form is parsed so that
				// numeric types stored in MongoDB all come back as Integer.
				portLists.add(Integer.valueOf(map.get("portIndex").toString()));
			}
		}
		return portLists;
	}

	@Override
	public List<Map<String, Object>> countPortPoeByPowerDevice(List<String> deviceIds, Integer topN) {
		List<Map<String,Object>> rs = new ArrayList<>();
		Aggregation aggregation1 = Aggregation.newAggregation(
				Aggregation.match(new Criteria("deviceId").in(deviceIds)),
				Aggregation.sort(new Sort(Direction.DESC,"power")),
				Aggregation.limit(topN)
		).withOptions(Aggregation.newAggregationOptions().build());
		AggregationResults<Map> values = this.getMongoTemplate().aggregate(aggregation1, PortPoEInfo.class, Map.class);

		Map<String,Object> obj = null;
		for(Iterator<Map> iterator = values.iterator();iterator.hasNext();){
			obj = iterator.next();
			rs.add(obj);
		}
		return rs;
	}
	
	/**
	 * PoE端口信息 分页
	 */
	@Override
	public PageUtils<PortPoEInfo> pagePortPoEInfos(Map<String,Object> map){
		
		PageUtils<PortPoEInfo> pages = new PageUtils();
		Query query = new Query();
		// Only deviceId, pageNo, pageSize and sorts are read from the map; pageNo and pageSize
		// must be Integer values because they are cast to int.
		if(map != null && map.get("deviceId") != null){
			query.addCriteria(Criteria.where("deviceId").is((String)map.get("deviceId")));
		}
		
		int pageNo = 1;
		int pageSize = 10;
		if(map != null && map.get("pageNo") != null && (int)map.get("pageNo") > 0){
			pageNo = (int)map.get("pageNo");
		}
		if(map != null && map.get("pageSize") != null && (int)map.get("pageSize") > 0){
			pageSize = (int)map.get("pageSize");
		}
		// pageNo is one-based while PageRequest is zero-based, so pageNo 3 with pageSize 20 skips
		// 40 records and returns the next 20; missing or non-positive values fall back to page 1
		// of 10.
		query.with(PageRequest.of(pageNo-1, pageSize));


		List<Order> orderList = new ArrayList<Order>();
		if(map != null && map.get("sorts") != null){
			Map<String, String> sorts = (Map<String, String>)map.get("sorts");
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Only a value equal to "ASC" ignoring case sorts ascending; any other value sorts
				// that key descending, and keys take priority in the map's iteration order.
				if("ASC".equalsIgnoreCase(value)){
					order = new Order(Direction.ASC, key);
				}else{
					order = new Order(Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		}else {
			// Without a sorts entry, pages are ordered by portIndex ascending.
			query.with(new Sort(Sort.Direction.ASC,"portIndex"));
		}
		
		// The total is read from the same query that carries the device filter and paging, then
		// stored with the fetched page.
		int count = (int) this.getMongoTemplate().count(query, PortPoEInfo.class);
		if (count == 0) {
			pages.setTotal(0);
			pages.setContent(new ArrayList<>());
		} 
		
		List<PortPoEInfo> list = this.getMongoTemplate().find(query, PortPoEInfo.class);
		pages.setTotal(count);
		pages.setContent(list);
		
		return pages;
	}

	@Override
	public PortPoEInfo queryPoeInfoByDeviceIdAndPort(String deviceId, Integer portIndex) {
		Query query = new Query();
		// Each filter is added only when its argument is given, so with neither set findOne
		// returns an arbitrary PoE record, or null for an empty collection.
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}

		if (portIndex != null) {
			query.addCriteria(Criteria.where("portIndex").is(portIndex));
		}
		return this.getMongoTemplate().findOne(query, PortPoEInfo.class);
	}
	
	@Override
	public void updatePortPoeInfos(List<PortPoEInfo> list){
		
		// 批量更新
		super.batchUpdateById(list);
	}

	@Override
	public void removeMigrationData() {
		// This pattern is applied to _id, unlike the temperature repositories, which apply it to
		// deviceId.
		Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		this.getMongoTemplate().remove(query,PortPoEInfo.class);
	}

	@Override
	public List<PortPoEInfo> selectPoeInfoByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// Returns full PoE records of all listed devices in server order.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		List<PortPoEInfo> list = this.getMongoTemplate().find(query,PortPoEInfo.class);
		return list;
	}


	@Override
	public List<PortPoEInfo> queryPoeInfoByDeviceIds(List<String> deviceIds, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		// Non-empty field names become an inclusion projection so only those fields are loaded;
		// with no usable names every field is returned.
		if(null != fields && fields.length > 0){
			for(String field : fields){
				if(!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
		List<PortPoEInfo> list = this.getMongoTemplate().find(query,PortPoEInfo.class);
		return list;
	}

	@Override
	public List<PortPoEInfo> queryPoeInfoByDeviceIdAndStatus(String deviceId, String status, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		if(!Utils.isEmpty(status)){
			// Pattern.quote escapes regex characters and the anchors force a whole-value match, so
			// status "on" matches "ON" but not "online".
			query.addCriteria(Criteria.where("status").regex("^" + Pattern.quote(status) + "$", "i"));
		}
		if(null != fields && fields.length > 0){
			for(String field : fields){
				if(!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
		List<PortPoEInfo> list = this.getMongoTemplate().find(query,PortPoEInfo.class);
		return list;
	}

	@Override
	public List<PortPoEInfo> queryPoeInfoByDeviceIdAndPorts(List<String> deviceIds, List<Integer> ports) {
		// deviceIds and ports are paired by index, so ports must be at least as long as deviceIds;
		// e.g. devices [A, B] with ports [1, 2] match (A, 1) or (B, 2), never (A, 2).
		int count = deviceIds.size();
		Criteria[] criterias = new Criteria[count];
		for(int i = 0; i < count; i++){
			String deviceId = deviceIds.get(i);
			Integer port = ports.get(i);
			Criteria cr = Criteria.where("deviceId")
					.is(deviceId)
					.and("portIndex")
					.is(port);
			criterias[i] = cr;
		}
		Query query = new Query();
		Criteria cr =new Criteria();
		// The per-pair criteria are joined with $or, so a record is returned when it matches any
		// one device and port pair.
		cr.orOperator(criterias);
		query.addCriteria(cr);
		List<PortPoEInfo> list = this.getMongoTemplate().find(query,PortPoEInfo.class);
		return list;
	}
}
