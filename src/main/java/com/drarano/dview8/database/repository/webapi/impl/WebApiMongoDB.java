/*
 * Stores WebApi records in MongoDB and answers single lookups, filtered lists and paged lists over
 * them. pageWebApis and queryWebApis both build their filter through getQuery, so a criterion
 * added there changes paging, counting and plain listing alike. Both accept a field-to-direction
 * sort map in which the key "ip" is redirected to "ipAlias", the field that updateWebApiUpdateTime
 * fills from the address. Writes go through a whole-document save, through updateById with a field
 * map, or through batchUpdateById with WebApi objects.
 */
package com.drarano.dview8.database.repository.webapi.impl;

import com.drarano.dview8.common.model.server.WebApi;
import com.drarano.dview8.common.utils.IpUtils;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.webapi.WebApiPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component; getMongoTemplate, updateById, batchUpdateById and
 * escapeSpecialWord used below are inherited, not declared here.
 */
@Component
public class WebApiMongoDB extends DViewPersistenceMongoDB<WebApi, String> implements WebApiPersistence {

	@Override
	public WebApi queryWebApiById(String serverId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("serverId").is(serverId));
		return getMongoTemplate().findOne(query, WebApi.class);
	}

	@Override
	public void saveWebApi(WebApi webApi) {
		// MongoTemplate.save inserts when the document has no id and otherwise replaces the stored
		// document with that id in full, so fields not set on webApi are not kept from the stored
		// copy.
		getMongoTemplate().save(webApi);
	}

	@Override
	public void updateWebApiUpdateTime(WebApi webApi) {
		// Every call stamps the current time as updateTime, whatever else changes.
		Date date = new Date();

		Map<String, Object> map = new HashMap<>();
		map.put("updateTime",date);
		// port, serverType, status and isOnline are put in the map even when null, so updateById
		// receives a null for each one left unset.
		map.put("port",webApi.getPort());
		map.put("serverType",webApi.getServerType());
		map.put("status",webApi.getStatus());
		map.put("isOnline",webApi.getIsOnline());
		// ip and ipAlias are only added when ip is non-empty, so a report without an address
		// leaves both keys out of the update; ipAlias is the form the sort methods use in place of
		// ip.
		if(!Utils.isEmpty(webApi.getIp())) {
			map.put("ip", webApi.getIp());
			map.put("ipAlias", IpUtils.formatIp2Ipv6NoColon(webApi.getIp()));
		}

		this.updateById(webApi.getServerId(),map);
	}

	@Override
	public List<WebApi> queryAllWebApi() {
		return getMongoTemplate().findAll(WebApi.class);
	}

	@Override
	public PageUtils<WebApi> pageWebApis(Integer pageNo, Integer pageSize, WebApi webApi, Map<String, String> sorts) {
		PageUtils<WebApi> pages = new PageUtils<>();
		Query query = new Query();
		// Missing or non-positive paging falls back to page 1 of 10; for example, pageNo 0 with
		// pageSize null returns the first ten matches.
		if (pageNo == null || pageNo <= 0) {
			pageNo = 1;
		}
		if (pageSize == null || pageSize <= 0) {
			pageSize = 10;
		}
		// A null webApi adds no criteria, so every document counts as a match.
		getQuery(webApi, query);

		if(!Utils.isEmpty(sorts)) {
			//此处新增ip排序处理  添加ipAlias进去
			if (sorts.containsKey("ip")) {
				sorts.put("ipAlias", sorts.get("ip"));
				sorts.remove("ip");
			}

			List<Sort.Order> orderList = new ArrayList<>();
			Set<Entry<String, String>> entrySet = sorts.entrySet();
			Iterator<Entry<String, String>> it = entrySet.iterator();
			Sort.Order order = null;
			while(it.hasNext()){
				Map.Entry<String, String> entry=it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Only "ASC" in any letter case sorts ascending; any other value, including null,
				// sorts descending. For example, {ipAlias: asc, port: up} gives ipAlias ascending
				// and port descending, with precedence following the map's iteration order.
				if("ASC".equalsIgnoreCase(value)) {
					order = new Sort.Order(Sort.Direction.ASC,key);
				}else{
					order = new Sort.Order(Sort.Direction.DESC,key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		}else{
			// With no sort map, results are ordered by status descending.
			query.with(new Sort(Sort.Direction.DESC,"status"));
		}

		if(pageNo!=null && pageNo>0 && pageSize > 0) {
			// Callers count pages from 1 but PageRequest counts from 0: pageNo 3 with pageSize 10
			// skips 20 documents and returns the next 10.
			query.with(PageRequest.of(pageNo - 1,pageSize));
		}

		List<WebApi> list = getMongoTemplate().find(query, WebApi.class);
		// The total uses a fresh query that holds only the filter, so it counts every match rather
		// than just this page; the long count is narrowed to int.
		Query query1 = new Query();
		getQuery(webApi, query1);
		int count = (int) getMongoTemplate().count(query1, WebApi.class);
		if (count == 0) {
			pages.setTotal(0);
			pages.setContent(new ArrayList<>());
		}
		pages.setTotal(count);
		pages.setContent(list);
		return pages;
	}

	@Override
	public void updateWebApis(List<WebApi> webApiList) {
		this.batchUpdateById(webApiList);
	}

	@Override
	public List<WebApi> queryWebApis(WebApi condition, Map<String, String> sorts) {

		Query query = new Query();
		getQuery(condition,query);
		if(!Utils.isEmpty(sorts)) {
			// 此处新增ip排序处理  添加ipAlias进去
			if (sorts.containsKey("ip")) {
				sorts.put("ipAlias", sorts.get("ip"));
				sorts.remove("ip");
			}

			List<Sort.Order> orderList = new ArrayList<>();
			Set<Entry<String, String>> entrySet = sorts.entrySet();
			Iterator<Entry<String, String>> it = entrySet.iterator();
			Sort.Order order = null;
			while(it.hasNext()){
				Map.Entry<String, String> entry=it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if("ASC".equalsIgnoreCase(value)) {
					order = new Sort.Order(Sort.Direction.ASC,key);
				}else{
					order = new Sort.Order(Sort.Direction.DESC,key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		}else{
			// Without a sort map the newest updateTime comes first, and no paging is applied, so
			// every match is returned.
			query.with(new Sort(Sort.Direction.DESC,"updateTime"));
		}

		return getMongoTemplate().find(query, WebApi.class);

	}

	/**
	 * Adds one criterion per non-empty field of webApi, all combined with AND. isOnline, port and
	 * status must match exactly, while ip, location, osName, serverName and sysDescription match
	 * anywhere in the field, case-insensitively, after escapeSpecialWord.
	 */
	private void getQuery(WebApi webApi, Query query) {
		if(webApi != null) {
			if (webApi.getIsOnline() != null) {
				query.addCriteria(Criteria.where("isOnline").is(webApi.getIsOnline()));
			}
			if (!Utils.isEmpty(webApi.getIp())) {
				// Filters on the stored ip itself, not on ipAlias.
				query.addCriteria(Criteria.where("ip").regex(".*?" + escapeSpecialWord(webApi.getIp()) + ".*", "i"));
			}
			if (webApi.getPort() != null) {
				query.addCriteria(Criteria.where("port").is(webApi.getPort()));
			}
			if (!Utils.isEmpty(webApi.getLocation())) {
				query.addCriteria(Criteria.where("location").regex(".*?" + escapeSpecialWord(webApi.getLocation()) + ".*", "i"));
			}
			if (!Utils.isEmpty(webApi.getOsName())) {
				query.addCriteria(Criteria.where("osName").regex(".*?" + escapeSpecialWord(webApi.getOsName()) + ".*", "i"));
			}
			if (!Utils.isEmpty(webApi.getServerName())) {
				query.addCriteria(Criteria.where("serverName").regex(".*?" + escapeSpecialWord(webApi.getServerName()) + ".*", "i"));
			}
			if (!Utils.isEmpty(webApi.getStatus())) {
				query.addCriteria(Criteria.where("status").is(webApi.getStatus()));
			}

			if (!Utils.isEmpty(webApi.getSysDescription())) {
				query.addCriteria(Criteria.where("sysDescription").regex(".*?" + escapeSpecialWord(webApi.getSysDescription()) + ".*", "i"));
			}
		}
	}
}
