/*
 * Spring service storing Profile documents in MongoDB on top of DViewPersistenceMongoDB. Id-based
 * insert, update, delete and lookup go through inherited helpers, while the other methods build
 * Criteria queries and run them on the inherited MongoTemplate. pageProfile joins a site-hierarchy
 * OR filter, substring filters and an update-time range, then counts, pages and sorts the matches.
 */
package com.drarano.dview8.database.repository.maintenance.mongodb;

import com.drarano.dview8.common.model.maintenance.Profile;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.maintenance.ProfilePersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Title: Profile管理类
 * </p>
 * <p>
 * Description: Profile管理类
 * </p>
 */
@Service
public class ProfileMongoDB extends DViewPersistenceMongoDB<Profile, String> implements ProfilePersistence {
	
	@Override
	public void saveProfiles(List<Profile> profiles) {
		super.batchInsert(profiles);
	}
	
	@Override
	public void updateProfile(Profile profile){
		// bean2Map turns the profile into the field map that is applied to the document with the
		// profile's profileId.
		Map<String, Object> updateFields = super.bean2Map(profile);
		super.updateById(profile.getProfileId(), updateFields);
		
	}
	@Override
	public void deleteProfile(List<String> profileIds) {
		super.deleteAll(profileIds);
	}
	
	@Override
	public PageUtils<Profile> pageProfile(Profile profile, List<SiteHierarchy> siteHierarchys, Integer pageNo, Integer pageSize, Map<String, Object> inputMap) {
		PageUtils<Profile> result = new PageUtils<Profile>();
		
		Query query = new Query();
		
		// Each hierarchy entry becomes one $or branch, and groupId is added only when the entry
		// has one: [{n1,g1},{n2,no group}] gives (networkId=n1 and groupId=g1) or networkId=n2. A
		// null or empty list adds no site filter.
		if(!Utils.isEmpty(siteHierarchys)){
			Criteria[] criterias = new Criteria[siteHierarchys.size()];
			int i = 0;
			for (SiteHierarchy siteHierarchy : siteHierarchys) {
				String networkId = siteHierarchy.getNetworkId();
				String groupId = siteHierarchy.getGroupId();
				Criteria cr = Criteria.where("networkId").is(networkId);
				if(!Utils.isEmpty(groupId)){
					cr = Criteria.where("networkId").is(networkId).and("groupId").is(groupId);
				}
				criterias[i] = cr;
				i++;
			}
			Criteria cr = new Criteria();
			cr.orOperator(criterias);
			query.addCriteria(cr);
		}
		
		if(profile != null){
			if(!Utils.isEmpty(profile.getName())){
				// Case-insensitive substring match, with the input first passed through the
				// inherited escapeSpecialWord.
				query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(profile.getName()) + ".*", "i"));
			}
			if(!Utils.isEmpty(profile.getSite())){
				query.addCriteria(Criteria.where("site").regex(".*?" + escapeSpecialWord(profile.getSite()) + ".*", "i"));
			}
			if(!Utils.isEmpty(profile.getNetworkName())){
				query.addCriteria(Criteria.where("networkName").regex(".*?" + escapeSpecialWord(profile.getNetworkName()) + ".*", "i"));
			}
			if(!Utils.isEmpty(profile.getGroupName())){
				query.addCriteria(Criteria.where("groupName").regex(".*?" + escapeSpecialWord(profile.getGroupName()) + ".*", "i"));
			}
			if(profile.getCustomViewConfig() != null){
				query.addCriteria(Criteria.where("customViewConfig").is(profile.getCustomViewConfig()));
			}
			// Like the other filters in this block, the update-time range applies only when
			// profile is non-null; either inclusive bound may be given alone.
			if(inputMap != null && (inputMap.get("updateTimeFrom") != null || inputMap.get("updateTimeTo") != null)){
				Criteria criteria = Criteria.where("updateTime");
				if (inputMap.get("updateTimeFrom") != null) {
					criteria = criteria.gte(inputMap.get("updateTimeFrom"));
				}
				if (inputMap.get("updateTimeTo") != null) {
					criteria = criteria.lte(inputMap.get("updateTimeTo"));
				}
				query.addCriteria(criteria);
			}
			
		}
		
		//1.count
		int count = (int) getMongoTemplate().count(query, Profile.class);
		// The count runs on the filtered query before paging, so total is the full match count; a
		// count of zero returns total 0 with no content set.
		if (count == 0) {
			result.setTotal(0);
			return result;
		}
		// 2.分页
		if(pageNo == null || pageNo.intValue() <= 0 || pageSize.intValue() <= 0){
			//nothing to do
		}else{
			// pageNo is 1-based, so pageNo 3 with pageSize 20 skips 40 documents. A null or
			// non-positive pageNo, or a non-positive pageSize, leaves the query unpaged.
			query.with(PageRequest.of(pageNo - 1, pageSize));
		}
		// 3.排序
		Sort.Order order = null;
		// Orders follow the map's iteration order. Only a value equal to ASC, ignoring case, sorts
		// ascending; any other value, null included, sorts descending. Without sorts, the newest
		// createTime comes first.
		if(inputMap != null && inputMap.get("sorts") != null){
			Map<String,String> sorts = (Map<String, String>) inputMap.get("sorts");
			List<Sort.Order> orderList = new ArrayList<Sort.Order>();
			//order by...
	        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
	        while (it.hasNext()) {
	            Map.Entry<String, String> entry = it.next();
	            String key = entry.getKey();
	            String value = entry.getValue();
	            if ("ASC".equalsIgnoreCase(value)) {
	                order = new Sort.Order(Sort.Direction.ASC, key);
	            }else {
	            	order = new Sort.Order(Sort.Direction.DESC, key);
	            }
	            orderList.add(order);
	        }
	        query.with(Sort.by(orderList));
		}else {
			query.with(new Sort(Sort.Direction.DESC,"createTime"));
		}
		// configTemplates is left out of page results.
		query.fields().exclude("configTemplates");
		List<Profile> list = getMongoTemplate().find(query, Profile.class);
		
		result.setContent(list);
		result.setTotal(count); 
		return result;
	}
	
	@Override
	public Profile queryProfileById(String profileId) {
		return super.selectById(profileId);
	}
	
	@Override
	public List<Profile> queryProfileBy(String siteName, String networkId, String deviceTempId, String profileName) {
		// Each non-empty argument adds an exact match, with deviceTempId compared against groupId;
		// when all are empty, every profile is returned.
		Query query = new Query();
		if (!Utils.isEmpty(siteName)) {
			query.addCriteria(Criteria.where("site").is(siteName));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (!Utils.isEmpty(deviceTempId)) {
			query.addCriteria(Criteria.where("groupId").is(deviceTempId));
		}
		if (!Utils.isEmpty(profileName)) {
			query.addCriteria(Criteria.where("name").is(profileName));
		}
		return getMongoTemplate().find(query, Profile.class);
		
	}
	
	@Override
	public List<Profile> queryProfilesByTemplateIds(List<String> templateIds){
		Query query = new Query();
		// Matches profiles with an embedded configTemplates entry whose _id is in the list; a null
		// or empty list returns all profiles.
		if(!Utils.isEmpty(templateIds)){
			query.addCriteria(Criteria.where("configTemplates._id").in(templateIds));
		}
		return getMongoTemplate().find(query, Profile.class);
	}
	
	@Override
	public void deleteProfileByNetworkId(String networkId) {
		Query query = new Query();
		// A null networkId matches profiles whose networkId is null or missing, following MongoDB
		// equality on null.
		query.addCriteria(Criteria.where("networkId").is(networkId));
		getMongoTemplate().remove(query, Profile.class);
	}
	
	@Override
	public long deleteByNetworkIds(List<String> networkIds) {
		// A null or empty list returns 0 without running a query.
		if(Utils.isEmpty(networkIds)) return 0;
		Query query = new Query();
		query.addCriteria(Criteria.where("networkId").in(networkIds));
		DeleteResult rs = getMongoTemplate().remove(query, Profile.class);
		long deletedCnt = rs.getDeletedCount();
		return deletedCnt;
	}
	
	@Override
	public void removeMigrationData(){
		Query query = new Query();
		// Targets ids that begin with 000000- and end with -000000, ignoring case.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, Profile.class);
	}	
	
	@Override
	public List<Profile> queryProfileProBy(String networkId, String deviceTempId, String profileName, String... fields) {
		Query query = new Query();
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (!Utils.isEmpty(deviceTempId)) {
			query.addCriteria(Criteria.where("groupId").is(deviceTempId));
		}
		if (!Utils.isEmpty(profileName)) {
			query.addCriteria(Criteria.where("name").is(profileName));
		}
		// Non-empty names form an inclusion projection, which leaves the other fields of the
		// returned profiles unset; without names, whole documents are read.
		if(null != fields && fields.length>0) {
			for (String field : fields) {
				if(!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().find(query, Profile.class);
		
	}
	
	@Override
	public void updateProfiles(Map<String, Object> updates,String networkId) {
		Query q = new Query(Criteria.where("networkId").is(networkId));
		// Each key of updates becomes a $set on every profile with this networkId; nothing is
		// written until execute() sends the unordered bulk.
		BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, Profile.class);
		Update update = new Update();
		Set<String> keys = updates.keySet();
		for (String key : keys) {
			Object value = updates.get(key);
			update.set(key,value);
			ops.updateMulti(q, update);
		}
		ops.execute();
	}
	
}
