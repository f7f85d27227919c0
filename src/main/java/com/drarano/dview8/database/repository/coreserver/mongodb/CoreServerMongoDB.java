/*
 * Stores and searches core server documents in MongoDB. There are two filter families.
 * queryCoreServerWithPage and countCoreServerWithPage build the same criteria from a CoreServer
 * example. selectCoreServerByConditions and countCoreServerByConditions build the same criteria
 * from a ServiceInfoDto limited to a list of ids. Each list method therefore has a matching count
 * for paging. Text filters are substring regexes over escapeSpecialWord output, while exact fields
 * use is. Updates go through the inherited updateById, either from a hand-picked field map or from
 * the whole bean.
 */
package com.drarano.dview8.database.repository.coreserver.mongodb;

import com.drarano.dview8.common.dto.monitor.ServiceInfoDto;
import com.drarano.dview8.common.model.server.CoreServer;
import com.drarano.dview8.common.utils.IpUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.coreserver.CoreServerPersistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class CoreServerMongoDB extends DViewPersistenceMongoDB<CoreServer, String> implements CoreServerPersistence {

	@Override
	public List<CoreServer> queryAllCoreServer(String... fields) {
		Query query = new Query();

		// Each non-empty field name becomes an inclusion in the projection. With no names, or only
		// empty ones, full documents are returned; with an inclusion projection MongoDB still
		// returns _id.
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		List<CoreServer> list = super.getMongoTemplate().find(query, CoreServer.class);

		return list;
	}

	@Override
	public CoreServer queryCoreServerById(String serverId) {
		return super.selectById(serverId);
	}

	@Override
	public void saveCoreServer(CoreServer coreServer) {
		// MongoTemplate.save inserts when the id is new and replaces the whole stored document
		// when the id already exists.
		super.getMongoTemplate().save(coreServer);

	}

	@Override
	public void modifyBasicInfo(CoreServer coreServer) {
		// Builds a partial update. status, isOnline, ip and port are written only when set, while
		// serverName and location are always put into the map, even when null.
		Map<String, Object> map = new HashMap<String, Object>();
		if (!Utils.isEmpty(coreServer.getStatus())) {
			map.put("status", coreServer.getStatus());
		}
		if (coreServer.getIsOnline() != null) {
			map.put("isOnline", coreServer.getIsOnline());
		}
		map.put("serverName", coreServer.getServerName());
		map.put("location", coreServer.getLocation());

		if (!Utils.isEmpty(coreServer.getIp())) {
			// ip and ipAlias are written together. queryCoreServerWithPage sorts on ipAlias when
			// asked to sort by ip, so the two must stay in step.
			map.put("ip", coreServer.getIp());

			// 需要转换
			map.put("ipAlias", IpUtils.formatIp2Ipv6NoColon(coreServer.getIp()));
		}

		if (coreServer.getPort() != null) {
			map.put("port", coreServer.getPort());
		}

		this.updateById(coreServer.getServerId(), map);
	}

	@Override
	public List<CoreServer> queryCoreServerWithPage(CoreServer coreServer, Integer pageNo, Integer pageSize,
			Map<String, String> sortMap) {

		// All criteria below are combined with AND. Fields left null or empty add no filter, so a
		// null coreServer lists every server.
		Query query = new Query();

		// step1. 直接匹配的字段或者单个字段处理
		if (coreServer != null) {
			if (!Utils.isEmpty(coreServer.getServerId())) {
				query.addCriteria(Criteria.where("_id").is(coreServer.getServerId()));
			}
			
			if(coreServer.getIsOnline()!=null) {
				query.addCriteria(Criteria.where("isOnline").is(coreServer.getIsOnline()));
			}
			
			if (!Utils.isEmpty(coreServer.getIp())) {
				// The .*? before and .* after the escaped text let it match anywhere in the field.
				// Unlike the other text fields here, ip is matched case-sensitively.
				query.addCriteria(Criteria.where("ip").regex(".*?" + escapeSpecialWord(coreServer.getIp()) + ".*"));
			}
			if (!Utils.isEmpty(coreServer.getLocation())) {
				query.addCriteria(Criteria.where("location")
						.regex(".*?" + escapeSpecialWord(coreServer.getLocation()) + ".*", "i"));
			}
			if (!Utils.isEmpty(coreServer.getOsName())) {
				query.addCriteria(
						Criteria.where("osName").regex(".*?" + escapeSpecialWord(coreServer.getOsName()) + ".*", "i"));
			}
			if (coreServer.getPort() != null) {
				query.addCriteria(Criteria.where("port").is(coreServer.getPort()));
			}
			if (!Utils.isEmpty(coreServer.getServerName())) {
				query.addCriteria(Criteria.where("serverName")
						.regex(".*?" + escapeSpecialWord(coreServer.getServerName()) + ".*", "i"));
			}
			if (!Utils.isEmpty(coreServer.getStatus())) {
				query.addCriteria(Criteria.where("status").is(coreServer.getStatus()));
			}
			if (!Utils.isEmpty(coreServer.getSysDescription())) {
				query.addCriteria(Criteria.where("sysDescription")
						.regex(".*?" + escapeSpecialWord(coreServer.getSysDescription()) + ".*", "i"));
			}

		}
		// step2. 分页处理
		if (pageNo != null && pageNo > 0 && pageSize > 0) {
			// pageNo is 1-based: pageNo 3 with pageSize 10 skips 20 and returns at most 10. A null
			// or non-positive pageNo returns all matches unpaged.
			query.with(PageRequest.of(pageNo - 1, pageSize));
		}

		// step3:排序处理
		if (!Utils.isEmpty(sortMap)) {

			// IP栏按ipAlias排序
			if (sortMap.containsKey("ip")) {
				// Renames the ip sort key to ipAlias inside the caller's own map, so the caller
				// sees the change; the direction given for ip is kept.
				sortMap.put("ipAlias", sortMap.get("ip"));
				sortMap.remove("ip");
			}

			List<Sort.Order> orderList = new ArrayList<>();
			Iterator<Map.Entry<String, String>> it = sortMap.entrySet().iterator();

			Sort.Order order = null;
			// Orders follow the map's iteration order, which sets sort priority. Any value other
			// than ASC (in any case), including null or "desc", sorts descending.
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
			// 默认排序
			query.with(new Sort(Sort.Direction.DESC, "status"));
		}

		List<CoreServer> coreServers = super.getMongoTemplate().find(query, CoreServer.class);
		return coreServers;
	}

	@Override
	public long countCoreServerWithPage(CoreServer coreServer) {

		// These filters must stay identical to those in queryCoreServerWithPage, minus paging and
		// sort, so the total agrees with the pages listed.
		Query query = new Query();

		// step1. 直接匹配的字段或者单个字段处理
		if (coreServer != null) {
			if (!Utils.isEmpty(coreServer.getServerId())) {
				query.addCriteria(Criteria.where("_id").is(coreServer.getServerId()));
			}
			
			if(coreServer.getIsOnline()!=null) {
				query.addCriteria(Criteria.where("isOnline").is(coreServer.getIsOnline()));
			}
			
			if (!Utils.isEmpty(coreServer.getIp())) {
				query.addCriteria(Criteria.where("ip").regex(".*?" + escapeSpecialWord(coreServer.getIp()) + ".*"));
			}
			if (!Utils.isEmpty(coreServer.getLocation())) {
				query.addCriteria(Criteria.where("location")
						.regex(".*?" + escapeSpecialWord(coreServer.getLocation()) + ".*", "i"));
			}
			if (!Utils.isEmpty(coreServer.getOsName())) {
				query.addCriteria(
						Criteria.where("osName").regex(".*?" + escapeSpecialWord(coreServer.getOsName()) + ".*", "i"));
			}
			if (coreServer.getPort() != null) {
				query.addCriteria(Criteria.where("port").is(coreServer.getPort()));
			}
			if (!Utils.isEmpty(coreServer.getServerName())) {
				query.addCriteria(Criteria.where("serverName")
						.regex(".*?" + escapeSpecialWord(coreServer.getServerName()) + ".*", "i"));
			}
			if (!Utils.isEmpty(coreServer.getStatus())) {
				query.addCriteria(Criteria.where("status").is(coreServer.getStatus()));
			}
			if (!Utils.isEmpty(coreServer.getSysDescription())) {
				query.addCriteria(Criteria.where("sysDescription")
						.regex(".*?" + escapeSpecialWord(coreServer.getSysDescription()) + ".*", "i"));
			}

		}

		// No skip or limit is applied, so this is the total across all pages.
		return super.getMongoTemplate().count(query, CoreServer.class);
	}

	@Override
	public Long countCoreServerByConditions(ServiceInfoDto condition) {
		// Only documents whose _id is in condition.getIds() are counted, so an empty id list
		// matches nothing. The other filters apply only when set.
		Query query = new Query(Criteria.where("_id").in(condition.getIds()));
		if (!Utils.isEmpty(condition.getName())) {
			query.addCriteria(
					Criteria.where("serverName").regex(".*?" + escapeSpecialWord(condition.getName()) + ".*", "i"));
		}

		if (!Utils.isEmpty(condition.getIp())) {
			// Here ip matching ignores case, unlike in the CoreServer-based filters above.
			query.addCriteria(Criteria.where("ip").regex(".*?" + escapeSpecialWord(condition.getIp()) + ".*", "i"));
		}

		if (null != condition.getPort()) {
			query.addCriteria(Criteria.where("port").is(condition.getPort()));
		}

		if (!Utils.isEmpty(condition.getStatus())) {
			query.addCriteria(Criteria.where("status").is(condition.getStatus()));
		}

		if (!Utils.isEmpty(condition.getLocation())) {
			query.addCriteria(
					Criteria.where("location").regex(".*?" + escapeSpecialWord(condition.getLocation()) + ".*", "i"));
		}

		return super.getMongoTemplate().count(query, CoreServer.class);
	}

	@Override
	public List<CoreServer> selectCoreServerByConditions(ServiceInfoDto condition, Integer pageNo, Integer pageSize,
			Integer skipSize) {
		// Same filters as countCoreServerByConditions; keep the two identical so the count matches
		// the listed rows.
		Query query = new Query(Criteria.where("_id").in(condition.getIds()));
		if (!Utils.isEmpty(condition.getName())) {
			query.addCriteria(
					Criteria.where("serverName").regex(".*?" + escapeSpecialWord(condition.getName()) + ".*", "i"));
		}

		if (!Utils.isEmpty(condition.getIp())) {
			query.addCriteria(Criteria.where("ip").regex(".*?" + escapeSpecialWord(condition.getIp()) + ".*", "i"));
		}

		if (null != condition.getPort()) {
			query.addCriteria(Criteria.where("port").is(condition.getPort()));
		}

		if (!Utils.isEmpty(condition.getStatus())) {
			query.addCriteria(Criteria.where("status").is(condition.getStatus()));
		}

		if (!Utils.isEmpty(condition.getLocation())) {
			query.addCriteria(
					Criteria.where("location").regex(".*?" + escapeSpecialWord(condition.getLocation()) + ".*", "i"));
		}

		// 分页
		query.with(PageRequest.of(pageNo - 1, pageSize));
		// The PageRequest above sets skip to (pageNo - 1) * pageSize and limit to pageSize, so
		// pageNo and pageSize must be non-null, with pageNo at least 1 and pageSize at least 1. A
		// positive skipSize then replaces that skip while the limit stays the same. For example,
		// pageNo 2, pageSize 10 and skipSize 5 give skip 5 and limit 10; with skipSize null or 0
		// the skip is 10.
		if (skipSize != null && skipSize > 0) {
			query.skip(skipSize);
		}

		return super.getMongoTemplate().find(query, CoreServer.class);
	}

	@Override
	public void modifyCoreServer(CoreServer coreServer) {
		// Unlike modifyBasicInfo, the update map comes from the whole bean via bean2Map, so which
		// fields are written depends on that conversion.
		Map<String, Object> updateFields = super.bean2Map(coreServer);
		super.updateById(coreServer.getServerId(), updateFields);

	}
}
