/*
 * Stores and queries syslog alarm keyword records in MongoDB through Spring's MongoTemplate, and
 * passes plain inserts, updates, deletes and full listing to the DViewPersistenceMongoDB base
 * class. The list and count methods build the same optional filters: case-insensitive substring
 * matches on description and wordsStr, plus an updateTime range. A paged list and its total
 * therefore come from one filter set. Lookups by one id or by several ids can limit the result to
 * the named fields.
 */
package com.drarano.dview8.database.repository.event.mongodb;

import com.drarano.dview8.common.model.mib.SyslogKeyWords;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.event.SysLogKeyWordsPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected wherever SysLogKeyWordsPersistence is
 * required.
 */
@Component
public class SysLogKeyWordsMongoDB extends DViewPersistenceMongoDB<SyslogKeyWords, String>
		implements SysLogKeyWordsPersistence {

	/*
	 * 查询日志告警关键词信息列表
	 */
	@Override
	public List<SyslogKeyWords> listKeyWordsByPage(String description, String words, Long startTime, Long endTime,
			Integer pageNo, Integer pageSize, Map<String, String> sorts) {
		Query query = new Query();
		
		if (!Utils.isEmpty(description)) {
			// Each non-empty text filter becomes an unanchored, case-insensitive regex, so any
			// text may come before or after the input, which goes through escapeSpecialWord before
			// it is embedded.
			query.addCriteria(Criteria.where("description")
					.regex(".*?" + escapeSpecialWord(description) + ".*", "i"));
		}
		
		if (!Utils.isEmpty(words)) {
			query.addCriteria(Criteria.where("wordsStr")
					.regex(".*?" + escapeSpecialWord(words) + ".*", "i"));
		}
		
		// Both bounds go into one criterion because Query.addCriteria rejects a second criterion
		// on the same key; each bound is inclusive, and with neither bound there is no time
		// filter.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		} else {
			if (startTime != null) {
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			if (endTime != null) {
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		// pageNo is 1-based, so pageNo 3 with pageSize 20 becomes page index 2, skipping 40
		// documents and returning up to 20; a null pageNo fails on unboxing, and PageRequest.of
		// rejects a page index below 0 or a size below 1.
		query.with(PageRequest.of(pageNo - 1, pageSize));
		
		// Orders are added in the map's iteration order, which sets sort priority, so more than
		// one key needs an ordered map.
		if(sorts!=null&&sorts.size()>0){
			List<Sort.Order> orderList=new ArrayList<Sort.Order>();
			Iterator<Map.Entry<String,String>> it=sorts.entrySet().iterator();
			Sort.Order order=null;
			while(it.hasNext()){
				Map.Entry<String,String> entry= it.next();
				String key=entry.getKey();
				// the "words" sort key maps to the stored "wordsStr" field
				if(key.equals("words")){
					key="wordsStr";
				}
				String value=entry.getValue();
				// Only "ASC" in any letter case sorts ascending; any other value, including null,
				// sorts descending.
				if("ASC".equalsIgnoreCase(value)){
					order=new Sort.Order(Sort.Direction.ASC, key);
				}else{
					order=new Sort.Order(Sort.Direction.DESC, key);
				}
		 
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		}
		
		return getMongoTemplate().find(query, SyslogKeyWords.class);
	}

	/*
	 * 更新日志关键词信息
	 */
	@Override
	public void updateKeyWords(SyslogKeyWords syslogKeyWords) {
		// The whole bean is converted to a map and applied to the record with the same id.
		super.updateById(syslogKeyWords.getId(), super.bean2Map(syslogKeyWords));
	}

	/*
	 * 保存日志告警关键词信息
	 */
	@Override
	public void addKeyWords(SyslogKeyWords syslogKeyWords) {
		super.insert(syslogKeyWords);
	}

	/*
	 * 删除日志告警关键词信息
	 */
	@Override
	public void removeKeyWords(List<String> ids) {
		super.deleteAll(ids);
	}

	/*
	 * 获取日志关键词数量
	 */
	@Override
	public long countKeyWord(String description, String words, Long startTime, Long endTime) {
		// Uses the same filters as listKeyWordsByPage but no paging or sort, so it counts matches
		// across all pages.
		Query query = new Query();
		
		if (!Utils.isEmpty(description)) {
			query.addCriteria(Criteria.where("description")
					.regex(".*?" + escapeSpecialWord(description) + ".*", "i"));
		}
		
		if (!Utils.isEmpty(words)) {
			query.addCriteria(Criteria.where("wordsStr")
					.regex(".*?" + escapeSpecialWord(words) + ".*", "i"));
		}
		
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		} else {
			if (startTime != null) {
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			if (endTime != null) {
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		
		return getMongoTemplate().count(query, SyslogKeyWords.class);
	}

	/*
	 * 根据日志关键词id查询日志关键词信息
	 */
	@Override
	public SyslogKeyWords queryKeyWordsById(String id, String... fields) {
		Query query = new Query();
		
		// With no field names the full document is loaded; blank names are skipped, and any named
		// field limits the result to those fields plus MongoDB's default _id.
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		
		if (!Utils.isEmpty(id)) {
			query.addCriteria(Criteria.where("id").is(id));
		}
		
		return getMongoTemplate().findOne(query, SyslogKeyWords.class);
	}

	/*
	 * 查询所有的日志关键词信息
	 */
	@Override
	public List<SyslogKeyWords> queryAllKeyWords() {
		return super.selectAll();
	}

	/*
	 * 根据描述信息，获取日志关键词记录数量
	 */
	@Override
	public long conutKeyWordByDes(String description) {
		Query query = new Query();
		
		if (!Utils.isEmpty(description)) {
			// Unlike countKeyWord, this is an exact, case-sensitive match on description; an empty
			// description adds no filter, so every record is counted.
			query.addCriteria(Criteria.where("description").is(description));
		}
		
		return getMongoTemplate().count(query, SyslogKeyWords.class);
	}

	/*
	 * 根据日志关键字ids，获取日志关键字信息
	 */
	@Override
	public List<SyslogKeyWords> queryKeyWordsByIds(List<String> ids, String... fields) {
		Query query = new Query();
		
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		
		// The ids filter is added only when the list is non-empty.
		if (!Utils.isEmpty(ids)) {
			query.addCriteria(Criteria.where("id").in(ids));
		}
		
		return getMongoTemplate().find(query, SyslogKeyWords.class);
	}
	
}
