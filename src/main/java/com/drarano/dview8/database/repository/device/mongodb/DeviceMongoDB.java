/*
 * Reads and writes Device documents in MongoDB, using the MongoTemplate and batch helpers
 * inherited from DViewPersistenceMongoDB to implement DevicePersistence. Most methods follow one
 * pattern: build a Query or an aggregation from whichever optional filters are non-null or
 * non-empty, optionally limit the returned fields, add paging and sorting, then call find,
 * findOne, count or aggregate. List methods and count methods come in pairs that share their
 * filter logic, such as pageDevicesPro and pageCount through buildPageDevicesCriteria, or the
 * site-hierarchy methods through createSiteHierarchysQuery, so a total matches the pages listed.
 * Writes go through updateFirst, updateMulti or unordered bulk operations that set only named
 * fields and report how many documents changed. Most methods that take a sort map edit it in
 * place, replacing an ipAddr key with ipAlias.
 */
package com.drarano.dview8.database.repository.device.mongodb;

import com.beust.jcommander.internal.Lists;
import com.beust.jcommander.internal.Maps;
import com.beust.jcommander.internal.Sets;
import com.drarano.dview8.common.dto.device.GeneralDeviceDto;
import com.drarano.dview8.common.enums.DeviceCategoryEnum;
import com.drarano.dview8.common.enums.DeviceStatusEnum;
import com.drarano.dview8.common.model.credit.AccountCredit;
import com.drarano.dview8.common.model.credit.Credit;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.DeviceExtInfo;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.mongodb.BasicDBObject;
import com.mongodb.bulk.BulkWriteResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.LookupOperation;
import org.springframework.data.mongodb.core.query.BasicQuery;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Field;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * Spring component behind DevicePersistence. The base class is typed with Device and String, so
 * the ids passed to the inherited helpers are strings.
 */
@Component
public class DeviceMongoDB extends DViewPersistenceMongoDB<Device, String> implements DevicePersistence{

	/**
	 * Passes the whole list to the inherited batchInsert. Any ordering, validation or duplicate
	 * handling is done by that helper, not here.
	 */
	@Override
	public void createDevices(List<Device> devices) {
		super.batchInsert(devices);
	}

	/**
	 * Hands the list to the inherited batchUpdateById, which decides how each device is matched
	 * and which properties it writes.
	 */
	@Override
	public void updateDevices(List<Device> devices) {
		super.batchUpdateById(devices);
	}

	/**
	 * Removes the devices with these ids through the inherited deleteAll in a single call.
	 */
	@Override
	public void deleteDevices(List<String> ids) {
		super.deleteAll(ids);
	}

	/**
	 * Looks up one device by _id and returns null when none matches. Each non-empty name in fields
	 * becomes an inclusion projection, so only those fields are filled in the result, plus _id,
	 * which MongoDB returns unless it is excluded. When no usable field is given, the whole
	 * document is loaded.
	 */
	@Override
	public Device queryDeviceById(String id, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));
		
		// Empty or null names are skipped, so passing only empty strings has the same effect as
		// passing no fields.
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		
		return getMongoTemplate().findOne(query, Device.class);
	}

	/**
	 * Delegates to the inherited selectAll, which loads every device document without a filter.
	 */
	@Override
	public List<Device> selectAll() {
		return super.selectAll();
	}

	/**
	 * Equality on networkId; a null networkId matches only documents whose networkId is null or
	 * missing.
	 */
	@Override
	public List<Device> queryDeviceByNetworkId(String networkId) {
		return getMongoTemplate().find(new Query(Criteria.where("networkId").is(networkId)), Device.class);
	}

	/**
	 * Converts the device with the inherited bean2Map and passes the resulting field map to
	 * updateById. Which properties are written, for example whether null ones are skipped, is
	 * decided by those two helpers.
	 */
	@Override
	public void updateDeviceById(String id, Device device) {
		Map<String, Object> updateFields = super.bean2Map(device);
		
		super.updateById(id, updateFields);
	}

	/**
	 * Counts the devices that match the optional filters in condition. Each filter is added only
	 * when its key maps to a non-null value, and a null map counts the whole collection. siteName,
	 * networkId, deviceRunType, status and deviceTemId must match exactly; macAddr, ipAddr and
	 * moduleType match as substrings.
	 */
	@Override
	public long queryCount(Map<String, Object> condition) {
		Query query = new Query();
		
		if (condition != null) {
			if (condition.get("siteName") != null) {
				query.addCriteria(Criteria.where("siteName").is(condition.get("siteName")));
			}
			
			if (condition.get("networkId") != null) {
				query.addCriteria(Criteria.where("networkId").is(condition.get("networkId")));
			}
			
			if (condition.get("macAddr") != null) {
				// The leading ".*?" and trailing ".*" turn the pattern into a substring match, so
				// a moduleType value of 10 matches both 10A and X100. These three patterns carry
				// no i option, so matching here is case-sensitive.
				query.addCriteria(Criteria.where("macAddr").regex(".*?" + escapeSpecialWord(condition.get("macAddr").toString()) + ".*"));
			}
			
			if (condition.get("ipAddr") != null) {
				query.addCriteria(Criteria.where("ipAddr").regex(".*?" + escapeSpecialWord(condition.get("ipAddr").toString()) + ".*"));
			}
			
			if (condition.get("moduleType") != null) {
				query.addCriteria(Criteria.where("moduleType").regex(".*?" + escapeSpecialWord(condition.get("moduleType").toString()) + ".*"));
			}
			
			if (condition.get("deviceRunType") != null) {
				query.addCriteria(Criteria.where("deviceRunType").is(condition.get("deviceRunType")));
			}
			if (condition.get("status") != null) {
				query.addCriteria(Criteria.where("status").is(condition.get("status")));
			}
			if (condition.get("deviceTemId") != null) {
				query.addCriteria(Criteria.where("deviceTemId").is(condition.get("deviceTemId")));
			}
		}
		return getMongoTemplate().count(query, Device.class);
	}
	/**
	 * Returns one page of devices for the same kind of condition map as queryCount. Here the
	 * substring filters ignore case, and sysName and networkName can also be searched. pageNo is
	 * 1-based, and both paging arguments must be non-null and positive, because PageRequest.of
	 * rejects a negative page index or a size below one. sorts must not be null.
	 */
	@Override
	public List<Device> queryDevices(Map<String, Object> condition, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
		Query query = new Query();
		if (condition != null) {
			if (condition.get("siteName") != null) {
				query.addCriteria(Criteria.where("siteName").is(condition.get("siteName")));
			}
			
			if (condition.get("networkId") != null) {
				query.addCriteria(Criteria.where("networkId").is(condition.get("networkId")));
			}
			
			if (condition.get("macAddr") != null) {
				query.addCriteria(Criteria.where("macAddr").regex(".*?" + escapeSpecialWord(condition.get("macAddr").toString()) + ".*", "i"));
			}
			
			if (condition.get("ipAddr") != null) {
				query.addCriteria(Criteria.where("ipAddr").regex(".*?" + escapeSpecialWord(condition.get("ipAddr").toString()) + ".*", "i"));
			}
			if (condition.get("moduleType") != null) {
				query.addCriteria(Criteria.where("moduleType").regex(".*?" + escapeSpecialWord(condition.get("moduleType").toString()) + ".*", "i"));
			}
			if (condition.get("deviceRunType") != null) {
				query.addCriteria(Criteria.where("deviceRunType").is(condition.get("deviceRunType")));
			}
			if (condition.get("status") != null) {
				query.addCriteria(Criteria.where("status").is(condition.get("status")));
			}
			if (condition.get("deviceTemId") != null) {
				query.addCriteria(Criteria.where("deviceTemId").is(condition.get("deviceTemId")));
			}
			if (condition.get("sysName") != null) {
				query.addCriteria(Criteria.where("sysName").regex(".*?" + escapeSpecialWord(condition.get("sysName").toString()) + ".*", "i"));
			}
			if (condition.get("networkName") != null) {
				query.addCriteria(Criteria.where("networkName").regex(".*?" + escapeSpecialWord(condition.get("networkName").toString()) + ".*", "i"));
			}
			
		}
		
		// Page 1 maps to index 0, so pageNo 3 with pageSize 20 skips the first 40 matches.
		query.with(PageRequest.of(pageNo - 1, pageSize));

		List<Order> orderList = new ArrayList<>();
		// Sorting by ipAddr is done on the ipAlias field instead. The caller's map is changed in
		// place, and in an insertion-ordered map the new ipAlias key is added last, which lowers
		// its sort priority.
		if (sorts.containsKey("ipAddr")) {
			sorts.put("ipAlias", sorts.get("ipAddr"));
			sorts.remove("ipAddr");
		}
		Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
		Order order = null;
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// Only ASC, in any case, gives ascending order; DESC, any other text and null all sort
			// descending. Orders follow the map's iteration order, so earlier keys take priority.
			if ("ASC".equalsIgnoreCase(value)) {
				order = new Order(Direction.ASC, key);
			} else {
				order = new Order(Direction.DESC, key);
			}
			
			orderList.add(order);
		}
		// An empty sorts map gives an empty order list, and Sort.by of an empty list leaves the
		// result unsorted.
		query.with(Sort.by(orderList));
		
		return getMongoTemplate().find(query, Device.class);
	}
	/**
	 * A null device, or one with neither networkId nor deviceRunType, adds no filter and returns
	 * every device.
	 */
	@Override
	public List<Device> selectAllByNetworkAndType(Device device) {
		Query query = new Query();
		if (device != null) {
			if (device.getNetworkId() != null) {
				query.addCriteria(Criteria.where("networkId").is(device.getNetworkId()));
			}
			
			if (device.getDeviceRunType() != null) {
				query.addCriteria(Criteria.where("deviceRunType").is(device.getDeviceRunType()));
			}
		}
		
		return getMongoTemplate().find(query, Device.class);
	}
	
	/**
	 * Same equality filter as queryDeviceByNetworkId, built through the Query constructor.
	 */
	@Override
	public List<Device> selectAllByNetworkId(String networkId) {
		Query query = new Query(Criteria.where("networkId").is(networkId));

		return getMongoTemplate().find(query, Device.class);
	}
	/**
	 * Fields are included the same way as in queryDeviceById, so an empty fields array loads full
	 * documents.
	 */
	@Override
	public List<Device> queryByDeviceTemplateId(String deviceTemId, String... fields) {
		Query query = new Query(Criteria.where("deviceTemId").is(deviceTemId));
		
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		
		return getMongoTemplate().find(query, Device.class);
	}
	/**
	 * Turns each map entry into an equality filter on that field name. An empty map counts every
	 * device. The map must not be null, because its entries are iterated directly.
	 */
	@Override
	public Long count(Map<String, Object> map) {
		Query query = new Query();

		Iterator<Entry<String, Object>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, Object> entry = it.next();
			String key = entry.getKey(); //key
			Object value = entry.getValue(); //value
			query.addCriteria(Criteria.where(key).is(value));
		}
		
		return getMongoTemplate().count(query, Device.class);
	}
	/**
	 * Builds a raw BasicQuery from JSON. The filter is id $in ids, and the projection keeps only
	 * deviceTemId, so apart from the id every other property of the returned devices is left
	 * unset.
	 */
	@Override
	public List<Device> queryDeviceIn(List<String> ids) {
		BasicDBObject in = new BasicDBObject();
		in.put("id", new BasicDBObject("$in", ids));
		
		BasicDBObject fieldsObject = new BasicDBObject();
		fieldsObject.put("deviceTemId", 1);
		
		Query query = new BasicQuery(in.toJson(), fieldsObject.toJson());
		return getMongoTemplate().find(query, Device.class);
	}
	/**
	 * Matches any of the given sysObjectId values. An empty list matches no device, because $in
	 * with no values matches nothing.
	 */
	@Override
	public List<Device> queryDeviceBySysObjIds(List<String> sysObjectIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("sysObjectId").in(sysObjectIds));
		return getMongoTemplate().find(query, Device.class);
	}

	/**
	 * Counts through pageCount, so the total uses the same criteria as pageDevicesPro. Paging keys
	 * in the map and the fields argument do not affect the count.
	 */
	public long pageDevicesProCount(Map<String, Object> map, String...fields) {
		return pageCount(map);
	}

	/**
	 * Pages devices, filtering with buildPageDevicesCriteria and reading pageNo and pageSize from
	 * the same map. It falls back to page 1 of 15 when a value is missing or not positive; for
	 * example, pageNo 0 with pageSize 50 gives page 1 with 50 rows. When present, both values must
	 * be Integer instances, because they are cast directly.
	 */
	@Override
	public List<Device> pageDevicesPro(Map<String, Object> map, String...fields) {
		Criteria criteria = buildPageDevicesCriteria(map);
		int pageNo = 1;
		int pageSize  = 15;

		// The null check runs before the cast, so a missing key keeps the default instead of
		// failing.
		if (map != null && map.get("pageNo") != null && (Integer) map.get("pageNo")>0) {
			pageNo = (Integer) map.get("pageNo");
		}
		if (map != null && map.get("pageSize") != null && (Integer) map.get("pageSize")>0) {
			pageSize = (Integer) map.get("pageSize");
		}
		Query query = new Query();
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		// Sort entries are applied in iteration order, and each Query.with call adds to the sort
		// built so far. A sorts map that is present but empty leaves the result unsorted; without
		// a sorts key at all, rows are sorted by ipAlias ascending.
		if (map != null && map.get("sorts") != null) {
			Map<String,String> sorts = (Map<String, String>) map.get("sorts");
			if (sorts.containsKey("ipAddr")) {
				sorts.put("ipAlias", sorts.get("ipAddr"));
				sorts.remove("ipAddr");
			}
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if("ASC".equalsIgnoreCase(value)){
					query.with(new Sort(Direction.ASC,key));
				}else{
					query.with(new Sort(Direction.DESC,key));
				}
			}
		} else {
			query.with(new Sort(Direction.ASC, "ipAlias"));
		}

		// The page request carries no sort of its own, so it leaves the sort set above unchanged
		// and only sets skip and limit.
		query.with(PageRequest.of(pageNo-1,pageSize));
		query.addCriteria(criteria);

		return getMongoTemplate().find(query,Device.class);
	}
	/**
	 * Builds one criterion from optional filter keys, each added only when its map value is
	 * non-null, and joins them with $and. Collecting them in a list instead of adding each to a
	 * Query lets the same field appear more than once: modelName and moduleType both filter
	 * moduleType, and filteredDeviceIds and deviceIds both filter _id. With a null map or no
	 * matching keys, the returned Criteria is empty and matches every device.
	 */
	@SuppressWarnings("unchecked")
	private Criteria buildPageDevicesCriteria(Map<String, Object> map){
		Criteria criteria = new Criteria();
		List<Criteria> criterialist = new ArrayList<>();
		if(map != null){
			// isManagedAp is compared for equality with extInfo.acManagedAp, so its Java type has
			// to match the stored value.
			if(map.get("isManagedAp") != null) {
				criterialist.add(Criteria.where("extInfo.acManagedAp").is(map.get("isManagedAp")));
			}
			if(map.get("siteName") != null){
				criterialist.add(Criteria.where("siteName").regex(".*?"+ escapeSpecialWord(map.get("siteName").toString()) + ".*","i"));
			}
			if(map.get("ip") != null){
				// ip is matched as a case-sensitive substring of ipAddr, while the other text
				// filters in this method ignore case.
				criterialist.add(Criteria.where("ipAddr").regex(".*?" + escapeSpecialWord(map.get("ip").toString()) + ".*"));
			}
			if(map.get("vendorName") != null){
				criterialist.add(Criteria.where("vendor").regex(".*?"+escapeSpecialWord(map.get("vendorName").toString())+".*","i"));
			}
			if(map.get("networkName") != null){
				criterialist.add(Criteria.where("networkName").regex(".*?"+escapeSpecialWord(map.get("networkName").toString())+".*","i"));
			}
			// List values must be java.util.List instances, because they are cast without a check.
			if(map.get("filteredDeviceIds") != null){
				criterialist.add(Criteria.where("_id").nin((List)map.get("filteredDeviceIds")));
			}
			if(map.get("network") != null){
				criterialist.add(Criteria.where("networkId").in((List)map.get("network")));
			}
			if(map.get("deviceTemIds") != null){
				criterialist.add(Criteria.where("deviceTemId").in((List)map.get("deviceTemIds")));
			}
			// deviceSecondaryTypes is skipped when empty as well as when absent. The other list
			// filters still apply when empty, and an empty $in list matches no device.
			if(map.get("deviceSecondaryTypes") != null && !Utils.isEmpty((List<String>)map.get("deviceSecondaryTypes"))){
				criterialist.add(Criteria.where("deviceSecondaryType").in((List)map.get("deviceSecondaryTypes")));
			}

			if(map.get("deviceRunType") != null){
				// Anchoring with ^ and $ turns the case-insensitive regex into an exact match that
				// ignores case, so a run type of 1 matches 1 but not 10.
				criterialist.add(Criteria.where("deviceRunType").regex("^"+escapeSpecialWord(map.get("deviceRunType").toString())+"$","i"));
			}
			if(map.get("macAddr") != null){
				criterialist.add(Criteria.where("macAddr").regex(".*?"+ escapeSpecialWord(map.get("macAddr").toString()) + ".*","i"));
			}
			// upTime keeps only devices whose updateTime is strictly later than the given value.
			if(map.get("upTime") != null){
				criterialist.add(Criteria.where("updateTime").gt(map.get("upTime")));
			}
			// status can be a List of status names, which getDeviceStatusInts converts to integer
			// codes for $in, or a single value that is compared as it is.
			if(map.get("status") != null){
				if(map.get("status") instanceof List) {
					criterialist.add(Criteria.where("status").in(getDeviceStatusInts((List<String>) map.get("status"))));
				}else{
					criterialist.add(Criteria.where("status").is(map.get("status")));
				}
			}
			if(map.get("modelName") != null){
				criterialist.add(Criteria.where("moduleType").regex(".*?"+escapeSpecialWord(map.get("modelName").toString())+".*","i"));
			}
			if(map.get("moduleType") != null){
				criterialist.add(Criteria.where("moduleType").regex(".*?"+escapeSpecialWord(map.get("moduleType").toString())+".*","i"));
			}
			if(map.get("deviceType") != null){
				criterialist.add(Criteria.where("deviceType").regex(".*?"+escapeSpecialWord(map.get("deviceType").toString())+".*","i"));
			}
			
			// When deviceTypes contains the value of DeviceCategoryEnum.Other, the filter switches
			// to exclusion. A device then matches if it has a deviceType that is not one of the
			// five named types the caller left out. For example, [Other, Switch] keeps Switch and
			// every type outside the five, but drops Unified Switch, Wireless Controller, Host, AP
			// and devices with no type. Without Other, the filter is a plain $in.
			if(map.get("deviceTypes") != null){
				List<String> deviceTypes = (List)map.get("deviceTypes");
				
				if (deviceTypes.indexOf(DeviceCategoryEnum.Other.getValue()) >= 0) {
					List<Criteria> OtherCriterias = new ArrayList<>();
					OtherCriterias.add(Criteria.where("deviceType").exists(true));
					OtherCriterias.add(Criteria.where("deviceType").ne(null));
					if (deviceTypes.indexOf("Switch") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Switch"));
					}
					if (deviceTypes.indexOf("Unified Switch") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Unified Switch"));
					}
					if (deviceTypes.indexOf("Wireless Controller") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Wireless Controller"));
					}
					if (deviceTypes.indexOf("Host") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Host"));
					}
					if (deviceTypes.indexOf("AP") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("AP"));
					}
					// All of these sub-conditions are on deviceType, so they go into their own
					// $and instead of being chained onto one Criteria.
					Criteria[] otherCriterias = new Criteria[OtherCriterias.size()];
					criterialist.add(new Criteria().andOperator(OtherCriterias.toArray(otherCriterias)));
				} else {
					criterialist.add(Criteria.where("deviceType").in(deviceTypes));
				}
			}
			
			if(map.get("deviceIds") != null){
				criterialist.add(Criteria.where("_id").in((List)map.get("deviceIds")));
			}
			if(map.get("id") != null){
				criterialist.add(Criteria.where("id").is(map.get("id")));
			}
			if(map.get("sysName") != null){
				criterialist.add(Criteria.where("sysName").regex(".*?"+ escapeSpecialWord(map.get("sysName").toString()) +".*","i"));
			}
			// startTime and endTime bound discoveryTime inclusively. Either one can be given alone
			// to get an open-ended range.
			if(map.get("startTime") != null && map.get("endTime") != null){
				criterialist.add(Criteria.where("discoveryTime").gte(map.get("startTime")).lte(map.get("endTime")));
			}else if(map.get("startTime") != null){
				criterialist.add(Criteria.where("discoveryTime").gte(map.get("startTime")));
			}else if(map.get("endTime") != null){
				criterialist.add(Criteria.where("discoveryTime").lte(map.get("endTime")));
			}
			// Only the presence of the key matters. $nin with true keeps devices whose
			// extInfo.acManagedAp is false, missing or any value other than true.
			if(map.get("filterAcManagedAp") != null) {
				criterialist.add(Criteria.where("extInfo.acManagedAp").nin(
						Lists.newArrayList(true)));
			}
			if(map.get("managedById")!=null){
				criterialist.add(Criteria.where("extInfo.acIdMngAp").is(map.get("managedById")));
			}
			// The value other, in any case, selects devices whose extInfo.acManagedApStatus is
			// neither ConnectionFailed nor Managed, and with $nin this also includes devices that
			// lack the field. Any other value is matched exactly.
			if(map.get("managedApStatus") != null){
				if("other".equalsIgnoreCase(map.get("managedApStatus").toString())) {
					List<String> statusList = new ArrayList<>();
					statusList.add("ConnectionFailed");
					statusList.add("Managed");
					criterialist.add(Criteria.where("extInfo.acManagedApStatus").nin(statusList));
				}else {
					criterialist.add(Criteria.where("extInfo.acManagedApStatus").is(map.get("managedApStatus")));
				}
			}
		}
		
		// The $and is attached only when at least one filter exists; otherwise the empty Criteria
		// is returned as it is.
		if(criterialist.size()>0){
			Criteria[] criterias = new Criteria[criterialist.size()];
			criteria.andOperator(criterialist.toArray(criterias));
		}
		return criteria;
	}
	/**
	 * Older variant of pageDevicesPro with the same filtering and the same paging defaults; it
	 * always loads full documents. Each sort entry is applied through Query.with. The collected
	 * Order list is used only to detect that no entry was given, in which case, including an empty
	 * sorts map, devices are sorted by ipAlias ascending.
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Deprecated
	public List<Device> pageDevices(Map<String, Object> map) {
		Criteria criteria = buildPageDevicesCriteria(map);
		int pageNo = 1;
		int pageSize  = 15;

		if (map != null && map.get("pageNo") != null && (Integer) map.get("pageNo")>0) {
			pageNo = (Integer) map.get("pageNo");
		}
		if (map != null && map.get("pageSize") != null && (Integer) map.get("pageSize")>0) {
			pageSize = (Integer) map.get("pageSize");
		}

		Query query = new Query();
		List<Order> orderList = new ArrayList<>();
		if (map != null && map.get("sorts") != null) {
			Map<String,String> sorts = (Map<String, String>) map.get("sorts");
			if (sorts.containsKey("ipAddr")) {
				sorts.put("ipAlias", sorts.get("ipAddr"));
				sorts.remove("ipAddr");
			}
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if("ASC".equalsIgnoreCase(value)){
					order = new Order(Direction.ASC, key);
					query.with(new Sort(Direction.ASC,key));
				}else{
					order = new Order(Direction.DESC, key );
					query.with(new Sort(Direction.DESC,key));
				}
				orderList.add(order);
			}
		}
		// orderList is still empty when sorts is missing or has no entries, and only then is the
		// ipAlias default applied.
		if(Utils.isEmpty(orderList)){
			query.with(new Sort(Direction.ASC, "ipAlias"));
		}

		query.with(PageRequest.of(pageNo-1,pageSize));
		query.addCriteria(criteria);

		return getMongoTemplate().find(query,Device.class);
	}
	/**
	 * Counts with the same buildPageDevicesCriteria as the paging methods, so totals agree with
	 * their pages. Paging and sort keys in the map are ignored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Long pageCount(Map<String, Object> map){
        Query query = new Query();
		query.addCriteria(buildPageDevicesCriteria(map));
		return getMongoTemplate().count(query, Device.class);
    }
	
	/**
	 * A null networkIds skips the network filter, but an empty list is still applied and matches
	 * nothing. deviceRunType and deviceType match as case-insensitive substrings, so a type of
	 * Switch also counts Unified Switch devices.
	 */
	@Override
	public long countByNetIdsAndType(List<String> networkIds, String deviceRunType, String deviceType) {
		Query query = new Query();
		if (networkIds != null) {
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		if (!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").regex(".*?" + escapeSpecialWord(deviceRunType) + ".*", "i"));
		}
		if (!Utils.isEmpty(deviceType)) {
			query.addCriteria(Criteria.where("deviceType").regex(".*?" + escapeSpecialWord(deviceType) + ".*", "i"));
		}
		return getMongoTemplate().count(query, Device.class);
	}
	
	/**
	 * Each of the three filters is skipped when empty, so with all of them empty any device can be
	 * returned. findOne yields the first match, or null when there is none.
	 */
	@Override
	public Device selectDeviceByIpAddrNetworkIdAndType(String ipAddr, String networkId, String deviceRunType, String ...fields) {
		Query query = new Query();
		if (!Utils.isEmpty(ipAddr)) {
			query.addCriteria(Criteria.where("ipAddr").is(ipAddr));			
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().findOne(query, Device.class);
	}
	
	/**
	 * Pages devices by status and run type within the given networks. A null readNetworkIds
	 * removes the network restriction, while an empty list matches nothing. No sort is set, so
	 * this query does not define the order of rows across pages.
	 */
	@Override
	public List<Device> selectPageByStatus(Integer status, String deviceRunType, Integer pageNo, Integer pageSize, List<String> readNetworkIds) {
		Query query = new Query();
		 if(readNetworkIds != null) {
			 query.addCriteria(Criteria.where("networkId").in(readNetworkIds));
		 }
		 if (status != null) {
			 query.addCriteria(Criteria.where("status").is(status));
		 }
		 if (!Utils.isEmpty(deviceRunType)) {
			 query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		 }
		 // pageNo is 1-based and must be at least 1, and pageSize at least 1; both must be
		 // non-null.
		 query.with(PageRequest.of(pageNo - 1, pageSize));
		 return getMongoTemplate().find(query, Device.class);
	}
	
	/**
	 * Counts with the same three filters as selectPageByStatus, so a page and its total agree.
	 */
	@Override
	public Long countPageByStatus(Integer status, String deviceRunType, List<String> readNetworkIds) {
		Query query = new Query();
		 if(readNetworkIds != null) {
			 query.addCriteria(Criteria.where("networkId").in(readNetworkIds));
		 }
		 if (status != null) {
			 query.addCriteria(Criteria.where("status").is(status));
		 }
		 if (!Utils.isEmpty(deviceRunType)) {
			 query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		 }
		 return getMongoTemplate().count(query, Device.class);
	}
	
	
	/**
	 * Sets only the credential objects that are non-null and leaves the others as stored. The
	 * update applies to at most the first device with that _id.
	 */
	@Override
	public void updateCreditByDeviceId(String deviceId, Credit credit, AccountCredit wmiCredit, AccountCredit cliCredit) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(deviceId));
		Update update = new Update();
		if(credit != null) {
			update.set("credit", credit);
		}
		if(wmiCredit != null) {
			update.set("wmiCredit", wmiCredit);
		}
		if(cliCredit != null) {
			update.set("cliCredit", cliCredit);
		}
		super.updateFirst(query, update, Device.class);
	}

	/**
	 * Pages devices through an aggregation instead of a Query: match, projection to fields, an
	 * optional sort, then skip and limit. It runs on the DView8_Device collection with disk use
	 * allowed. Filters come from the device map only when non-empty. Text values must be Strings
	 * and id lists must be Lists, because they are cast directly.
	 */
	@Override
	public List<Device> likeDevices(Map<String, Object> device, Integer pageNo, Integer pageSize, Map<String, String> sortMap, String...fields) {
		List<Criteria> criterias=new ArrayList<>();
		if(device!=null){
			//deviceRunType
			if(!Utils.isEmpty((String)device.get("deviceRunType"))){
				criterias.add(Criteria.where("deviceRunType").is((String)device.get("deviceRunType")));
			}
			// filteredDeviceIds
			if(!Utils.isEmpty((List<String>)device.get("filteredDeviceIds"))){
				// filteredDeviceIds and deviceIds become two separate _id clauses inside one $and,
				// so a device must be in deviceIds and not in filteredDeviceIds.
				criterias.add(Criteria.where("_id").nin((List<String>)device.get("filteredDeviceIds")));
			}
			// deviceIds
			if(!Utils.isEmpty((List<String>)device.get("deviceIds"))){
				criterias.add(Criteria.where("_id").in((List<String>)device.get("deviceIds")));
			}
			// networkIds
			if(!Utils.isEmpty((List<String>) device.get("networkIds"))){
				criterias.add(Criteria.where("networkId").in((List<String>) device.get("networkIds")));
			}
			//networkName
			if(!Utils.isEmpty((String) device.get("networkName"))){
				criterias.add(Criteria.where("networkName").regex(".*?" + escapeSpecialWord(device.get("networkName").toString()) + ".*", "i"));
			}
			//sysName
			if(!Utils.isEmpty((String) device.get("sysName"))){
				criterias.add(Criteria.where("sysName").regex(".*?" + escapeSpecialWord((String)device.get("sysName")) + ".*", "i"));
			}
			//ipAddr
			if(!Utils.isEmpty((String) device.get("ipAddr"))){
				criterias.add(Criteria. where("ipAddr").regex(".*?"+escapeSpecialWord((String)device.get("ipAddr"))+".*"));
			}
			//macAddr
			if (!Utils.isEmpty((String) device.get("macAddr"))) {
				criterias.add(Criteria.where("macAddr").regex(".*?" + escapeSpecialWord((String)device.get("macAddr")) + ".*", "i"));
			}
			//modelName
			if(!Utils.isEmpty((String) device.get("modelName"))){
				criterias.add(Criteria.where("moduleType").regex(".*?"+escapeSpecialWord((String)device.get("modelName"))+".*","i"));
			}
			
			if(!Utils.isEmpty((String) device.get("vendor"))){
				criterias.add(Criteria.where("vendor").regex(".*?"+escapeSpecialWord((String)(device.get("vendor")))+".*","i"));
			}
			//devicTemplates
			if(null != device.get("deviceTemplateIds") && device.get("deviceTemplateIds") instanceof  List){
				criterias.add(Criteria. where("deviceTemId").in((List<Object>)(device.get("deviceTemplateIds"))));
			}
			//startDate endDate
			Date start=null;
			Date end=null;
			// startDate and endDate are millisecond timestamps passed as strings. A value that is
			// not a whole number makes Long.parseLong throw NumberFormatException.
			if(!Utils.isEmpty((String) device.get("startDate"))){
				start=new Date(Long.parseLong((String) device.get("startDate")));
			}
			if(!Utils.isEmpty((String) device.get("endDate"))){
				end=new Date(Long.parseLong((String) device.get("endDate")));
			}
			if(start!=null){
				if(end!=null){
					criterias.add(Criteria.where("discoveryTime").gte(start).lte(end));
				}else {
					criterias.add(Criteria.where("discoveryTime").gte(start));
				}
			}else if(end!=null){
				criterias.add(Criteria.where("discoveryTime").lte(end));
			}

		}
		//排序
		List<Order> orderList = new ArrayList<>();
		if (sortMap!=null&&!sortMap.isEmpty()) {
			// Same ipAddr to ipAlias rewrite as in the other list methods, which again edits the
			// caller's map.
			if (sortMap.containsKey("ipAddr")) {
				sortMap.put("ipAlias", sortMap.get("ipAddr"));
				sortMap.remove("ipAddr");
			}
			Iterator<Entry<String, String>> it = sortMap.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Order(Direction.ASC, key);
				} else {
					order = new Order(Direction.DESC, key);
				}

				orderList.add(order);
			}
		}

		Criteria[] criteriaList=new Criteria[criterias.size()];
		// Without filters the match is left empty, as MongoDB rejects an empty $and array.
		Criteria matchCriteria = criterias.isEmpty() ? new Criteria() : new Criteria().andOperator(criterias.toArray(criteriaList));
		// Offset of the first row of the page: pageNo 3 with pageSize 25 skips 50 documents.
		// pageNo and pageSize must both be non-null.
		long skipSum=(pageNo-1)*pageSize;
		Aggregation aggregation;
		// The projection runs before the sort, so a sort key only takes effect when it is among
		// fields, or is _id; fields dropped by the projection are absent when sorting.
		if (Utils.isEmpty(orderList)) {
			aggregation = Aggregation.newAggregation(
					Aggregation.match(matchCriteria),
					Aggregation.project(fields),Aggregation.skip(skipSum),Aggregation.limit(pageSize)
			).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		} else {
			aggregation = Aggregation.newAggregation(
					Aggregation.match(matchCriteria),
					Aggregation.project(fields),Aggregation.sort(Sort.by(orderList)),
					Aggregation.skip(skipSum),Aggregation.limit(pageSize)
			).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		}

		// getMappedResults converts each projected document to a Device, so properties outside
		// fields stay unset.
		AggregationResults<Device> out = getMongoTemplate().aggregate(aggregation,"DView8_Device" , Device.class);
		return out.getMappedResults();
	}
	
	/**
	 * Counts with the same filters as likeDevices, without paging or projection, and narrows the
	 * long count to int.
	 */
	@Override
	public Integer likeCount(Map<String, Object> device) {
		Query query=new Query();
		if(device!=null){
			//deviceRunType
			if(!Utils.isEmpty((String)device.get("deviceRunType"))){
				query.addCriteria(Criteria.where("deviceRunType").is((String)device.get("deviceRunType")));
			}
			// filteredDeviceIds and deviceIds share one _id criterion, as a Query takes one per key
			Criteria idCriteria = null;
			// filteredDeviceIds
			if(!Utils.isEmpty((List<String>)device.get("filteredDeviceIds"))){
				idCriteria = Criteria.where("_id").nin((List<String>)device.get("filteredDeviceIds"));
			}
			//deviceIds
			if(!Utils.isEmpty((List<String>)device.get("deviceIds"))){
				// When both lists are present, in is chained onto the nin criterion, so the single
				// _id clause carries both conditions.
				idCriteria = (idCriteria == null ? Criteria.where("_id") : idCriteria).in((List<String>)device.get("deviceIds"));
			}
			if(idCriteria != null){
				query.addCriteria(idCriteria);
			}
			//networkIds
			if(!Utils.isEmpty((List<String>) device.get("networkIds"))){
				query.addCriteria(Criteria.where("networkId").in((List<String>) device.get("networkIds")));
			}

			//networkName
			if(!Utils.isEmpty((String) device.get("networkName"))){
				query.addCriteria(Criteria.where("networkName").regex(".*?" + escapeSpecialWord(device.get("networkName").toString()) + ".*", "i"));
			}
			//sysName
			if(!Utils.isEmpty((String) device.get("sysName"))){
				query.addCriteria(Criteria.where("sysName").regex(".*?" + escapeSpecialWord((String)device.get("sysName")) + ".*", "i"));
			}
			//ipAddr
			if(!Utils.isEmpty((String) device.get("ipAddr"))){
				query.addCriteria(Criteria. where("ipAddr").regex(".*?"+escapeSpecialWord((String)device.get("ipAddr"))+".*"));
			}
			//macAddr
			if (!Utils.isEmpty((String) device.get("macAddr"))) {
				query.addCriteria(Criteria.where("macAddr").regex(".*?" + escapeSpecialWord((String)device.get("macAddr")) + ".*", "i"));
			}
			//modelName
			if(!Utils.isEmpty((String) device.get("modelName"))){
				query.addCriteria(Criteria.where("moduleType").regex(".*?"+escapeSpecialWord((String)device.get("modelName"))+".*","i"));
			}
			//vendorName
			if(!Utils.isEmpty((String) device.get("vendor"))){
				query.addCriteria(Criteria.where("vendor").regex(".*?"+escapeSpecialWord((String)(device.get("vendor")))+".*","i"));
			}
			//devicTemplates
			if(null != device.get("deviceTemplateIds") && device.get("deviceTemplateIds") instanceof  List){
				query.addCriteria(Criteria. where("deviceTemId").in((List<Object>)(device.get("deviceTemplateIds"))));
			}
			//startDate endDate
			Date start=null;
			Date end=null;
			if(!Utils.isEmpty((String) device.get("startDate"))){
				start=new Date(Long.parseLong((String) device.get("startDate")));
			}
			if(!Utils.isEmpty((String) device.get("endDate"))){
				end=new Date(Long.parseLong((String) device.get("endDate")));
			}
			if(start!=null){
				if(end!=null){
					query.addCriteria(Criteria.where("discoveryTime").gte(start).lte(end));
				}else {
					query.addCriteria(Criteria.where("discoveryTime").gte(start));
				}
			}else if(end!=null){
				query.addCriteria(Criteria.where("discoveryTime").lte(end));
			}

		}
		// The cast to int keeps only the low 32 bits of the long count.
		return (int)getMongoTemplate().count(query,Device.class);
	}
	
	/**
	 * Either filter can be omitted; with both empty, every device is returned.
	 */
	@Override
	public List<Device> selectByDeviceTemplateIdOrRunType(String deviceTemplateId, String deviceRunType) {
		Query query=new Query();
		if(!Utils.isEmpty(deviceTemplateId)) {
			query.addCriteria(Criteria.where("deviceTemId").is(deviceTemplateId));
		}
		if(!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		
		return getMongoTemplate().find(query,Device.class);
	}
	
	/**
	 * Counts the devices of one network for each pair of deviceRunType and deviceType, and files
	 * each count in a bucket for its run type: 0 goes to discoveredMap, 1 to managedMap, 2 to
	 * ignoredMap and 3 to conflictedMap. Other run types are dropped. A bucket maps deviceType to
	 * its count and is present only when it has at least one row; for example, rows (1, Switch, 4)
	 * and (1, AP, 2) give {managedMap: {Switch: 4, AP: 2}}.
	 */
	@Override 
	public Map<String,Map<String,Long>> countVariousRunType(String networkId) {
		Map<String,Map<String,Long>>map=new HashMap<>();
		Map<String, Long> mapMap = null;
		
		Aggregation aggregation=Aggregation.newAggregation(
				Aggregation.match(Criteria.where("networkId").is(networkId)),
				Aggregation.group("deviceRunType","deviceType").count().as("devicesNum")
				);
		
		 AggregationResults<Map> outputTypeCount = getMongoTemplate().aggregate(aggregation,"DView8_Device",Map.class);
		 Iterator<Map> iterator = outputTypeCount.iterator();
		 while (iterator.hasNext()) {
			 Map<String, Object> obj = iterator.next();
			 // Run types are compared as text, so a stored number 1 and a stored string 1 land in
			 // the same bucket.
			 if("0".equals(obj.get("deviceRunType").toString())) {
				 // Each bucket map is created on its first row and then reused by later rows of
				 // the same run type.
				 if(map.get("discoveredMap")==null) {
					 mapMap = new HashMap<>();
					 mapMap.put(obj.get("deviceType").toString(), Long.valueOf(obj.get("devicesNum").toString()));
					 map.put("discoveredMap", mapMap); 
				 }
				 map.get("discoveredMap").put(obj.get("deviceType").toString(), Long.valueOf(obj.get("devicesNum").toString()));
			 }else if("1".equals(obj.get("deviceRunType").toString())) {
				 if(map.get("managedMap")==null) {
					 mapMap = new HashMap<>();
					 mapMap.put(obj.get("deviceType").toString(), Long.valueOf(obj.get("devicesNum").toString()));
					 map.put("managedMap", mapMap); 
				 }
				 map.get("managedMap").put(obj.get("deviceType").toString(), Long.valueOf(obj.get("devicesNum").toString()));
			 }else if("2".equals(obj.get("deviceRunType").toString())) {
				 if(map.get("ignoredMap")==null) {
					 mapMap = new HashMap<>();
					 mapMap.put(obj.get("deviceType").toString(), Long.valueOf(obj.get("devicesNum").toString()));
					 map.put("ignoredMap", mapMap); 
				 }
				 map.get("ignoredMap").put(obj.get("deviceType").toString(), Long.valueOf(obj.get("devicesNum").toString()));
			 }else if("3".equals(obj.get("deviceRunType").toString())) {
				 if(map.get("conflictedMap")==null) {
					 mapMap = new HashMap<>();
					 mapMap.put(obj.get("deviceType").toString(), Long.valueOf(obj.get("devicesNum").toString()));
					 map.put("conflictedMap", mapMap); 
				 }
				 map.get("conflictedMap").put(obj.get("deviceType").toString(), Long.valueOf(obj.get("devicesNum").toString()));
			 }
		 }
		return map;
	}
	
	
	/**
	 * Counts devices by status, run type and _id list, handling Other in deviceCategorys the same
	 * way as buildPageDevicesCriteria. A null ids skips the id filter, while an empty list matches
	 * nothing.
	 */
	@Override
	public Long countByStatusAndDeviceIds(Integer status, String deviceRunType, List<String> ids, List<String> deviceCategorys, List<String> deviceSecondaryTypes) {
		Query query = new Query();
		if (status != null) {
			query.addCriteria(Criteria.where("status").is(status));
		}
		if (!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		if (ids != null) {
			query.addCriteria(Criteria.where("_id").in(ids));
		}
		
		if(!Utils.isEmpty(deviceCategorys)) {
			if (deviceCategorys.indexOf(DeviceCategoryEnum.Other.getValue()) >= 0) {
				List<Criteria> OtherCriterias = new ArrayList<>();
				OtherCriterias.add(Criteria.where("deviceType").exists(true));
				OtherCriterias.add(Criteria.where("deviceType").ne(null));
				if (deviceCategorys.indexOf("Switch") < 0) {
					OtherCriterias.add(Criteria.where("deviceType").ne("Switch"));
				}
				if (deviceCategorys.indexOf("Unified Switch") < 0) {
					OtherCriterias.add(Criteria.where("deviceType").ne("Unified Switch"));
				}
				if (deviceCategorys.indexOf("Wireless Controller") < 0) {
					OtherCriterias.add(Criteria.where("deviceType").ne("Wireless Controller"));
				}
				if (deviceCategorys.indexOf("Host") < 0) {
					OtherCriterias.add(Criteria.where("deviceType").ne("Host"));
				}
				if (deviceCategorys.indexOf("AP") < 0) {
					OtherCriterias.add(Criteria.where("deviceType").ne("AP"));
				}
				Criteria[] otherCriterias = new Criteria[OtherCriterias.size()];
				query.addCriteria(new Criteria().andOperator(OtherCriterias.toArray(otherCriterias)));
			} else {
				query.addCriteria(Criteria.where("deviceType").in(deviceCategorys));
			}
		} else {
			// Without categories, only devices whose deviceType is present, non-null and not the
			// empty string are counted.
			query.addCriteria(Criteria.where("deviceType").exists(true).andOperator(Criteria.where("deviceType").ne(null),Criteria.where("deviceType").ne("")));
		}
		
		if (!Utils.isEmpty(deviceSecondaryTypes)) {
			query.addCriteria(Criteria.where("deviceSecondaryType").in(deviceSecondaryTypes));
		}
		
		return getMongoTemplate().count(query, Device.class);
	}
	
	/**
	 * Same as countByStatusAndDeviceIds, except that ids are network ids and are matched against
	 * networkId.
	 */
	@Override
	public Long countByStatusAndNetworkIds(Integer status, String deviceRunType, List<String> ids, List<String> deviceCategorys, List<String> deviceSecondaryTypes) {
		Query query = new Query();
		if (status != null) {
			query.addCriteria(Criteria.where("status").is(status));
		}
		if (!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		if (ids != null) {
			query.addCriteria(Criteria.where("networkId").in(ids));
		}
		if(!Utils.isEmpty(deviceCategorys)) {
			if (deviceCategorys.indexOf(DeviceCategoryEnum.Other.getValue()) >= 0) {
				List<Criteria> OtherCriterias = new ArrayList<>();
				OtherCriterias.add(Criteria.where("deviceType").exists(true));
				OtherCriterias.add(Criteria.where("deviceType").ne(null));
				if (deviceCategorys.indexOf("Switch") < 0) {
					OtherCriterias.add(Criteria.where("deviceType").ne("Switch"));
				}
				if (deviceCategorys.indexOf("Unified Switch") < 0) {
					OtherCriterias.add(Criteria.where("deviceType").ne("Unified Switch"));
				}
				if (deviceCategorys.indexOf("Wireless Controller") < 0) {
					OtherCriterias.add(Criteria.where("deviceType").ne("Wireless Controller"));
				}
				if (deviceCategorys.indexOf("Host") < 0) {
					OtherCriterias.add(Criteria.where("deviceType").ne("Host"));
				}
				if (deviceCategorys.indexOf("AP") < 0) {
					OtherCriterias.add(Criteria.where("deviceType").ne("AP"));
				}
				Criteria[] otherCriterias = new Criteria[OtherCriterias.size()];
				query.addCriteria(new Criteria().andOperator(OtherCriterias.toArray(otherCriterias)));
			} else {
				query.addCriteria(Criteria.where("deviceType").in(deviceCategorys));
			}
		} else {
			query.addCriteria(Criteria.where("deviceType").exists(true).andOperator(Criteria.where("deviceType").ne(null),Criteria.where("deviceType").ne("")));
		}
		
		if(!Utils.isEmpty(deviceSecondaryTypes)) {
			query.addCriteria(Criteria.where("deviceSecondaryType").in(deviceSecondaryTypes));
		}
		
		return getMongoTemplate().count(query, Device.class);
	}
	
	
	/**
	 * Every filter here is an exact match. isManagedAp is compared as a string against the
	 * top-level isManagedAp field, not against extInfo.acManagedAp.
	 */
	@Override
	public Long countByDevTypeAndDevRunTypeAndNetworkIds(String deviceType, String deviceSecondType, String deviceRunType, List<String> ids, String isManagedAp) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceType)) {
			query.addCriteria(Criteria.where("deviceType").is(deviceType));
		}
		if (!Utils.isEmpty(deviceSecondType)) {
			query.addCriteria(Criteria.where("deviceSecondaryType").is(deviceSecondType));
		}
		if (ids != null) {
			query.addCriteria(Criteria.where("networkId").in(ids));
		}
		if(!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		if(!Utils.isEmpty(isManagedAp)) {
			query.addCriteria(Criteria.where("isManagedAp").is(isManagedAp));
		}
		return getMongoTemplate().count(query, Device.class);
	}
	
	
	
	/**
	 * Returns the distinct non-empty ids of matching devices, in the order they come back from the
	 * query. deviceCategorys is a plain $in with no Other handling, and a null ids skips the
	 * network filter.
	 */
	@Override
	public List<String> selectIdsByNetworkIdsAndDeviceCategory(List<String> ids, String deviceRunType, List<String> deviceCategorys, Integer deviceStatus, List<String> deviceSecondaryTypes) {
		Query query = new Query();
		if (ids != null) {
			query.addCriteria(Criteria.where("networkId").in(ids));
		}
		if (!Utils.isEmpty(deviceCategorys)) {
			query.addCriteria(Criteria.where("deviceType").in(deviceCategorys));
		}
		if(!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		if (deviceStatus != null) {
			query.addCriteria(Criteria.where("status").is(deviceStatus));
		}
		if(!Utils.isEmpty(deviceSecondaryTypes)) {
			query.addCriteria(Criteria.where("deviceSecondaryType").in(deviceSecondaryTypes));
		}
		
		List<String> fields = new ArrayList<>();
		fields.add("id");//只查询ID
		Field findFields = query.fields();
		fields.forEach(findFields::include);
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		List<String> list = new ArrayList<>();
		if (!Utils.isEmpty(devices)) {
			for (Device dev: devices) {
				// list.contains drops repeated ids, and the checks before it skip null devices and
				// devices whose id is empty.
				if (dev != null && !Utils.isEmpty(dev.getId()) && !list.contains(dev.getId())) {
					list.add(dev.getId());
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Counts one network's devices per status, optionally only those with a given run type, and
	 * returns a map from status code to count. For example, statuses 1, 1 and 0 give {1: 2, 0: 1}.
	 */
	@Override
	public Map<Integer, Integer> selectGroupCountByStatusAndNetworkId(String networkId, String deviceRunType) {
		Map<Integer, Integer> map = new HashMap<>();
		Aggregation aggregation = null;
		if(Utils.isEmpty(deviceRunType)) {
			 aggregation=Aggregation.newAggregation(
					Aggregation.match(Criteria.where("networkId").is(networkId)),
					Aggregation.group(
							"status"
							).
					count().
					as("devicesNum")
					);
		}else {
			 // Two match stages in a row act as one match that requires both conditions.
			 aggregation=Aggregation.newAggregation(
					Aggregation.match(Criteria.where("networkId").is(networkId)),
					Aggregation.match(Criteria.where("deviceRunType").is(deviceRunType)),
					Aggregation.group(
							"status"
							).
					count().
					as("devicesNum")
					);
		}
		
		 AggregationResults<Map> outputTypeCount = getMongoTemplate().aggregate(aggregation,Device.class,Map.class);
		 Iterator<Map> iterator = outputTypeCount.iterator();
		 while (iterator.hasNext()) {
			 Map<String, Object> obj = iterator.next();
			 if (obj.get("_id") != null && obj.get("devicesNum") != null) {
				 // The group key arrives as _id. Rows missing the key or the count are skipped,
				 // and a status that does not parse as an integer makes Integer.valueOf throw
				 // NumberFormatException.
				 map.put(Integer.valueOf(obj.get("_id").toString()), Integer.valueOf(obj.get("devicesNum").toString()));
			 }
		 }
		return map;
	}
	
	/**
	 * type matches deviceType exactly but ignores case through the anchored regex, so switch
	 * counts Switch devices but not Unified Switch. Null arguments skip their filter, and an empty
	 * readNetworkIds list matches nothing.
	 */
	@Override
	public Long countByType(String type, String deviceRunType, List<String> readNetworkIds) {
		Query query = new Query();
		
		if(type != null) {
			query.addCriteria(Criteria.where("deviceType").regex("^" + escapeSpecialWord(type) + "$", "i"));
		}
		
		if(deviceRunType != null) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		
		if(readNetworkIds != null) {
			query.addCriteria(Criteria.where("networkId").in(readNetworkIds));
		}
		
		return getMongoTemplate().count(query, Device.class);
	}
	
	/**
	 * Projects only _id and returns the ids. An empty result gives an empty list, not null.
	 */
	@Override
	public List<String> queryDeviceIdsByNetworkIds(String runStatus, List<String> networkIds) {
		 Query query = new Query();
		 if (!Utils.isEmpty(runStatus)) { // 设备运行状态（0 发现、1 被管理、2 已忽略、3 冲突）
			 query.addCriteria(Criteria.where("deviceRunType").is(runStatus));
		 }
		 if(!Utils.isEmpty(networkIds)) {
			 query.addCriteria(Criteria.where("networkId").in(networkIds));
		 }
		 query.fields().include("_id");
		 List<String> deviceIds = new ArrayList<>();
		 List<Device> devices = getMongoTemplate().find(query, Device.class);
		 if(!Utils.isEmpty(devices)) {
			 deviceIds = devices.stream().map(e -> e.getId()).collect(Collectors.toList());
		 }
		 return deviceIds;
	}
	/**
	 * Null arguments are left out of the raw filter. The projection returns ipAddr and macAddr,
	 * plus the _id that MongoDB includes by default.
	 */
	@Override
	public List<Device> selectByVendorAndTypeNetAndTmplt(String vendor, String deviceType, String networkId,
			String deviceTemId) {
		BasicDBObject queryCondition = new BasicDBObject();
		if (vendor != null)
			queryCondition.put("vendor", vendor);
		if (deviceType != null)
			queryCondition.put("deviceType", deviceType);
		if (networkId != null)
			queryCondition.put("networkId", networkId);
		if (deviceTemId != null)
			queryCondition.put("deviceTemId", deviceTemId);

		BasicDBObject fieldsObject = new BasicDBObject();
		fieldsObject.put("ipAddr", 1);
		fieldsObject.put("macAddr", 1);

		Query query = new BasicQuery(queryCondition.toJson(), fieldsObject.toJson());
		return getMongoTemplate().find(query, Device.class);
	}
	/**
	 * Pages a fixed projection of the devices whose id is in ids. No sort is set, and pageNo is
	 * 1-based.
	 */
	@Override
	public List<Device> selectByIdsPage(List<String> ids, Integer pageNo, Integer pageSize) {
		
		BasicDBObject in = new BasicDBObject();
		in.put("id", new BasicDBObject("$in", ids));
		
		BasicDBObject fieldsObject = new BasicDBObject();
		fieldsObject.put("sysName", 1);
		fieldsObject.put("ipAddr", 1);
		fieldsObject.put("networkName", 1);
		fieldsObject.put("deviceTemId", 1);
		fieldsObject.put("moduleType", 1);
		fieldsObject.put("deviceRunType", 1);
		fieldsObject.put("macAddr", 1);
		fieldsObject.put("status", 1);
		
		Query query = new BasicQuery(in.toJson(), fieldsObject.toJson());
		query.with(PageRequest.of(pageNo - 1, pageSize));
		
		return getMongoTemplate().find(query, Device.class);
	}
	/**
	 * A null ids counts all devices; an empty list counts none.
	 */
	@Override
	public Long countByIdsPage(List<String> ids) {
		Query query = new Query();
		 if(ids != null) {
			 query.addCriteria(Criteria.where("id").in(ids));
		 }
		 return getMongoTemplate().count(query, Device.class);
	}

	/**
	 * Loads the listed devices in full, sorted by sysName ascending.
	 */
	@Override
	public List<Device> queryDeviceInIds(List<String> ids) {
		Query query = new Query();
		query.addCriteria(Criteria.where("id").in(ids));
		query.with(Sort.by(Sort.Direction.ASC, "sysName"));
		return getMongoTemplate().find(query,Device.class);
	}
	/**
	 * Returns the _id of each device in the given networks as text. A null or empty networkIds
	 * list leaves the criterion empty, which matches every device.
	 */
	@Override
	public List<String> selectByNetworkIds(List<String> networkIds) {
		Criteria criteria = new Criteria();
		if (!Utils.isEmpty(networkIds)) {
			criteria = Criteria.where("networkId").in(networkIds);
		}
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.project("_id")
		);
		List<String> deviceIds = new ArrayList<>();
		AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, "DView8_Device", Map.class);
		List<Map> listMap = results.getMappedResults();
		if(listMap!=null){
			for(Map map:listMap){
				deviceIds.add(map.get("_id").toString());
			}
		}
		return deviceIds;
	}
	
	/**
	 * Unlike selectByNetworkIds, the networkIds filter always applies here, so an empty list
	 * matches nothing.
	 */
	@Override
	public List<String> selectByNetworkIdsAndRunType(List<String> networkIds, String deviceRunType) {
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(Criteria.where("networkId").in(networkIds)),
				Aggregation.match(Criteria.where("deviceRunType").is(deviceRunType)),
				Aggregation.project("_id")
		);
		List<String> deviceIds = new ArrayList<>();
		AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, "DView8_Device", Map.class);
		List<Map> listMap = results.getMappedResults();
		if(listMap!=null){
			for(Map map:listMap){
				deviceIds.add(map.get("_id").toString());
			}
		}
		return deviceIds;
	}

	/**
	 * Each empty argument is left out, so with both empty any device can be returned.
	 */
	@Override
	public Device queryByMacAndNetId(String macAddr, String networkId) {
		Query query = new Query();
		if(!Utils.isEmpty(macAddr)){
			query.addCriteria(Criteria.where("macAddr").is(macAddr));
		}
		if(!Utils.isEmpty(networkId)){
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		return getMongoTemplate().findOne(query,Device.class);
	}
	/**
	 * Finds one device by exact ipAddr and networkId and loads only the fixed set of fields listed
	 * below.
	 */
	@Override
	public Device selectByIpAndNetId(String ip, String networkId) {
		Query query = new Query();
		if(!Utils.isEmpty(ip)){
			query.addCriteria(Criteria.where("ipAddr").is(ip));
		}
		if(!Utils.isEmpty(networkId)){
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		query.fields().include("_id");
		query.fields().include("networkId");
		query.fields().include("sysName");
		query.fields().include("ipAddr");
		query.fields().include("networkName");
		query.fields().include("deviceTemId");
		query.fields().include("moduleType");
		query.fields().include("deviceRunType");
		query.fields().include("macAddr");
		query.fields().include("status");
		query.fields().include("sysObjectId");
		return getMongoTemplate().findOne(query,Device.class);
	}
	/**
	 * Returns the ipAddr of each device whose deviceRunType is 2, optionally within one network.
	 */
	@Override
	public List<String> selectIgnoreIpByNetworkId(String networkId) {
		Criteria criteria = new Criteria();
		if (networkId != null) {
			criteria = Criteria.where("networkId").is(networkId);
		}
		// When networkId is null, the criterion is only this $and holding the run-type clause;
		// otherwise the $and is attached next to the network condition.
		criteria.andOperator(Criteria.where("deviceRunType").is("2"));
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.project("ipAddr")
		);
		List<String> ipAddrs = new ArrayList<>();
		AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, "DView8_Device", Map.class);
		List<Map> listMap = results.getMappedResults();
		if(listMap!=null){
			for(Map map:listMap){
				ipAddrs.add(map.get("ipAddr").toString());
			}
		}
		return ipAddrs;
	}

	/**
	 * Pages devices selected by id, with optional run type, sysName and ip filters, and returns a
	 * PageUtils that holds the total and the page content. The defaults are page 1 of 10, and
	 * pageNo and pageSize must be Integers when present.
	 */
	@Override
	public PageUtils<Device> pageDevicesByDeviceIds(Map<String, Object> map){
		Query query = new Query();

		if (map != null) {
			if (map.get("deviceIds") != null) {
				query.addCriteria(Criteria.where("id").in((List<String>)map.get("deviceIds")));
			}
			if(map.get("deviceRunType") != null){
				query.addCriteria(Criteria.where("deviceRunType").regex("^"+escapeSpecialWord(map.get("deviceRunType").toString())+"$","i"));
			}
			if(map.get("sysName") != null){
				query.addCriteria(Criteria.where("sysName").regex(".*?"+escapeSpecialWord(map.get("sysName").toString())+".*","i"));
			}
			// Here ip matches ipAddr case-insensitively.
			if(map.get("ip") != null){
				query.addCriteria(Criteria.where("ipAddr").regex(".*?"+escapeSpecialWord(map.get("ip").toString())+".*","i"));
			}
		}


		int pageNo=1;
		int pageSize = 10;
		if (map != null && map.get("pageNo") != null && (Integer) map.get("pageNo")>0) {
			pageNo = (Integer) map.get("pageNo");
		}
		if (map != null && map.get("pageSize") != null && (Integer) map.get("pageSize")>0) {
			pageSize = (Integer) map.get("pageSize");
		}
		query.with(PageRequest.of(pageNo-1,pageSize));

		List<Order> orderList = new ArrayList<>();
		if (map != null && map.get("sorts") != null) {
			Map<String,String> sorts = (Map<String, String>) map.get("sorts");
			if (sorts.containsKey("ipAddr")) {
				sorts.put("ipAlias", sorts.get("ipAddr"));
				sorts.remove("ipAddr");
			}
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if("ASC".equalsIgnoreCase(value)){
					order = new Order(Direction.ASC, key);
				}else{
					order = new Order(Direction.DESC, key );
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		} else {
			// Without sorts, the page is ordered by createTime ascending.
			query.with(Sort.by("createTime"));
		}

		int total = (int)getMongoTemplate().count(query,Device.class);
		PageUtils<Device> pageUtils = new PageUtils<>();
		pageUtils.setTotal(total);
		// When the total is zero, the content is set to an empty list and the find is skipped.
		if(total==0){
			pageUtils.setContent(new ArrayList<>());
			return pageUtils;
		}

		List<Device> list = getMongoTemplate().find(query,Device.class);

		pageUtils.setContent(list);

		return pageUtils;
	}

	/**
	 * Every filter is optional; with all of them empty, the method returns every device, limited
	 * to fields when any are given.
	 */
	@Override
	public List<Device> queryDeviceIdsByIpAndNetIds(List<String> devIps, String deviceRuntype, Integer status,
			List<String> networkIds, String ...fields) {
		Query query = new Query();
		if (!Utils.isEmpty(devIps)) {
			query.addCriteria(Criteria.where("ipAddr").in(devIps));
		}
		if (!Utils.isEmpty(networkIds)) {
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		
		if (!Utils.isEmpty(deviceRuntype)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRuntype));
		}
		
		if (status != null) {
			query.addCriteria(Criteria.where("status").is(status));
		}
		
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		return devices;
	}
	/**
	 * Only devices with deviceRunType 1 are returned. A null or empty networkIds list drops the
	 * network filter but keeps the run-type condition.
	 */
	@Override
	public List<Device> queryDeviceByNetworkIds(List<String> networkIds) {
		Query query = new Query();
		if (!Utils.isEmpty(networkIds)) {
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		query.addCriteria(Criteria.where("deviceRunType").is("1"));	
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		return devices;
	}

	/**
	 * Returns one page and the total for the site-hierarchy filters built by
	 * createSiteHierarchysQuery. Null pageNo and pageSize default to 1 and 15. Without sorts, rows
	 * are ordered by updateTime descending.
	 */
	@Override
	public PageUtils<Device> pageDeviceBySiteHierarchys(List<SiteHierarchy> siteHierarchies, Map<String, Object> map, Integer pageNo, Integer pageSize) {
		if (pageNo == null) {
			pageNo = 1;
		}
		if (pageSize == null) {
			pageSize = 15;
		}
		PageUtils<Device> result = new PageUtils<>();
		Query query = createSiteHierarchysQuery(siteHierarchies, map);

		int count = (int)getMongoTemplate().count(query,Device.class);
		// The count runs before paging and sorting are added, so the total covers every match and
		// not just the page. With no matches, the find is skipped and an empty page is returned.
		if (count == 0) {
			result.setTotal(0);
			result.setContent(Lists.newArrayList());
			return result;
		}
		
		// A page that is not positive, or a size that is not positive, leaves the query unpaged
		// instead of failing.
		if (pageNo != null && pageNo > 0 && pageSize > 0) {
			query.with(PageRequest.of(pageNo-1,pageSize));
		}
		if (map != null && map.get("sorts") != null) {
			Map<String, String> sorts = (Map<String, String>) map.get("sorts");
			if (sorts.containsKey("ipAddr")) {
				sorts.put("ipAlias", sorts.get("ipAddr"));
				sorts.remove("ipAddr");
			}
			List<Order> orderList = new ArrayList<>();
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Order(Direction.ASC, key);
				} else {
					order = new Order(Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		} else {
			query.with(new Sort(Direction.DESC, "updateTime"));
		}
		
		List<Device> list = getMongoTemplate().find(query, Device.class);
		result.setContent(list);
		result.setTotal(count);
		
		return result;
	}

	/**
	 * Builds the filter in one of two ways. When site hierarchies are given and the map is
	 * non-null without an ids key, each hierarchy becomes one branch of an $or: its networkId,
	 * plus deviceTemId equal to its groupId when that is set, plus the shared filters from
	 * fillOtherCriterias. Otherwise the map's own keys are applied to a flat query. A null map
	 * with no hierarchies gives an empty query that matches every device.
	 */
	private Query createSiteHierarchysQuery(List<SiteHierarchy> siteHierarchies, Map<String, Object> map) {
		Query query = new Query();
		if (!Utils.isEmpty(siteHierarchies) && (map != null && map.get("ids") == null)) {
			// The array is sized to the list, and the loop fills every slot with one criterion per
			// hierarchy.
			Criteria[] criterias = new Criteria[siteHierarchies.size()];
			int i = 0;
			for (SiteHierarchy siteHierarchy:siteHierarchies) {
				String networkId = siteHierarchy.getNetworkId();
				String groupId = siteHierarchy.getGroupId();
				Criteria cr = Criteria.where("networkId").is(networkId);
				// When a hierarchy fixes deviceTemId through its groupId, queryTemp is false, so
				// fillOtherCriterias does not chain a second deviceTemId; Spring Data throws when
				// the same key is chained twice on one Criteria. For example, hierarchies (n1, g1)
				// and (n2, no group) with deviceTemIds [t1] give the branches {networkId n1,
				// deviceTemId g1} and {networkId n2, deviceTemId in [t1]}.
				boolean queryTemp = true;
				if (!Utils.isEmpty(groupId)) {
					cr = Criteria.where("networkId").is(networkId).and("deviceTemId").is(groupId);
					queryTemp = false;
				}
				
				fillOtherCriterias(cr, map, queryTemp);
				criterias[i] = cr;
				i++;
			}
			Criteria cr = new Criteria();
			cr.orOperator(criterias);
			query.addCriteria(cr);
			
			return query;
		}
		
		// Flat mode, used when an ids key is present or no hierarchies were given.
		if (map != null) {
			if (!Utils.isEmpty((List<String>)map.get("ids"))) {
				query.addCriteria(Criteria.where("_id").in((List<String>)map.get("ids")));
			}
			if (!Utils.isEmpty((List<String>)map.get("networkIds"))) {
				query.addCriteria(Criteria.where("networkId").in((List<String>)map.get("networkIds")));
			}
			if (!Utils.isEmpty((String)map.get("ip"))) {
				query.addCriteria(Criteria.where("ipAddr").regex(".*?"+escapeSpecialWord(map.get("ip").toString())+".*","i"));
			}
			// The key is spelled statues, and its values are matched with $in as given, with no
			// conversion to status codes.
			if (!Utils.isEmpty((List<String>)map.get("statues"))) {
				query.addCriteria(Criteria.where("status").in((List<String>)map.get("statues")));
			}
			if (!Utils.isEmpty((String)map.get("sysName"))) {
				query.addCriteria(Criteria.where("sysName").regex(".*?"+escapeSpecialWord(map.get("sysName").toString())+".*","i"));
			}
			if (!Utils.isEmpty((String)map.get("modelName"))) {
				query.addCriteria(Criteria.where("moduleType").regex(".*?"+escapeSpecialWord(map.get("modelName").toString())+".*","i"));
			}
			if (!Utils.isEmpty((String)map.get("site"))) {
				query.addCriteria(Criteria.where("siteName").regex(".*?"+escapeSpecialWord(map.get("site").toString())+".*","i"));
			}			
			if (!Utils.isEmpty((String)map.get("networkName"))) {
				query.addCriteria(Criteria.where("networkName").regex(".*?"+escapeSpecialWord(map.get("networkName").toString())+".*","i"));
			}
			if (!Utils.isEmpty((String)map.get("deviceType"))) {
				query.addCriteria(Criteria.where("deviceType").regex(".*?"+escapeSpecialWord(map.get("deviceType").toString())+".*","i"));
			}
			if (!Utils.isEmpty((String)map.get("deviceRunType"))) {
				query.addCriteria(Criteria.where("deviceRunType").is(map.get("deviceRunType")));
			}
			if (!Utils.isEmpty((List<String>)map.get("deviceTemIds"))) {
				query.addCriteria(Criteria.where("deviceTemId").in((List<String>)map.get("deviceTemIds")));
			}
			if (!Utils.isEmpty((String)map.get("latestBackupResult"))) {
				query.addCriteria(Criteria.where("latestBackupResult").regex(".*?"+escapeSpecialWord(map.get("latestBackupResult").toString())+".*","i"));
			}
			if (!Utils.isEmpty((String)map.get("latestRestoreResult"))) {
				query.addCriteria(Criteria.where("latestRestoreResult").regex(".*?"+escapeSpecialWord(map.get("latestRestoreResult").toString())+".*","i"));
			}
			if (!Utils.isEmpty((String)map.get("latestUpgradeResult"))) {
				query.addCriteria(Criteria.where("latestUpgradeResult").regex(".*?"+escapeSpecialWord(map.get("latestUpgradeResult").toString())+".*","i"));
			}
			if (!Utils.isEmpty((String)map.get("fwVersion"))) {
				query.addCriteria(Criteria.where("extInfo.fwVersion").regex(".*?"+escapeSpecialWord(map.get("fwVersion").toString())+".*","i"));
			}
			// Both modes keep only devices whose extInfo.acManagedAp is exactly false, so devices
			// that lack the field are excluded too.
			query.addCriteria(Criteria.where("extInfo.acManagedAp").is(false));
		}
		return query;
	}
	
	/**
	 * Chains the shared text and list filters onto cr in place through and(), so each field can
	 * appear only once per criterion. A null map adds nothing, not even the acManagedAp condition.
	 */
	private void fillOtherCriterias(Criteria cr, Map<String, Object> map, boolean queryTemp) {
		if (map == null) return;
		
		if (!Utils.isEmpty((String)map.get("ip"))) {
			cr.and("ipAddr").regex(".*?"+escapeSpecialWord(map.get("ip").toString())+".*","i");
		}
		if (!Utils.isEmpty((List<String>)map.get("statues"))) {
			cr.and("status").in((List<String>)map.get("statues"));
		}
		if (!Utils.isEmpty((String)map.get("sysName"))) {
			cr.and("sysName").regex(".*?"+escapeSpecialWord(map.get("sysName").toString())+".*","i");
		}
		if (!Utils.isEmpty((String)map.get("modelName"))) {
			cr.and("moduleType").regex(".*?"+escapeSpecialWord(map.get("modelName").toString())+".*","i");
		}
		if (!Utils.isEmpty((String)map.get("site"))) {
			cr.and("siteName").regex(".*?"+escapeSpecialWord(map.get("site").toString())+".*","i");
		}			
		if (!Utils.isEmpty((String)map.get("networkName"))) {
			cr.and("networkName").regex(".*?"+escapeSpecialWord(map.get("networkName").toString())+".*","i");
		}
		if (!Utils.isEmpty((String)map.get("deviceType"))) {
			cr.and("deviceType").regex(".*?"+escapeSpecialWord(map.get("deviceType").toString())+".*","i");
		}
		if (!Utils.isEmpty((String)map.get("deviceRunType"))) {
			cr.and("deviceRunType").is(map.get("deviceRunType"));
		}
		if (queryTemp && !Utils.isEmpty((List<String>)map.get("deviceTemIds"))) {
			cr.and("deviceTemId").in((List<String>)map.get("deviceTemIds"));
		}
		if (!Utils.isEmpty((String)map.get("latestBackupResult"))) {
			cr.and("latestBackupResult").regex(".*?"+escapeSpecialWord(map.get("latestBackupResult").toString())+".*","i");
		}
		if (!Utils.isEmpty((String)map.get("latestRestoreResult"))) {
			cr.and("latestRestoreResult").regex(".*?"+escapeSpecialWord(map.get("latestRestoreResult").toString())+".*","i");
		}
		if (!Utils.isEmpty((String)map.get("latestUpgradeResult"))) {
			cr.and("latestUpgradeResult").regex(".*?"+escapeSpecialWord(map.get("latestUpgradeResult").toString())+".*","i");
		}
		if (!Utils.isEmpty((String)map.get("fwVersion"))) {
			cr.and("extInfo.fwVersion").regex(".*?"+escapeSpecialWord(map.get("fwVersion").toString())+".*","i");
		}
		// Added unconditionally once the map is non-null, which matches the condition the flat
		// mode of createSiteHierarchysQuery adds.
		cr.and("extInfo.acManagedAp").is(false);
	}

	/**
	 * Returns the _ids of devices that match the optional filters. deviceIds is an include list
	 * when isIn is true and an exclude list otherwise.
	 */
	@Override
	public List<String> selectAlarmDeviceIds2(String ip, String name, List<String> networkIds,
			List<String> devicCategorys, String deviceRunType, List<String> deviceIds, boolean isIn) {
		Criteria criteria = new Criteria();
		List<Criteria> criterialist = new ArrayList<>();
		if(!Utils.isEmpty(ip)){
			criterialist.add(Criteria.where("ipAddr").regex(".*?"+super.escapeSpecialWord(ip)+".*","i"));
		}
		if(!Utils.isEmpty(name)){
			criterialist.add(Criteria.where("sysName").regex(".*?"+escapeSpecialWord(name)+".*","i"));
		}
		if(!Utils.isEmpty(devicCategorys)){
			criterialist.add(Criteria.where("deviceType").in(devicCategorys));
		}
		if(!Utils.isEmpty(deviceIds)){
			if(isIn){
				criterialist.add(Criteria.where("_id").in(deviceIds));
			}else{
				criterialist.add(Criteria.where("_id").nin(deviceIds));
			}
		}
		if(!Utils.isEmpty(deviceRunType)){
			criterialist.add(Criteria.where("deviceRunType").is(deviceRunType));
		}
		if(!Utils.isEmpty(networkIds)){
			criterialist.add(Criteria.where("networkId").in(networkIds));
		}
		// When no filter applies, the method returns null instead of searching, so callers must
		// tell this case apart from an empty list, which means no device matched.
		if(Utils.isEmpty(criterialist)){
			return null;
		}
		Criteria[] criterias = new Criteria[criterialist.size()];
		criteria.andOperator(criterialist.toArray(criterias));
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.project("_id")
		);
		List<String> ids = new ArrayList<>();
		AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, "DView8_Device", Map.class);
		List<Map> listMap = results.getMappedResults();
		if(listMap!=null){
			for(Map map:listMap){
				ids.add(map.get("_id").toString());
			}
		}
		return ids;
	}

	/**
	 * Delegates with isIn set to true, so deviceIds acts as an include list.
	 */
	@Override
	public List<String> selectAlarmDeviceIds(String ip, String name, List<String> networkIds,
			List<String> devicCategorys, String deviceRunType, List<String> deviceIds) {
		return selectAlarmDeviceIds2(ip, name, networkIds, devicCategorys, deviceRunType, deviceIds, true);
	}

	/**
	 * String-status overload. status is compared as given, deviceCategory is an exact match that
	 * ignores case, and deviceTempIds restricts deviceTemId. A null ids skips the network filter,
	 * while an empty list matches nothing.
	 */
	@Override
	public Long countByStatusAndNetworkIds(String status, String deviceRunType, List<String> ids, String deviceCategory, List<String> deviceTempIds) {
		Query query = new Query();
		if (!Utils.isEmpty(status)) {
			query.addCriteria(Criteria.where("status").is(status));
		}
		if (!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		if (ids != null) {
			query.addCriteria(Criteria.where("networkId").in(ids));
		}
		if (!Utils.isEmpty(deviceCategory)) {
			// Anchored regex with the i option: a category of host counts Host devices but not
			// other types that merely contain host.
			query.addCriteria(Criteria.where("deviceType").regex("^" + escapeSpecialWord(deviceCategory) + "$", "i"));
		}
		if (!Utils.isEmpty(deviceTempIds)) {
			query.addCriteria(Criteria.where("deviceTemId").in(deviceTempIds));
		}
		return getMongoTemplate().count(query, Device.class);
	}

	/**
	 * Same as the previous overload, except that ids restrict _id instead of networkId.
	 */
	@Override
	public Long countByStatusAndDeviceIds(String status, String deviceRunType, List<String> ids, String deviceCategory, List<String> deviceTempIds) {
		Query query = new Query();
		if (!Utils.isEmpty(status)) {
			query.addCriteria(Criteria.where("status").is(status));
		}
		if (!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		if (ids != null) {
			query.addCriteria(Criteria.where("_id").in(ids));
		}
		if (!Utils.isEmpty(deviceCategory)) {
			query.addCriteria(Criteria.where("deviceType").regex("^" + escapeSpecialWord(deviceCategory) + "$", "i"));
		}
		if (!Utils.isEmpty(deviceTempIds)) {
			query.addCriteria(Criteria.where("deviceTemId").in(deviceTempIds));
		}
		return getMongoTemplate().count(query, Device.class);
	}

	/**
	 * A null networkId counts across all networks; the discoveryStatus filter always applies.
	 */
	@Override
	public long countByDiscoveryStatus(String networkId, int discoveryStatus) {
		Query query = new Query();
		if (networkId != null) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		query.addCriteria(Criteria.where("discoveryStatus").is(discoveryStatus));
		return getMongoTemplate().count(query, Device.class);
	}

	/**
	 * Fields are included before the filters are added; the order of these steps does not change
	 * the query that runs.
	 */
	@Override
	public List<Device> queryDeviceByNetworkIdsAndTYpe(List<String> networkIds, List<String> deviceTypes, String runType, String... fields) {
		Query query = new Query();
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		if (!Utils.isEmpty(networkIds)) {
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		if (!Utils.isEmpty(deviceTypes)) {
			query.addCriteria(Criteria.where("deviceType").in(deviceTypes));
		}
		if (!Utils.isEmpty(runType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(runType));
		}
		return getMongoTemplate().find(query, Device.class);
	}

	/**
	 * Finds one device by MAC with exact, case-insensitive matching, so ab matches AB but not ABC.
	 */
	@Override
	public Device selectByMacAndRunType(String mac, String runType) {
		Query query = new Query();
		if (!Utils.isEmpty(mac)) {
			query.addCriteria(Criteria.where("macAddr").regex("^" + escapeSpecialWord(mac) + "$", "i"));
		}
		if (!Utils.isEmpty(runType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(runType));
		}
		// Devices whose ipAddr is missing or null are skipped.
		query.addCriteria(Criteria.where("ipAddr").exists(true).ne(null));
		return getMongoTemplate().findOne(query, Device.class);
	}

	/**
	 * An empty macAddrs list or networkId drops that filter, so with both empty every device is
	 * returned.
	 */
	@Override
	public List<Device> selectDeviceByMacAddrsAndNetworkId(List<String> macAddrs, String networkId) {
		Query query = new Query();
		if (!Utils.isEmpty(macAddrs)) {
			query.addCriteria(Criteria.where("macAddr").in(macAddrs));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		return getMongoTemplate().find(query, Device.class);
	}

	/**
	 * Same pattern for ipAddr values, with an optional projection to fields.
	 */
	@Override
	public List<Device> selectDeviceByIpAddrsAndNetworkId(List<String> ipAddrs, String networkId, String... fields) {
		Query query = new Query();
		if (!Utils.isEmpty(ipAddrs)) {
			query.addCriteria(Criteria.where("ipAddr").in(ipAddrs));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().find(query, Device.class);
	}

	/**
	 * Older unpaged list query that builds an $and from the map and runs it as an aggregation.
	 * Whenever the map is non-null, a deviceType clause is added: either from deviceTypes, with
	 * the same Other handling as buildPageDevicesCriteria, or, when deviceTypes is absent, a
	 * requirement that deviceType be present, non-null and non-empty. Here status must be a list
	 * of status names.
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Deprecated
	public List<Device> queryDevices(Map<String, Object> map) {
		Criteria criteria = new Criteria();
		List<Criteria> criterialist = new ArrayList<>();
		if(map != null){
			// siteName, mac and modelName match exactly here, while ip and networkName match as
			// case-sensitive substrings.
			if(map.get("siteName") != null){
				criterialist.add(Criteria.where("siteName").is((String)map.get("siteName")));
			}
			if(map.get("ip") != null){
				criterialist.add(Criteria.where("ipAddr").regex(".*?"+escapeSpecialWord(map.get("ip").toString())+".*"));
			}
			if(map.get("networkName") != null){
				criterialist.add(Criteria.where("networkName").regex(".*?"+escapeSpecialWord(map.get("networkName").toString())+".*"));
			}
			if(map.get("network") != null){
				criterialist.add(Criteria.where("networkId").in((List)map.get("network")));
			}
			if(map.get("deviceTemIds") != null){
				criterialist.add(Criteria.where("deviceTemId").in((List)map.get("deviceTemIds")));
			}
			if(map.get("deviceSecondaryTypes") != null){
				criterialist.add(Criteria.where("deviceSecondaryType").in((List)map.get("deviceSecondaryTypes")));
			}
			if(map.get("deviceRunType") != null){
				criterialist.add(Criteria.where("deviceRunType").regex("^"+escapeSpecialWord(map.get("deviceRunType").toString())+"$","i"));
			}
			if(map.get("upTime") != null){
				criterialist.add(Criteria.where("updateTime").gt(map.get("upTime")));
			}
			if(map.get("status") != null){
				criterialist.add(Criteria.where("status").in(getDeviceStatusInts((List<String>)map.get("status"))));
			}
			if(map.get("deviceTypes") != null){
				List<String> deviceTypes = (List<String>)map.get("deviceTypes");

				if (deviceTypes.indexOf(DeviceCategoryEnum.Other.getValue()) >= 0) {
					List<Criteria> OtherCriterias = new ArrayList<>();
					OtherCriterias.add(Criteria.where("deviceType").exists(true));
					OtherCriterias.add(Criteria.where("deviceType").ne(null));
					if (deviceTypes.indexOf("Switch") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Switch"));
					}
					if (deviceTypes.indexOf("Unified Switch") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Unified Switch"));
					}
					if (deviceTypes.indexOf("Wireless Controller") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Wireless Controller"));
					}
					if (deviceTypes.indexOf("Host") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Host"));
					}
					if (deviceTypes.indexOf("AP") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("AP"));
					}
					Criteria[] otherCriterias = new Criteria[OtherCriterias.size()];
					criterialist.add(new Criteria().andOperator(OtherCriterias.toArray(otherCriterias)));
				} else {
					criterialist.add(Criteria.where("deviceType").in(deviceTypes));
				}
			} else {
				// This default clause keeps the $and list non-empty whenever the map is present.
				criterialist.add(Criteria.where("deviceType").exists(true).andOperator(Criteria.where("deviceType").ne(null),Criteria.where("deviceType").ne("")));
			}
			if(map.get("deviceIds") != null){
				criterialist.add(Criteria.where("_id").in((List)map.get("deviceIds")));
			}
			if(map.get("mac") != null){
				criterialist.add(Criteria.where("macAddr").is(map.get("mac")));
			}
			if(map.get("id") != null){
				criterialist.add(Criteria.where("id").is(map.get("id")));
			}
			if(map.get("modelName") != null){
				criterialist.add(Criteria.where("moduleType").is(map.get("modelName")));
			}
			if(map.get("sysName") != null){
				criterialist.add(Criteria.where("sysName").regex(".*?"+ escapeSpecialWord(map.get("sysName").toString()) +".*","i"));
			}
			if(map.get("startTime") != null && map.get("endTime") != null){
				criterialist.add(Criteria.where("discoveryTime").gte(map.get("startTime")).lte(map.get("endTime")));
			}else if(map.get("startTime") != null){
				criterialist.add(Criteria.where("discoveryTime").gte(map.get("startTime")));
			}else if(map.get("endTime") != null){
				criterialist.add(Criteria.where("discoveryTime").lte(map.get("endTime")));
			}
		}
		Criteria[] criterias = new Criteria[criterialist.size()];
		criteria.andOperator(criterialist.toArray(criterias));

		List<Order> orderList = new ArrayList<>();
		if (map != null && map.get("sorts") != null) {
			Map<String,String> sorts = (Map<String, String>) map.get("sorts");
			if (sorts.containsKey("ipAddr")) {
				sorts.put("ipAlias", sorts.get("ipAddr"));
				sorts.remove("ipAddr");
			}
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if("ASC".equalsIgnoreCase(value)){
					order = new Order(Direction.ASC, key);
				}else{
					order = new Order(Direction.DESC, key);
				}
				orderList.add(order);
			}
		}
		Aggregation aggregation = null;
		// With explicit sorts, the pipeline is just match and sort, with no alarm lookup.
		if (!Utils.isEmpty(orderList)) {
			aggregation = Aggregation.newAggregation(
					Aggregation.match(criteria),
					Aggregation.sort(Sort.by(orderList))
			);
		} else {
			// without explicit sorting, order by alarm level joined from the alarm collection
			orderList.add(new Order(Direction.DESC, "alarm_devices.levelOrder"));
			orderList.add(new Order(Direction.DESC, "sysName"));
			aggregation = Aggregation.newAggregation(
					Aggregation.match(criteria),
					Aggregation.lookup("DView8_Alarm", "_id", "deviceId", "alarm_devices"),
					Aggregation.sort(Sort.by(orderList))
			);
		}
		// Passing Device.class as the input type runs the pipeline on the collection mapped to
		// Device, and each result is mapped back to a Device.
		AggregationResults<Device> results = getMongoTemplate().aggregate(aggregation, Device.class, Device.class);
		return results.getMappedResults();
	}

	/**
	 * A filter applies when its key is present, so each key used must map to a non-null value:
	 * sysName, ipAddr and networkName are converted with toString. networkIds is ignored unless it
	 * is a List. When present, the sorts entry must be a Map, and its ipAddr key is rewritten to
	 * ipAlias in place.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Device> queryWithConditions(Map<String, Object> condition, String... fields) {
		Query query = new Query();
		if (!Utils.isEmpty(condition)) {
			if (condition.containsKey("deviceIds")) {
				List<String> deviceIds = (List<String>) condition.get("deviceIds");
				query.addCriteria(Criteria.where("id").in(deviceIds));
			}
			if (condition.containsKey("sysName")) {
				query.addCriteria(Criteria.where("sysName").regex(".*?" + escapeSpecialWord(condition.get("sysName").toString()) + ".*", "i"));
			}
			if (condition.containsKey("ipAddr")) {
				query.addCriteria(Criteria.where("ipAddr").regex(".*?" + escapeSpecialWord(condition.get("ipAddr").toString()) + ".*", "i"));
			}
			if (condition.containsKey("networkName")) {
				query.addCriteria(Criteria.where("networkName").regex(".*?" + escapeSpecialWord(condition.get("networkName").toString()) + ".*", "i"));
			}
			// The instanceof check also rejects a null value, so a networkIds key mapped to null
			// is simply ignored.
			if (condition.containsKey("networkIds") && condition.get("networkIds") instanceof List) {
				query.addCriteria(Criteria.where("networkId").in((List) condition.get("networkIds")));
			}
			if (condition.containsKey("deviceRunType")) {
				query.addCriteria(Criteria.where("deviceRunType").is(condition.get("deviceRunType")));
			}
			if (condition.containsKey("deviceType")) {
				query.addCriteria(Criteria.where("deviceType").regex(".*?" + escapeSpecialWord(String.valueOf(condition.get("deviceType"))) + ".*", "i"));
			}
			if (condition.containsKey("sorts")) {
				Map<String, String> sorts = (Map<String, String>) condition.get("sorts");
				if (sorts.containsKey("ipAddr")) {
					sorts.put("ipAlias", sorts.get("ipAddr"));
					sorts.remove("ipAddr");
				}
				List<Order> orderList = new ArrayList<>();
				Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
				Order order = null;
				while (it.hasNext()) {
					Entry<String, String> entry = it.next();
					String key = entry.getKey();
					String value = entry.getValue();
					if ("ASC".equalsIgnoreCase(value)) {
						order = new Order(Direction.ASC, key);
					} else {
						order = new Order(Direction.DESC, key);
					}
					orderList.add(order);
				}
				query.with(Sort.by(orderList));
			}
		}
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().find(query, Device.class);
	}

	/**
	 * updateMulti writes the new name into every device of that network, not only the first.
	 */
	@Override
	public void updateNetworkName(String networkId, String networkName) {
		Query query = Query.query(Criteria.where("networkId").is(networkId));
		Update update = new Update();
		update.set("networkName", networkName);

		super.updateMulti(query, update, Device.class);
	}
//更新设备类型,名称 deviceSecondaryType ,根据sysObjectId 相同的设备进行更新
	@Override
	public void updateDeviceType(String sysObjectId, String deviceType) {
		Query query = Query.query(Criteria.where("sysObjectId").is(sysObjectId));
		Update update = new Update();
		// The secondary type and its id field both receive the same deviceType value.
		update.set("deviceSecondaryType", deviceType);
		update.set("deviceSecondaryTypeId", deviceType);

		super.updateMulti(query, update, Device.class);
	}

	/**
	 * Writes extension info to each listed device in one unordered bulk. An empty or null list
	 * returns 0 before any bulk is created. Entries that are null or have no deviceId are skipped.
	 * The return value is the number of documents the bulk actually modified.
	 */
	@Override
	public long updateSpecifiedExtInfo(List<DeviceExtInfo> deviceExtInfos, List<String> fields){
		if(Utils.isEmpty(deviceExtInfos)){
			return 0;
		}
		BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, Device.class);
		for(DeviceExtInfo deviceExtInfo:deviceExtInfos){
			if(deviceExtInfo!=null&&!Utils.isEmpty(deviceExtInfo.getDeviceId())){
				Query query = new Query(Criteria.where("_id").is(deviceExtInfo.getDeviceId()));
				Update update = new Update();
				// With no field names, the whole extInfo subdocument is replaced by the entry.
				if(Utils.isEmpty(fields)){
					update.set("extInfo",deviceExtInfo);
					ops.updateOne(query, update);
				}else{
					for(String fieldName:fields){
						if(fieldName==null){
							continue;
						}
						try {
							// getDeclaredField finds only fields declared on the runtime class
							// itself, not inherited ones. A name it cannot find, or a read that
							// fails, is caught by the empty catch, and that field is skipped.
							java.lang.reflect.Field field = deviceExtInfo.getClass().getDeclaredField(fieldName);
							field.setAccessible(true);
							Object value = field.get(deviceExtInfo);
							if(value!=null){
								// extInfo.deviceId is set together with every field. ops.updateOne
								// is called once for each non-null field, each time with this
								// device's shared Update object.
								update.set("extInfo."+fieldName,field.get(deviceExtInfo));
								update.set("extInfo.deviceId", deviceExtInfo.getDeviceId());
								ops.updateOne(query, update);
							}
						}catch (Exception e){

						}
					}
				}

			}
		}
		BulkWriteResult result = ops.execute();
		// The modified count includes only documents whose stored values changed; matched
		// documents that already held the new values add nothing.
		int updateCnt = result.getModifiedCount();
		return updateCnt;

	}

	/**
	 * A null ids skips the _id filter, while an empty list matches nothing; empty text arguments
	 * are left out.
	 */
	@Override
	public Long countByDevTypeAndDevRunType(String deviceType, String deviceRunType, List<String> ids) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceType)) {
			query.addCriteria(Criteria.where("deviceType").is(deviceType));
		}
		if (ids != null) {
			query.addCriteria(Criteria.where("_id").in(ids));
		}
		if(!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		return getMongoTemplate().count(query, Device.class);
	}

	/**
	 * Pages devices that can be placed in a rack. A $lookup joins each device to
	 * DView8_DeviceTemplate by deviceTemId, and the match requires a non-empty joined array whose
	 * panelTemplateId exists and is not null, plus the device filters. device and sorts must not
	 * be null. The text filters are case-insensitive substrings.
	 */
	@Override
	public List<Device> queryDevciesCanPlaced2Rack(List<String> deviceIds, Device device, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
		List<AggregationOperation> operations = new ArrayList<AggregationOperation>();
		// 表关联
		LookupOperation lookupOperation = LookupOperation.newLookup().from("DView8_DeviceTemplate").localField("deviceTemId").foreignField("_id").as("deviceTemplate");
		Criteria qryParmas = Criteria.where("deviceTemplate").not().size(0);
		qryParmas.and("deviceTemplate.panelTemplateId").exists(true).ne(null);
		// This $or has a single clause, so it acts as one more required condition: panelTemplateId
		// must also differ from the empty string.
		qryParmas.orOperator(Criteria.where("deviceTemplate.panelTemplateId").ne(""));
		if (deviceIds != null) {
			qryParmas.and("_id").in(deviceIds);
		}
		// A null deviceIds skips the _id filter, while an empty list matches nothing. A non-null
		// interfaceIps on the probe device adds a condition that excludes Host devices.
		if (!Utils.isEmpty(device.getDeviceRunType())) {
			qryParmas.and("deviceRunType").is(device.getDeviceRunType());
		}
		if (!Utils.isEmpty(device.getSysName())) {
			qryParmas.and("sysName").regex(".*?" + this.escapeSpecialWord(device.getSysName()) + ".*", "i");
		}
		if (!Utils.isEmpty(device.getIpAddr())) {
			qryParmas.and("ipAddr").regex(".*?" + this.escapeSpecialWord(device.getIpAddr()) + ".*", "i");
		}
		if (device.getInterfaceIps() != null) {
			qryParmas.andOperator(Criteria.where("deviceType").ne("Host"));
		}
		if (!Utils.isEmpty(device.getDeviceType())) {
			qryParmas.and("deviceType").regex(".*?" + this.escapeSpecialWord(device.getDeviceType()) + ".*", "i");
		}
		if (!Utils.isEmpty(device.getDeviceSecondaryType())) {
			qryParmas.and("deviceSecondaryType").regex(".*?" + this.escapeSpecialWord(device.getDeviceSecondaryType()) + ".*", "i");
		}
		if (!Utils.isEmpty(device.getMacAddr())) {
			qryParmas.and("macAddr").regex(".*?" + this.escapeSpecialWord(device.getMacAddr()) + ".*", "i");
		}
		if (!Utils.isEmpty(device.getModuleType())) {
			qryParmas.and("moduleType").regex(".*?" + this.escapeSpecialWord(device.getModuleType()) + ".*", "i");
		}
		if (!Utils.isEmpty(device.getNetworkName())) {
			qryParmas.and("networkName").regex(".*?" + this.escapeSpecialWord(device.getNetworkName()) + ".*", "i");
		}
		if (!Utils.isEmpty(device.getSiteName())) {
			qryParmas.and("siteName").regex(".*?" + this.escapeSpecialWord(device.getSiteName()) + ".*", "i");
		}

		operations.add(lookupOperation);
		operations.add(Aggregation.match(qryParmas));
		if(sorts.containsKey("ipAddr")) {
			sorts.put("ipAlias", sorts.get("ipAddr"));
			sorts.remove("ipAddr");
		}
		List<Order> orderList = new ArrayList<>();
		Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
		Order order = null;
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			if ("ASC".equalsIgnoreCase(value)) {
				order = new Order(Direction.ASC, key);
			} else {
				order = new Order(Direction.DESC, key);
			}

			orderList.add(order);
		}
		// The sort runs before the projection, so any stored field can be a sort key. It also runs
		// before skip and limit, so paging follows the sorted order.
		operations.add(Aggregation.sort(Sort.by(orderList)));
		operations.add(Aggregation.project("id","sysName","deviceType","deviceSecondaryType",
				"moduleType","macAddr","ipAddr","ipAlias","status","networkName"
				,"siteName","deviceTemId"));
		// Subtracting the long 1L keeps the offset in long arithmetic: pageNo 4 with pageSize 20
		// skips 60 rows.
		operations.add(Aggregation.skip((pageNo - 1L) * pageSize));
		operations.add(Aggregation.limit(pageSize));
		Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<Device> results = getMongoTemplate().aggregate(aggregation, Device.class, Device.class);
		List<Device> devices = results.getMappedResults();
		return devices;
	}

	/**
	 * Counts the same rack-placeable devices as queryDevciesCanPlaced2Rack, using the same lookup
	 * and match. The order in which filters are chained here does not change the match.
	 */
	@Override
	public long queryCountCanPlaced2Rack(List<String> deviceIds,Device device) {
		long total = 0;
		List<AggregationOperation> operations = new ArrayList<>();
		// 表关联
		LookupOperation lookupOperation = LookupOperation.newLookup().from("DView8_DeviceTemplate").localField(
				"deviceTemId").foreignField("_id").as("deviceTemplate");
		Criteria qryParmas = Criteria.where("deviceTemplate").not().size(0);
		qryParmas.and("deviceTemplate.panelTemplateId").exists(true).ne(null);
		qryParmas.orOperator(Criteria.where("deviceTemplate.panelTemplateId").ne(""));
		if (deviceIds != null) {
			qryParmas.and("_id").in(deviceIds);
		}
		if (device.getInterfaceIps() != null) {
			qryParmas.andOperator(Criteria.where("deviceType").ne("Host"));
		}
		if (!Utils.isEmpty(device.getDeviceRunType())) {
			qryParmas.and("deviceRunType").is(device.getDeviceRunType());
		}
		if (!Utils.isEmpty(device.getSysName())) {
			qryParmas.and("sysName").regex(".*?" + this.escapeSpecialWord(device.getSysName()) + ".*", "i");
		}
		if (!Utils.isEmpty(device.getIpAddr())) {
			qryParmas.and("ipAddr").regex(".*?" + this.escapeSpecialWord(device.getIpAddr()) + ".*", "i");
		}
		if (!Utils.isEmpty(device.getDeviceType())) {
			qryParmas.and("deviceType").regex(".*?" + this.escapeSpecialWord(device.getDeviceType()) + ".*",
					"i");
		}
		if (!Utils.isEmpty(device.getDeviceSecondaryType())) {
			qryParmas.and("deviceSecondaryType").regex(".*?" + this.escapeSpecialWord(device.getDeviceSecondaryType()) + ".*",
					"i");
		}
		if (!Utils.isEmpty(device.getMacAddr())) {
			qryParmas.and("macAddr").regex(".*?" + this.escapeSpecialWord(device.getMacAddr()) + ".*", "i");
		}
		if (!Utils.isEmpty(device.getModuleType())) {
			qryParmas.and("moduleType").regex(".*?" + this.escapeSpecialWord(device.getModuleType()) + ".*",
					"i");
		}
		if (!Utils.isEmpty(device.getNetworkName())) {
			qryParmas.and("networkName").regex(".*?" + this.escapeSpecialWord(device.getNetworkName()) + ".*",
					"i");
		}
		if (!Utils.isEmpty(device.getSiteName())) {
			qryParmas.and("siteName").regex(".*?" + this.escapeSpecialWord(device.getSiteName()) + ".*", "i");
		}
		operations.add(lookupOperation);
		operations.add(Aggregation.match(qryParmas));
		// Grouping by id gives one row per distinct device, and the count stage then reduces those
		// rows to a single totalCount document.
		operations.add(Aggregation.group("id"));
		operations.add(Aggregation.count().as("totalCount"));
		operations.add(Aggregation.project("totalCount"));
		Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, Device.class, Map.class);

		List<Map> rs = results.getMappedResults();
		// An empty result, or a row without totalCount, leaves the total at 0.
		if (!Utils.isEmpty(rs)) {
			total=Long.valueOf(
					rs.get(0)!=null&&rs.get(0).get("totalCount")!=null?rs.get(0).get("totalCount").toString():"0");
        }

		return total;
	}
	

	/**
	 * Returns the ids of matching devices. A null argument skips its filter, and an empty
	 * deviceIds list matches nothing. Full documents are loaded to read the ids.
	 */
	@Override
	public List<String> selectDeviceIdsByStatus(List<String> deviceIds, Integer status) {
		Query query = new Query();
		if (status != null) {
			query.addCriteria(Criteria.where("status").is(status));
		}
		if (deviceIds != null) {
			query.addCriteria(Criteria.where("_id").in(deviceIds));
		}
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		List<String> ids = new ArrayList<>();
		if (!Utils.isEmpty(devices)) {
			for (Device device: devices) {
				if (device == null) continue;
				ids.add(device.getId());
			}
		}
		
		return ids;
	}
	
	/**
	 * An empty deviceTemplateIds list drops the filter, so every device is returned, restricted to
	 * fields when any are given.
	 */
	@Override
	public List<Device> selectByDeviceTemplateIds(List<String> deviceTemplateIds, String...fields) {
		Query query = new Query();
		
		if (!Utils.isEmpty(deviceTemplateIds)) {
			query.addCriteria(Criteria.where("deviceTemId").in(deviceTemplateIds));
		}
		
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		
		return getMongoTemplate().find(query, Device.class);
	}

	/**
	 * Counts devices in deviceIds that have run type 1, type AP and extInfo.acManagedAp exactly
	 * false; devices without that field are not counted.
	 */
	@Override
	public Long countStandaloneApBy(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").in(deviceIds));
		query.addCriteria(Criteria.where("deviceRunType").is("1"));
		query.addCriteria(Criteria.where("deviceType").is("AP"));
		query.addCriteria(Criteria.where("extInfo.acManagedAp").is(false));
		
		return getMongoTemplate().count(query, Device.class);
	}

	/**
	 * Generic lookup. specFields limit the returned fields, and paging applies only when both
	 * numbers are positive. Sort keys are used as given, without the ipAddr to ipAlias rewrite
	 * done elsewhere.
	 */
	@Override
	public List<Device> selectSpecFields(List<String> specFields, Map<String, Object> conds, Integer pageNo,
			Integer pageSize, Map<String, String> sorts) {
		Query query = new Query();
		if(!Utils.isEmpty(conds)){
			for (Entry<String, Object> item : conds.entrySet()) {
				// A List value becomes $in and any other value becomes an equality. Each key must
				// be distinct, which a Map guarantees, because a Query takes one criterion per
				// key.
				if(item.getValue() instanceof List){
					query.addCriteria(Criteria.where(item.getKey()).in((List)item.getValue()));
				}else{
					query.addCriteria(Criteria.where(item.getKey()).is(item.getValue()));
				}
			}
		}
		
		if (!Utils.isEmpty(specFields)) {
			Field findFields = query.fields();
			specFields.forEach(findFields::include);
		}
		if (pageNo != null && pageSize != null && pageNo > 0 && pageSize > 0) {
			query.with(PageRequest.of(pageNo - 1, pageSize));
		}
		
		if (!Utils.isEmpty(sorts)) {
			List<Order> orderList = new ArrayList<>();
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Order(Direction.ASC, key);
				} else {
					order = new Order(Direction.DESC, key);
				}

				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		}
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		return devices;
	}
	
	/**
	 * Writes status, lastPingTime, updateTime and snmpPrivilege for each device in one unordered
	 * bulk, and null values are written as null. The list must not be null. Returns the number of
	 * documents actually modified.
	 */
	@Override
	public long updateStatusAndPingTime(List<Device> devices){
		BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, Device.class);
		
		for(Device device:devices){
			Query query = new Query(Criteria.where("_id").is(device.getId()));
			Update update = new Update();
			update.set("status", device.getStatus());
			update.set("lastPingTime", device.getLastPingTime());
			update.set("updateTime", device.getUpdateTime());
			update.set("snmpPrivilege", device.getSnmpPrivilege());

			ops.updateOne(query, update);
		}
		
		BulkWriteResult result = ops.execute();
		return result.getModifiedCount();
	}
	/**
	 * Sets only deviceRunType for each device in a single unordered bulk and returns how many
	 * documents changed.
	 */
	@Override
	public long updateDeviceRunStatus(List<Device> devices) {
		BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, Device.class);
		
		for(Device device:devices){
			Query query = new Query(Criteria.where("_id").is(device.getId()));
			Update update = new Update();
			update.set("deviceRunType", device.getDeviceRunType());

			ops.updateOne(query, update);
		}
		
		BulkWriteResult result = ops.execute();
		return result.getModifiedCount();
	}
	/**
	 * Writes the six sys fields of each device that has an id, null values included; updateTime is
	 * written only when it is set. An empty list returns 0 without creating a bulk.
	 */
	@Override
	public long modifyDevSysInfoById(List<Device> devices){
		if(Utils.isEmpty(devices)){
			return 0;
		}
		BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, Device.class);
		for(Device device:devices){
			if(device!=null&&!Utils.isEmpty(device.getId())){
				Query query = new Query(Criteria.where("_id").is(device.getId()));
				Update update = new Update();
				update.set("sysDescription", device.getSysDescription());
				update.set("sysObjectId", device.getSysObjectId());
				update.set("sysUpTime", device.getSysUpTime());
				update.set("sysName", device.getSysName());
				update.set("sysLocation", device.getSysLocation());
				update.set("sysContact", device.getSysContact());
				if (device.getUpdateTime() != null) {
					update.set("updateTime", device.getUpdateTime());
				}

				ops.updateOne(query, update);
			}
		}
		BulkWriteResult result = ops.execute();
		return result.getModifiedCount();
	}
	/**
	 * A null deviceIds skips the _id filter, while an empty list matches nothing. deviceCategorys
	 * is a plain $in on deviceType.
	 */
	@Override
	public List<Device> selectByDeviceIds(List<String> deviceIds, String deviceRunType, Integer deviceStatus, List<String> deviceCategorys, String... fields) {
		Query query = new Query();
		if (deviceIds != null) {
			query.addCriteria(Criteria.where("_id").in(deviceIds));
		}
		
		if (!Utils.isEmpty(deviceCategorys)) {
			query.addCriteria(Criteria.where("deviceType").in(deviceCategorys));
		}
		if(!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		if (deviceStatus != null) {
			query.addCriteria(Criteria.where("status").is(deviceStatus));
		}
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		
		return getMongoTemplate().find(query, Device.class);
	}
	
	/**
	 * Same as selectByDeviceIds, except that the list restricts networkId.
	 */
	@Override
	public List<Device> selectByNetworkIds(List<String> networkIds, String deviceRunType, Integer deviceStatus, List<String> deviceCategorys, String... fields) {
		Query query = new Query();
		if (networkIds != null) {
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		
		if (!Utils.isEmpty(deviceCategorys)) {
			query.addCriteria(Criteria.where("deviceType").in(deviceCategorys));
		}
		if(!Utils.isEmpty(deviceRunType)) {
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		if (deviceStatus != null) {
			query.addCriteria(Criteria.where("status").is(deviceStatus));
		}
		
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		
		return getMongoTemplate().find(query, Device.class);
		
	}

	/**
	 * Counts devices with deviceRunType 1 whose extInfo.acManagedAp is not true, per pair of
	 * network and template. Only networkId and deviceTemId are loaded, and devices missing either
	 * one are skipped.
	 */
	@Override
	public Map<String, Long> countNetworkAndDevTemByNetworkIds(List<String> networkIds) {
		Query query = new Query();
		if (!Utils.isEmpty(networkIds)) {
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		query.addCriteria(Criteria.where("deviceRunType").is("1"));
		// $nin with true also keeps devices that lack extInfo.acManagedAp.
		query.addCriteria(Criteria.where("extInfo.acManagedAp").nin(
				Lists.newArrayList(true)));
		
		query.fields().include("networkId").include("deviceTemId");
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		Map<String, Long> resultCountMap = Maps.newHashMap();
		for(Device device: devices) {
			if (Utils.isEmpty(device.getNetworkId()) || Utils.isEmpty(device.getDeviceTemId())) continue;
			// Keys join the two ids with #: devices (n1, t1), (n1, t1) and (n2, t1) give {n1#t1:
			// 2, n2#t1: 1}.
			String key = device.getNetworkId()+"#"+device.getDeviceTemId();
			Long count = resultCountMap.get(key);
			if (count == null) {
				count = 1L;
			} else {
				count++;
			}
			
			resultCountMap.put(key, count);
		}
		
		return resultCountMap;
	}

	/**
	 * Returns the distinct non-empty deviceTemId values of devices with deviceRunType 1 in the
	 * given networks.
	 */
	@Override
	public Set<String> queryDeviceTemIdsByNetworkIds(List<String> networkIds) {
		Query query= new Query();
		if(!Utils.isEmpty(networkIds)){
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		query.addCriteria(Criteria.where("deviceRunType").is("1"));
		// The criteria are serialized to JSON and rebuilt as a BasicQuery, so that a raw
		// projection of deviceTemId can be attached.
		String queryFileds= query.getQueryObject().toJson();
		BasicDBObject fieldsObject = new BasicDBObject();
		fieldsObject.put("deviceTemId",true);
		query= new BasicQuery(queryFileds,fieldsObject.toJson());
		List<Device> devices = getMongoTemplate().find(query,Device.class);
		Set<String> devicetemIds = Sets.newHashSet();
		if(Utils.isEmpty(devices)){
			return devicetemIds;
		}
		for(Device device: devices){
			if(Utils.isEmpty(device.getDeviceTemId())){
				continue;
			}
			devicetemIds.add(device.getDeviceTemId());
		}
		return devicetemIds;
	}

	/**
	 * The run-type filter of 1 is added only when isManaged is true; otherwise devices of every
	 * run type are returned.
	 */
	@Override
	public List<Device> queryDeviceByNetworkIds(List<String> networkIds,boolean isManaged,String ... fields) {
		Query query= new Query();
		if(!Utils.isEmpty(networkIds)){
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		if(isManaged){
			query.addCriteria(Criteria.where("deviceRunType").is("1"));
		}
		if(fields != null){
			for(int i = 0; i < fields.length; i ++){
				String filed = fields[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		return devices;
	}

	/**
	 * Every filter is optional, and each empty one is left out.
	 */
	@Override
	public List<Device> queryDeviceInNetworkIds(List<String> networkIds, List<String> deviceTemplateIds,
			String deviceRunType, String... fileds) {
		Query query= new Query();
		if(!Utils.isEmpty(networkIds)){
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		
		if(!Utils.isEmpty(deviceTemplateIds)){
			query.addCriteria(Criteria.where("deviceTemId").in(deviceTemplateIds));
		}
		if(!Utils.isEmpty(deviceRunType)){
			query.addCriteria(Criteria.where("deviceRunType").is(deviceRunType));
		}
		if (fileds != null) {
			for(int i = 0; i < fileds.length; i ++){
				String filed = fileds[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		
		return devices;
	}

	/**
	 * Maps status names to integer codes through DeviceStatusEnum.getValueInt, keeping their
	 * order. A null list gives null.
	 */
	private List<Integer> getDeviceStatusInts(List<String> deviceStatusList){
		List<Integer> deviceStatus=null;
		if(deviceStatusList!=null){
			deviceStatus = new ArrayList<>();
			for(String status:deviceStatusList){
				deviceStatus.add(DeviceStatusEnum.getValueInt(status));
			}
		}
		return deviceStatus;
	}

	/**
	 * Writes siteName and networkName for each device, each only when non-empty, and skips devices
	 * that have neither. The allMatch check returns 0 before the bulk is built, so the bulk is
	 * executed only when at least one update is queued.
	 */
	@Override
	public long updateSiteName(List<Device> devices) {
		if (devices.stream().allMatch(d -> Utils.isEmpty(d.getNetworkName()) && Utils.isEmpty(d.getSiteName()))) {
			return 0;
		}
		BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, Device.class);
		
		for(Device device:devices){
			if (Utils.isEmpty(device.getNetworkName()) && Utils.isEmpty(device.getSiteName())) {
				continue;
			}
			
			Query query = new Query(Criteria.where("_id").is(device.getId()));
			Update update = new Update();
			if (!Utils.isEmpty(device.getSiteName())) {
				update.set("siteName", device.getSiteName());
			}
			if (!Utils.isEmpty(device.getNetworkName())) {
				update.set("networkName", device.getNetworkName());
			}
			
			ops.updateOne(query, update);
		}
		
		BulkWriteResult result = ops.execute();
		return result.getModifiedCount();
	}

	/**
	 * Pages devices with a fixed projection. The search key devicesIds is spelled as it stands,
	 * and status is converted from its name with DeviceStatusEnum.getValueInt. Paging applies only
	 * when both pageNo and pageSize are non-null.
	 */
	@Override
	public List<Device> selectDevicesByMap(Integer pageNo, Integer pageSize, Map<String, String> sorts,
			Map<String, Object> serach) {
		List<String> fields = new ArrayList<>();
		fields.add("sysName");
		fields.add("ipAddr");
		fields.add("ipAlias");
		fields.add("networkName");
		fields.add("moduleType");
		fields.add("macAddr");
		fields.add("status");
		fields.add("siteName");
		fields.add("deviceType");
		
		//查询条件
		Query query = new Query();
		if (!Utils.isEmpty(serach)) {
			if (serach.get("devicesIds") != null) {
				query.addCriteria(Criteria.where("id").in((List<String>)serach.get("devicesIds")));
			}
			if (serach.get("sysName") != null) {
				query.addCriteria(Criteria.where("sysName").regex(".*?"+ escapeSpecialWord(serach.get("sysName").toString()) +".*","i"));
			}
			if (serach.get("ipAddr") != null) {
				query.addCriteria(Criteria.where("ipAddr").regex(".*?"+ escapeSpecialWord(serach.get("ipAddr").toString()) +".*","i"));
			}
			if (serach.get("status") != null) {
				query.addCriteria(Criteria.where("status").is(DeviceStatusEnum.getValueInt(serach.get("status").toString())));
			}
			if (serach.get("networkName") != null) {
				query.addCriteria(Criteria.where("networkName").regex(".*?"+ escapeSpecialWord(serach.get("networkName").toString()) +".*","i"));
			}
			if (serach.get("siteName") != null) {
				query.addCriteria(Criteria.where("siteName").regex(".*?"+ escapeSpecialWord(serach.get("siteName").toString()) +".*","i"));
			}
			if (serach.get("moduleType") != null) {
				query.addCriteria(Criteria.where("moduleType").regex(".*?"+ escapeSpecialWord(serach.get("moduleType").toString()) +".*","i"));
			}
			if (serach.get("macAddr") != null) {
				query.addCriteria(Criteria.where("macAddr").regex(".*?"+ escapeSpecialWord(serach.get("macAddr").toString()) +".*","i"));
			}
			if(serach.get("deviceType") != null ) {
				query.addCriteria(Criteria.where("deviceType").regex(".*?"+ escapeSpecialWord(serach.get("deviceType").toString()) +".*","i"));
			}
			if(serach.get("deviceRunType") != null) {
				query.addCriteria(Criteria.where("deviceRunType").is(serach.get("deviceRunType")));
			}
			
		}
		
		//分页
		if (pageNo!=null&&pageSize!=null) {
			query.with(PageRequest.of(pageNo-1,pageSize));
		}
		//排序
		if (Utils.isEmpty(sorts)) {
			// Without sorts, rows are ordered by status descending.
			query.with(new Sort(Direction.DESC,"status"));
		} else {
			if (sorts.containsKey("ipAddr")) {
				sorts.put("ipAlias", sorts.get("ipAddr"));
				sorts.remove("ipAddr");
			}
			for (Entry<String, String> entry :sorts.entrySet()) {
				String key=entry.getKey();
				
				// Here only the exact text ASC sorts ascending; asc or any other value sorts
				// descending. Sort values must not be null, because equals is called on them.
				if (entry.getValue().equals(Direction.ASC.toString())) {
					query.with(new Sort(Direction.ASC,key));
				}else {
					query.with(new Sort(Direction.DESC,key ));
				}
				
			}
		}
		//添加查询字段
		Field findFields = query.fields();
		fields.forEach(findFields::include);
		
		//查询
		return  getMongoTemplate().find(query,Device.class);
	}

	/**
	 * Loads one device by id with a fixed projection, or null when there is none.
	 */
	@Override
	public Device selectDeviceById(String deviceId) {
		List<String> fields = new ArrayList<>();
		fields.add("sysName");
		fields.add("ipAddr");
		fields.add("networkName");
		fields.add("networkId");
		fields.add("siteName");
		fields.add("deviceType");
		fields.add("id");
		fields.add("macAddr");
		fields.add("deviceRunType");
		fields.add("moduleType");
		fields.add("status");
		
		Query query = new Query();
		query.addCriteria(Criteria.where("id").is(deviceId));
		Field findFields = query.fields();
		fields.forEach(findFields::include);
		
		//查询
		return getMongoTemplate().findOne(query,Device.class);
	}

	/**
	 * Counts with the same search filters as selectDevicesByMap, so a list and its total agree.
	 */
	@Override
	public Long conutDevicesByMap(Map<String,Object> serach) {
		Query query =new Query();
		if (!Utils.isEmpty(serach)) {
			if (serach.get("devicesIds") != null) {
				query.addCriteria(Criteria.where("id").in((List<String>)serach.get("devicesIds")));
			}
			if (serach.get("sysName") != null) {
				query.addCriteria(Criteria.where("sysName").regex(".*?"+ escapeSpecialWord(serach.get("sysName").toString()) +".*","i"));
			}
			if (serach.get("ipAddr") != null) {
				query.addCriteria(Criteria.where("ipAddr").regex(".*?"+ escapeSpecialWord(serach.get("ipAddr").toString()) +".*","i"));
			}
			if (serach.get("status") != null) {
				query.addCriteria(Criteria.where("status").is(DeviceStatusEnum.getValueInt(serach.get("status").toString())));
			}
			if (serach.get("networkName") != null) {
				query.addCriteria(Criteria.where("networkName").regex(".*?"+ escapeSpecialWord(serach.get("networkName").toString()) +".*","i"));
			}
			if (serach.get("siteName") != null) {
				query.addCriteria(Criteria.where("siteName").regex(".*?"+ escapeSpecialWord(serach.get("siteName").toString()) +".*","i"));
			}
			if (serach.get("moduleType") != null) {
				query.addCriteria(Criteria.where("moduleType").regex(".*?"+ escapeSpecialWord(serach.get("moduleType").toString()) +".*","i"));
			}
			if (serach.get("macAddr") != null) {
				query.addCriteria(Criteria.where("macAddr").regex(".*?"+ escapeSpecialWord(serach.get("macAddr").toString()) +".*","i"));
			}
			if(serach.get("deviceType") != null ) {
				query.addCriteria(Criteria.where("deviceType").regex(".*?"+ escapeSpecialWord(serach.get("deviceType").toString()) +".*","i"));
			}
			if(serach.get("deviceRunType") != null) {
				query.addCriteria(Criteria.where("deviceRunType").is(serach.get("deviceRunType")));
			}
			
		}
		return getMongoTemplate().count(query,Device.class);
	}

	/**
	 * Loads devices by _id. Listing ipAlias among fields also sorts the result by it in ascending
	 * order.
	 */
	@Override
	public List<Device> queryIn(List<String> deviceIds, String... fields) {
		Query query =new Query();
		query.addCriteria(Criteria.where("_id").in(deviceIds));
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
				
				//排序
				if ("ipAlias".equalsIgnoreCase(field)) {
					query.with(new Sort(Direction.ASC, field));
				}
			}
		}
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		return devices;
	}

	/**
	 * Returns null, not an empty list, for a null device. Otherwise an empty networkId or
	 * deviceRunType leaves that filter out.
	 */
	@Override
	public List<Device> queryByDevice(Device  device,List<String> fields){
		if(device==null){
			return null;
		}
		Query query= new Query();
		if(!Utils.isEmpty(device.getNetworkId())){
			query.addCriteria(Criteria.where("networkId").is(device.getNetworkId()));
		}
		if(!Utils.isEmpty(device.getDeviceRunType())){
			query.addCriteria(Criteria.where("deviceRunType").is(device.getDeviceRunType()));
		}
		if(!Utils.isEmpty(fields)){
			for(String field: fields){
				if(!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
		List<Device> devices = getMongoTemplate().find(query,Device.class);
		return devices;
	}

	@Override
	public Device queryBy(String deviceId, String ...fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(deviceId));
		
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().findOne(query, Device.class);
	}

	/**
	 * Unpaged list built from a filter map similar to the one buildPageDevicesCriteria takes, but
	 * with different matching. Whenever the map is non-null, a deviceType clause is added, as in
	 * queryDevices(map).
	 */
	@Override
	public List<Device> queryIn(Map<String, Object> map, String ...fields) {
		Query query = new Query();
		if(map != null){
			if(map.get("siteName") != null){
				query.addCriteria(Criteria.where("siteName").is((String)map.get("siteName")));
			}
			if(map.get("ip") != null){
				// ip is a list of exact addresses here, and vendorName and siteName match exactly;
				// status must be a list of status names.
				query.addCriteria(Criteria.where("ipAddr").in((List<String>)map.get("ip")));
			}
			if(map.get("network") != null){
				query.addCriteria(Criteria.where("networkId").in((List<String>)map.get("network")));
			}
			if(map.get("vendorName") != null){
				query.addCriteria(Criteria.where("vendor").is(map.get("vendorName").toString()));
			}
			if(map.get("networkName") != null){
				query.addCriteria(Criteria.where("networkName").regex(".*?"+escapeSpecialWord(map.get("networkName").toString())+".*","i"));
			}
			if(map.get("deviceTemIds") != null){
				query.addCriteria(Criteria.where("deviceTemId").in((List<String>)map.get("deviceTemIds")));
			}
			if(map.get("deviceSecondaryTypes") != null){
				query.addCriteria(Criteria.where("deviceSecondaryType").in((List<String>)map.get("deviceSecondaryTypes")));
			}
			if(map.get("deviceRunType") != null){
				query.addCriteria(Criteria.where("deviceRunType").regex("^"+escapeSpecialWord(map.get("deviceRunType").toString())+"$","i"));
			}
			if(map.get("macAddr") != null){
				query.addCriteria(Criteria.where("macAddr").regex(".*?"+ escapeSpecialWord(map.get("macAddr").toString()) + ".*","i"));
			}
			if(map.get("upTime") != null){
				query.addCriteria(Criteria.where("updateTime").gt(map.get("upTime")));
			}
			if(map.get("status") != null){
				query.addCriteria(Criteria.where("status").in(getDeviceStatusInts((List<String>)map.get("status"))));
			}
			if(map.get("modelName") != null){
				query.addCriteria(Criteria.where("moduleType").regex(".*?"+escapeSpecialWord(map.get("modelName").toString())+".*","i"));
			}
			if(map.get("deviceTypes") != null){
				List<String> deviceTypes = (List<String>)map.get("deviceTypes");
				
				if (deviceTypes.indexOf(DeviceCategoryEnum.Other.getValue()) >= 0) {
					List<Criteria> OtherCriterias = new ArrayList<>();
					OtherCriterias.add(Criteria.where("deviceType").exists(true));
					OtherCriterias.add(Criteria.where("deviceType").ne(null));
					if (deviceTypes.indexOf("Switch") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Switch"));
					}
					if (deviceTypes.indexOf("Unified Switch") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Unified Switch"));
					}
					if (deviceTypes.indexOf("Wireless Controller") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Wireless Controller"));
					}
					if (deviceTypes.indexOf("Host") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("Host"));
					}
					if (deviceTypes.indexOf("AP") < 0) {
						OtherCriterias.add(Criteria.where("deviceType").ne("AP"));
					}
					Criteria[] otherCriterias = new Criteria[OtherCriterias.size()];
					query.addCriteria(new Criteria().andOperator(OtherCriterias.toArray(otherCriterias)));
				} else {
					query.addCriteria(Criteria.where("deviceType").in(deviceTypes));
				}
			} else {
				query.addCriteria(Criteria.where("deviceType").exists(true).andOperator(Criteria.where("deviceType").ne(null),Criteria.where("deviceType").ne("")));
			}

			if(map.get("deviceIds") != null){
				query.addCriteria(Criteria.where("_id").in((List<String>)map.get("deviceIds")));
			}
			if(map.get("id") != null){
				query.addCriteria(Criteria.where("id").is(map.get("id")));
			}
			if(map.get("sysName") != null){
				query.addCriteria(Criteria.where("sysName").regex(".*?"+ escapeSpecialWord(map.get("sysName").toString()) +".*","i"));
			}
			if(map.get("startTime") != null && map.get("endTime") != null){
				query.addCriteria(Criteria.where("discoveryTime").gte(map.get("startTime")).lte(map.get("endTime")));
			}else if(map.get("startTime") != null){
				query.addCriteria(Criteria.where("discoveryTime").gte(map.get("startTime")));
			}else if(map.get("endTime") != null){
				query.addCriteria(Criteria.where("discoveryTime").lte(map.get("endTime")));
			}

			if(map.get("filterAcManagedAp") != null) {
				query.addCriteria(Criteria.where("extInfo.acManagedAp").nin(Lists.newArrayList(true)));
			}
		}
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		return devices;
	}

    /**
     * Bulk-updates the named properties of each device through reflection. A null fields array
     * falls back to batchUpdateById for whole devices. Only non-null values are written, and
     * devices without an id or names with no matching field are skipped.
     */
    @Override
    public void updateDevices(List<Device> devices, String ...fields) {
        if(fields == null){
            batchUpdateById(devices);
            return;
        }
        BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, Device.class);
        List<java.lang.reflect.Field> fieldList = new ArrayList<java.lang.reflect.Field>() ;
        // The walk goes from Device up through its superclasses and stops before Object.
        for (Class<?> tempClass = Device.class; tempClass != null && !tempClass.getName().toLowerCase().equals("java.lang.object"); tempClass = tempClass.getSuperclass()) {
            fieldList.addAll(Arrays.asList(tempClass.getDeclaredFields()));
        }
        // When a name is declared at two levels of the hierarchy, the superclass field wins,
        // because it is put into fieldMap later.
        Map<String,java.lang.reflect.Field> fieldMap = Maps.newHashMap();
        for(java.lang.reflect.Field f:fieldList){
            fieldMap.put(f.getName(),f);
        }
        for(Device device:devices){
            if(Utils.isEmpty(device.getId())){
                continue;
            }
            Query query = new Query(Criteria.where("_id").is(device.getId()));
            Update update = new Update();
            for(String fieldName:fields){
                if(fieldName==null){
                    continue;
                }
                java.lang.reflect.Field field = fieldMap.get(fieldName);
                if(field!=null){
                    try {
                        field.setAccessible(true);
                        Object value = field.get(device);
                        // Exceptions from the reflective read are swallowed by the empty catch, so
                        // that field is left out of the update.
                        if(value!=null){
                            update.set(fieldName,field.get(device));
                            ops.updateOne(query, update);
                        }
                    }catch (Exception e){

                    }
                }

            }

        }
        // The modified count from the bulk is not returned.
        ops.execute();

    }

    /**
     * Deletes every device whose _id matches the anchored, case-insensitive pattern, regardless of
     * network or run type.
     */
    @Override
    public void removeMigrationData() {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query,Device.class);
    }

	/**
	 * devMacs are compared exactly, including case.
	 */
	@Override
	public List<Device> queryInMacs(List<String> devMacs, String ...fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("macAddr").in(devMacs));
		
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		return devices;
	}
	/**
	 * Exact, case-sensitive MAC match; returns the first device found, or null.
	 */
	@Override
	public Device queryByMac(String devMac, String ...fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("macAddr").is(devMac));
		
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().findOne(query, Device.class);
	}

	/**
	 * Overwrites the basic info of one device from the DTO, null values included. The DTO's
	 * category fields go to deviceCategoryId and deviceType, its type fields to
	 * deviceSecondaryTypeId and deviceSecondaryType, and the firmware and hardware versions go
	 * under extInfo. Returns 1 when the stored document changed, and 0 when it did not change or
	 * no device matched.
	 */
	@Override
	public long modifyDeviceInfos(GeneralDeviceDto device) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(device.getDeviceId()));
		
		Update update = new Update();
		update.set("sysName", device.getSysName());
		update.set("description", device.getDescription());
		update.set("sysLocation", device.getSysLocation());
		update.set("sysContact", device.getSysContact());
		update.set("extInfo.fwVersion", device.getFwVersion());
		update.set("extInfo.hwVersion", device.getHwVersion());
		update.set("deviceCategoryId", device.getDeviceCategoryId());
		update.set("deviceType", device.getDeviceCategory());
		update.set("deviceSecondaryTypeId", device.getDeviceTypeId());
		update.set("deviceSecondaryType", device.getDeviceType());
		update.set("moduleType", device.getModuleType());
		
		return super.updateFirst(query, update, Device.class).getModifiedCount();
	}

	/**
	 * Dashboard page of devices with deviceRunType 1. A null networkIds skips the network filter,
	 * empty text filters are skipped, and the text filters are case-insensitive substrings. pageNo
	 * and pageSize must be non-null and positive.
	 */
	@Override
	public List<Device> queryDevcieByDashboard(List<String> networkIds, String ipAddr, String modelName, String categoryName, String networkName, String sysName, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
		Query query=new Query();
		query.addCriteria(Criteria.where("deviceRunType").is("1"));
		if(networkIds!=null){
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		if(!Utils.isEmpty(ipAddr)){
			query.addCriteria(Criteria.where("ipAddr").regex(".*?"+escapeSpecialWord(ipAddr)+".*","i"));
		}
		if(!Utils.isEmpty(sysName)){
			query.addCriteria(Criteria.where("sysName").regex(".*?"+escapeSpecialWord(sysName)+".*","i"));
		}
		if(!Utils.isEmpty(modelName)){
			query.addCriteria(Criteria.where("moduleType").regex(".*?"+escapeSpecialWord(modelName)+".*","i"));
		}
		if(!Utils.isEmpty(categoryName)){
			query.addCriteria(Criteria.where("deviceType").regex(".*?"+escapeSpecialWord(categoryName)+".*","i"));
		}
		if(!Utils.isEmpty(networkName)){
			query.addCriteria(Criteria.where("networkName").regex(".*?"+escapeSpecialWord(networkName)+".*","i"));
		}
		List<Order> orderList = new ArrayList<>();
		if(sorts!=null){
			if (sorts.containsKey("ipAddr")) {
				sorts.put("ipAlias", sorts.get("ipAddr"));
				sorts.remove("ipAddr");
			}
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Order(Direction.ASC, key);
				} else {
					order = new Order(Direction.DESC, key);
				}

				orderList.add(order);
			}
		}else{
			// Without sorts, rows are ordered by sysName descending.
			orderList.add(new Order(Direction.DESC, "sysName"));
		}
         //指定查询字段
		query.fields().include("status");
		query.fields().include("sysName");
		query.fields().include("networkName");
		query.fields().include("ipAddr");
		query.fields().include("deviceType");
		query.fields().include("moduleType");
		query.fields().include("deviceTemId");
		query.fields().include("deviceSecondaryType");
		query.fields().include("siteName");
		query.fields().include("macAddr");
		query.fields().include("networkId");
		
		query.with(Sort.by(orderList));
		query.with(PageRequest.of(pageNo - 1, pageSize));
		return getMongoTemplate().find(query, Device.class);
	}

	/**
	 * Counts with the same filters as queryDevcieByDashboard, so a page and its total agree.
	 */
	@Override
	public Long countDevcieByDashboard(List<String> networkIds, String ipAddr, String modelName, String categoryName, String networkName, String sysName) {
		Query query=new Query();
		query.addCriteria(Criteria.where("deviceRunType").is("1"));
		if(networkIds!=null){
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		if(!Utils.isEmpty(ipAddr)){
			query.addCriteria(Criteria.where("ipAddr").regex(".*?"+escapeSpecialWord(ipAddr)+".*","i"));
		}
		if(!Utils.isEmpty(sysName)){
			query.addCriteria(Criteria.where("sysName").regex(".*?"+escapeSpecialWord(sysName)+".*","i"));
		}
		if(!Utils.isEmpty(modelName)){
			query.addCriteria(Criteria.where("moduleType").regex(".*?"+escapeSpecialWord(modelName)+".*","i"));
		}
		if(!Utils.isEmpty(categoryName)){
			query.addCriteria(Criteria.where("deviceType").regex(".*?"+escapeSpecialWord(categoryName)+".*","i"));
		}
		if(!Utils.isEmpty(networkName)){
			query.addCriteria(Criteria.where("networkName").regex(".*?"+escapeSpecialWord(networkName)+".*","i"));
		}
		return getMongoTemplate().count(query, Device.class);
	}

	/**
	 * Loads every device, projected to the non-empty names in fields when any are given.
	 */
	@Override
	public List<Device> selectAll(String... fields) {
		Query query = new Query();
		if (null != fields && fields.length > 0) {
			for (String field: fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().find(query,Device.class);
	}

	/**
	 * An empty runType returns devices of every run type.
	 */
	@Override
	public List<Device> queryDevcieByRunType(String runType,String... fields) {
		Query query =new Query();
		if(!Utils.isEmpty(runType)){
			query.addCriteria(Criteria.where("deviceRunType").is(runType));
		}
		if (null != fields && fields.length >0){
			for (String field : fields){
				if (!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().find(query,Device.class);
	}

	/**
	 * Returns the devices of the given networks that have a non-empty ipAlias, sorted by ipAlias
	 * ascending.
	 */
	@Override
	public List<Device> queryByNetworkIdsSortIp(List<String> networkIds,String... fields) {
		Query query =  new Query(Criteria.where("networkId").in(networkIds));
		query.addCriteria(new Criteria().andOperator(Criteria.where("ipAlias").exists(true),Criteria.where("ipAlias").ne("")));
		if (null != fields && fields.length >0){
			for (String field : fields){
				if (!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
		query.with(new Sort(Direction.ASC, "ipAlias"));
		return getMongoTemplate().find(query,Device.class);
	}

	/**
	 * Returns the ids of the devices whose extInfo.acIdMngAp is one of acIds, loading only _id.
	 */
	@Override
	public List<String> queryAPIdsByAcIds(List<String> acIds) {
		List<String> apIds = new ArrayList<>();
		Query query = new Query(Criteria.where("extInfo.acIdMngAp").in(acIds));
		query.fields().include("_id");
		List<Device> devices = getMongoTemplate().find(query,Device.class);
		if (!Utils.isEmpty(devices)){
			for (Device device:devices){
				apIds.add(device.getId());
			}
		}
		return apIds;
	}

	/**
	 * Overwrites sysName, sysLocation and sysContact, null values included, and returns the
	 * modified count.
	 */
	@Override
	public long modifyBasic(String deviceId, String sysName, String sysLocation, String sysContact) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(deviceId));
		Update update = new Update();
		update.set("sysName", sysName);
		update.set("sysLocation", sysLocation);
		update.set("sysContact", sysContact);
		return super.updateFirst(query, update, Device.class).getModifiedCount();
	}

	/**
	 * Counts devices per deviceRunType across the given networks, keyed by the run type as text;
	 * groups with a null key are skipped.
	 */
	@Override
	public Map<String, Long> countDeviceRunTypeDevice(List<String> networkIds) {
		Criteria criteria = Criteria.where("networkId").in(networkIds);
		Aggregation aggregation=Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceRunType").
				count().
				as("devicesNum")
				);
		
		AggregationResults<Map> aggList = getMongoTemplate().aggregate(aggregation, Device.class, Map.class);
		
		Map<String, Long> map = new HashMap<>();
		Iterator<Map> iterator = aggList.iterator();
		while (iterator.hasNext()) {
			Map obj = iterator.next();
			if (obj.get("_id") != null && obj.get("devicesNum") != null) {
				map.put(obj.get("_id").toString(), Long.valueOf(obj.get("devicesNum").toString()));
			}
		}
		
		return map;
	}

	/**
	 * Pages devices using list filters, a serachMap from field name to case-insensitive substring,
	 * and an ordered sort map. Here only the exact value DESC sorts descending; anything else,
	 * including desc, sorts ascending. Without sorts, rows are ordered by sysName descending.
	 */
	@Override
	public List<Device> pageDeviceByNetworkIdsAndType(List<String> networkIds, List<String> ids , List<String> types, String runType, LinkedMap<String, String> serachMap, Integer pageNo, Integer pageSize,LinkedMap<String, String> map, String ...fields) {
		Query query = new Query();
		if (null != fields && fields.length >0){
			for (String field : fields){
				if (!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
		if (!Utils.isEmpty(networkIds)){
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		if (!Utils.isEmpty(types)){
			query.addCriteria(Criteria.where("deviceType").in(types));
		}
		if (!Utils.isEmpty(runType)){
			query.addCriteria(Criteria.where("deviceRunType").is(runType));
		}
		if (!Utils.isEmpty(ids)){
			query.addCriteria(Criteria.where("id").in(ids));
		}
		if (!Utils.isEmpty(serachMap)){
	    	for (Entry<String, String> entry : serachMap.entrySet()) {
	    		// Each key is used as a field name exactly as given, so the caller decides which
	    		// fields are searched.
	    		query.addCriteria(Criteria.where(entry.getKey()).regex(".*?"+escapeSpecialWord(entry.getValue())+".*", "i"));
	    	}
		}
		query.with(PageRequest.of(pageNo-1, pageSize));
		if (!Utils.isEmpty(map)){
			if (map.containsKey("ipAddr")){
				map.put("ipAlias", map.get("ipAddr"));
				map.remove("ipAddr");
			}
			for (Entry<String ,String> entry : map.entrySet()){
				// Commons LinkedMap appends a new key at the end, so after the rewrite the ipAddr
				// sort moves to last place: {ipAddr: ASC, sysName: DESC} sorts by sysName
				// descending, then by ipAlias ascending.
				if (entry.getValue().equals("DESC")){
					query.with(new Sort(Direction.DESC,entry.getKey()));
				}else {
					query.with(new Sort(Direction.ASC,entry.getKey()));
				}
			}
		}else {
			query.with(new Sort(Direction.DESC,"sysName"));
		}
		return getMongoTemplate().find(query,Device.class);
	}

	/**
	 * Counts with the same filters as pageDeviceByNetworkIdsAndType, so a page and its total
	 * agree.
	 */
	@Override
	public Long countDeviceByNetworkIdsAndType(List<String> networkIds, List<String> ids, List<String> types,String runType ,LinkedMap<String, String> serachMap) {
		Query query = new Query();
		if (!Utils.isEmpty(networkIds)){
			query.addCriteria(Criteria.where("networkId").in(networkIds));
		}
		if (!Utils.isEmpty(ids)){
			query.addCriteria(Criteria.where("id").in(ids));
		}
		if (!Utils.isEmpty(types)){
			query.addCriteria(Criteria.where("deviceType").in(types));
		}
		if (!Utils.isEmpty(runType)){
			query.addCriteria(Criteria.where("deviceRunType").is(runType));
		}
		if (!Utils.isEmpty(serachMap)){
			for (Entry<String, String> entry : serachMap.entrySet()) {
				query.addCriteria(Criteria.where(entry.getKey()).regex(".*?"+escapeSpecialWord(entry.getValue())+".*", "i"));
			}
		}
		return getMongoTemplate().count(query,Device.class);
	}

	/**
	 * Matches any listed MAC exactly but ignoring case, using one anchored regex per MAC inside an
	 * $or.
	 */
	@Override
	public List<Device> queryByMacsAndRunType(List<String> macList, String managed,String ...fields) {
		Query query=new Query();
		if(!Utils.isEmpty(macList)){
			Criteria[] criterias = new Criteria[macList.size()];
			int i=0;
			for(String mac:macList){
				Criteria cr = Criteria.where("macAddr").regex("^"+escapeSpecialWord(mac)+"$","i");
				criterias[i]=cr;
				i++;
			}
			Criteria cr=new Criteria();
			cr.orOperator(criterias);
			query.addCriteria(cr);
		}
		if(!Utils.isEmpty(managed)){
			query.addCriteria(Criteria.where("deviceRunType").is(managed));
		}
		// Devices whose ipAddr is missing or null are left out.
		query.addCriteria(Criteria.where("ipAddr").exists(true).ne(null));
		if(fields != null){
			for(int i = 0; i < fields.length; i ++){
				String filed = fields[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}
		List<Device> devices = getMongoTemplate().find(query, Device.class);
		return devices;
	}

	/**
	 * Counts with createSiteHierarchysQuery, so the result matches the total of
	 * pageDeviceBySiteHierarchys.
	 */
	@Override
	public int countDeviceBySiteHierarchys(List<SiteHierarchy> siteHierarchies, Map<String, Object> map) {
		Query query = createSiteHierarchysQuery(siteHierarchies, map);
		int count = (int)getMongoTemplate().count(query,Device.class);
		return count;
	}
	
	/**
	 * Variant of pageDeviceBySiteHierarchys that restricts the returned fields. A null fields
	 * array delegates to the other overload and returns only its content. No count is run here.
	 */
	@Override
	public List<Device> pageDeviceBySiteHierarchys(List<SiteHierarchy> siteHierarchies, Map<String, Object> map, Integer pageNo, Integer pageSize, String ...fields) {
		if (fields == null) return pageDeviceBySiteHierarchys(siteHierarchies, map, pageNo, pageSize).getContent(); 
		if (pageNo == null) {
			pageNo = 1;
		}
		if (pageSize == null) {
			pageSize = 15;
		}
		Query query = createSiteHierarchysQuery(siteHierarchies, map);
		for (String field: fields) {
			if (!Utils.isEmpty(field)) {
				query.fields().include(field);
			}
		}
		
		if (pageNo != null && pageNo > 0 && pageSize > 0) {
			query.with(PageRequest.of(pageNo-1,pageSize));
		}
		if (map != null && map.get("sorts") != null) {
			Map<String, String> sorts = (Map<String, String>) map.get("sorts");
			if (sorts.containsKey("ipAddr")) {
				sorts.put("ipAlias", sorts.get("ipAddr"));
				sorts.remove("ipAddr");
			}
			
			List<Order> orderList = new ArrayList<>();
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Order(Direction.ASC, key);
				} else {
					order = new Order(Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		} else {
			query.with(new Sort(Direction.DESC, "updateTime"));
		}
		
		List<Device> list = getMongoTemplate().find(query, Device.class);
		
		return list;
	}

	/**
	 * Returns devices whose upgradeStatus is Rebooting, optionally limited to deviceIds; an empty
	 * deviceIds list drops that limit.
	 */
	@Override
	public List<Device> queryRebootingDevices(List<String> deviceIds, String... fields) {
		Query query =  new Query();
		if(!Utils.isEmpty(deviceIds)){
			query.addCriteria(Criteria.where("_id").in(deviceIds));
		}
		query.addCriteria(Criteria.where("upgradeStatus").is("Rebooting"));
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				String filed = fields[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}

		List<Device> list = getMongoTemplate().find(query, Device.class);
		return  list;
	}

}
