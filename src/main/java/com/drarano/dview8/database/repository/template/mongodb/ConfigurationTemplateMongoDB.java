/*
 * Reads and writes configuration templates in MongoDB on top of the shared DViewPersistenceMongoDB
 * base, which supplies the id-based selects, batch insert, update and delete, and the mongo
 * template. Each search method builds a Query by adding one AND-ed criterion per non-empty field
 * of a sample template, argument or parameter map. It then optionally adds a page window and an
 * ordering before running find. The paged searches count the same Query before paging, so the
 * total reflects every match rather than just the returned page. likeConfigurationTemplates and
 * likeCount apply the same field filters, so a caller can pair a list with its count.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.ConfigurationTemplate;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.ConfigurationTemplatePersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * if pageNo <=0 indicates that do not use pagination
 * if no sort entries are given then sort by time descending
 */
@SuppressWarnings({"unchecked","rawtypes"})
@Component
public class ConfigurationTemplateMongoDB extends DViewPersistenceMongoDB<ConfigurationTemplate, String> implements ConfigurationTemplatePersistence{
        
    @Override
    public ConfigurationTemplate queryConfigurationTemplateById(String configId) {
        return super.selectById(configId);
    }

    @Override
    public List<ConfigurationTemplate> queryAll() {
        return super.selectAll();
    }

    @Override
    public List<ConfigurationTemplate> likeConfigurationTemplates(ConfigurationTemplate tmpl, Integer pageNo,Integer pageSize,Map<String,String> sortMap) {
        // Criteria are combined with AND, so a null tmpl, or one whose fields are all empty,
        // leaves the query unfiltered and every template is returned.
        Query query = new Query();
        if (tmpl != null) {
            if (!Utils.isEmpty(tmpl.getConfigCategory())) {
                query.addCriteria(Criteria.where("configCategory").is(tmpl.getConfigCategory()));
            }
            if (!Utils.isEmpty(tmpl.getConfigId())) {
                query.addCriteria(Criteria.where("_id").is(tmpl.getConfigId()));
            }
            // Name and description are partial, case-insensitive matches: the text is passed
            // through escapeSpecialWord and wrapped in .*? and .*, so searching "net" matches a
            // name such as "Network Policy".
            if (!Utils.isEmpty(tmpl.getConfigName())) {
                query.addCriteria(Criteria.where("configName")
                        .regex(".*?" + escapeSpecialWord(tmpl.getConfigName()) + ".*", "i"));
            }
            if (!Utils.isEmpty(tmpl.getDescription())) {
                query.addCriteria(Criteria.where("description")
                        .regex(".*?" + escapeSpecialWord(tmpl.getDescription()) + ".*", "i"));
            }
            if (!Utils.isEmpty(tmpl.getVendorId())) {
                query.addCriteria(Criteria.where("vendorId").is(tmpl.getVendorId()));
            }
            if (!Utils.isEmpty(tmpl.getVendorName())) {
                query.addCriteria(Criteria.where("vendorName").is(tmpl.getVendorName()));
            }
            if (tmpl.getIsBuiltIn() != null) {
                query.addCriteria(Criteria.where("isBuiltIn").is(tmpl.getIsBuiltIn()));
            }
            if (!Utils.isEmpty(tmpl.getMethod())) {
                query.addCriteria(Criteria.where("method").is(tmpl.getMethod()));
            }
            // quickConfigured has three states: null adds no filter, TRUE requires true, and FALSE
            // uses $ne true, which also matches documents where the field is false, null or
            // absent.
            if (tmpl.getQuickConfigured() != null && Boolean.TRUE.equals(tmpl.getQuickConfigured())) {
                query.addCriteria(Criteria.where("quickConfigured").is(Boolean.TRUE));
            }
            if (tmpl.getQuickConfigured() != null && Boolean.FALSE.equals(tmpl.getQuickConfigured())) {
                query.addCriteria(Criteria.where("quickConfigured").ne(Boolean.TRUE));
            }
        }
        
        // pageNo is one-based while PageRequest is zero-based, hence pageNo-1; for example pageNo
        // 3 with pageSize 20 skips 40 documents and returns at most 20. A null or non-positive
        // pageNo returns all matches.
        if (pageNo != null && pageNo > 0 && pageSize > 0) {
            query.with(PageRequest.of(pageNo-1, pageSize));
        }

        // Each entry becomes one sort key in the map's iteration order, so the map type decides
        // which key has priority. A value of "ASC" in any letter case sorts ascending, and every
        // other value, including null, sorts descending.
        if (sortMap != null && sortMap.size() > 0) {
        	List<org.springframework.data.domain.Sort.Order> orderList=new ArrayList<org.springframework.data.domain.Sort.Order>();
    		Set<Entry<String,String>> set = sortMap.entrySet();
        	Iterator<Entry<String, String>> it = set.iterator();
        	Sort.Order order=null;
        	while(it.hasNext()) {
        		Entry<String, String> entry=it.next();
        		String key=entry.getKey();
        		String value=entry.getValue();
        		if("ASC".equalsIgnoreCase(value)) {
        			order=new Sort.Order(Sort.Direction.ASC, key);
        		}else {
        			order=new Sort.Order(Sort.Direction.DESC, key);
        		}
        		orderList.add(order);
            }
        	query.with(Sort.by(orderList));
        } else {
            // Without sort entries the most recently updated templates come first; the paged
            // queries below default to createTime instead.
            query.with(new Sort(Sort.Direction.DESC, "updateTime"));
        }
        List<ConfigurationTemplate> list = this.getMongoTemplate().find(query, ConfigurationTemplate.class);
        return list;
    }

    /**
     * Batch create configuration template
     */
    @Override
    public void createConfigurationTemplates(List<ConfigurationTemplate> configurations) {
        super.batchInsert(configurations);
    }

    /**
     * Bulk Modify Configuration Template
     */
    @Override
    public void updateConfigurationTemplates(List<ConfigurationTemplate> configurations) {
        super.batchUpdateById(configurations);
    }

    @Override
    public void deleteConfigurationTemplates(List<ConfigurationTemplate> configurations) {
        List<String> ids = new ArrayList<String>();
        // Only each template's configId is used, and configurations must not be null or the loop
        // throws NullPointerException.
        for (ConfigurationTemplate tmpl : configurations) {
            ids.add(tmpl.getConfigId());
        }

        super.deleteAll(ids);
    }

    // Applies the same filters as likeConfigurationTemplates but without paging or sorting, so it
    // gives the total number of matches for that search.
    @Override
    public Integer likeCount(ConfigurationTemplate tmpl) {
        Query query = new Query();
        if (tmpl != null) {
        	if (!Utils.isEmpty(tmpl.getConfigCategory())) {
                query.addCriteria(Criteria.where("configCategory").is(tmpl.getConfigCategory()));
            }
        	if (!Utils.isEmpty(tmpl.getConfigId())) {
                query.addCriteria(Criteria.where("_id").is(tmpl.getConfigId()));
            }
            if (!Utils.isEmpty(tmpl.getConfigName())) {
                query.addCriteria(Criteria.where("configName")
                		.regex(".*?" + escapeSpecialWord(tmpl.getConfigName()) + ".*", "i"));
            }
            if (!Utils.isEmpty(tmpl.getDescription())) {
                query.addCriteria(Criteria.where("description")
                        .regex(".*?" + escapeSpecialWord(tmpl.getDescription()) + ".*", "i"));
            }
            if (!Utils.isEmpty(tmpl.getVendorName())) {
                query.addCriteria(Criteria.where("vendorName").is(tmpl.getVendorName()));
            }
            if (!Utils.isEmpty(tmpl.getVendorId())) {
                query.addCriteria(Criteria.where("vendorId").is(tmpl.getVendorId()));
            }
            if (tmpl.getIsBuiltIn() != null) {
                query.addCriteria(Criteria.where("isBuiltIn").is(tmpl.getIsBuiltIn()));
            }
            if (!Utils.isEmpty(tmpl.getMethod())) {
                query.addCriteria(Criteria.where("method").is(tmpl.getMethod()));
            }
            if (tmpl.getQuickConfigured() != null && Boolean.TRUE.equals(tmpl.getQuickConfigured())) {
                query.addCriteria(Criteria.where("quickConfigured").is(Boolean.TRUE));
            }
            if (tmpl.getQuickConfigured() != null && Boolean.FALSE.equals(tmpl.getQuickConfigured())) {
                query.addCriteria(Criteria.where("quickConfigured").ne(Boolean.TRUE));
            }
        }
        // count returns a long, which is narrowed here to int.
        Integer cnt = (int) this.getMongoTemplate().count(query, ConfigurationTemplate.class);
        return cnt;
    }

    @Override
    public List<ConfigurationTemplate> queryConfigurationTemplateIn(List<String> ids) {
    	return super.selectAllByIds(ids);
    }

    @Override
    public PageUtils<ConfigurationTemplate> queryPageByIds(Map<String,Object> map) {
    	PageUtils<ConfigurationTemplate> result =new PageUtils<ConfigurationTemplate>();
    	// When Utils.isEmpty reports the map empty, the bare result is returned without running a
    	// query and without setting total or content.
    	if(Utils.isEmpty(map)) {
    		return result;
    	}
    	
    	Query query = new Query();
    	
    	// pageNo and pageSize default to 1 and 10 when the map has no entry for them; a present
    	// value is cast to int, so it must be an Integer or the cast throws ClassCastException.
    	Integer pageNo=1;
    	if(map.get("pageNo")!=null) {
    		if(map.get("pageNo")!=null&&pageNo > 0) {
        		pageNo=(int)map.get("pageNo");
        	}else {
        		pageNo=1;
        	}
    	}
    	
    	Integer pageSize=10;
    	if(map.get("pageSize")!=null) {
    		if(map.get("pageSize")!=null&&pageSize > 0) {
    			pageSize=(int)map.get("pageSize");
        	}else {
        		pageSize=10;
        	}
    	}
    	
    	// The map keys read are configIds (ids to include), ingoreCategories (values excluded from
    	// configCategoryId), confgCategory, configName (partial, case-insensitive) and vendorName.
    	// Each one is applied only when it is non-empty.
    	if(!Utils.isEmpty((List<String>)map.get("configIds"))) {
    		query.addCriteria(Criteria.where("_id").in((List<String>)map.get("configIds")));
    	}
    	
    	if(!Utils.isEmpty((List<String>)map.get("ingoreCategories"))) {
    		query.addCriteria(Criteria.where("configCategoryId").nin((List<String>)map.get("ingoreCategories")));
    	}
    	
    	if(!Utils.isEmpty((String)map.get("confgCategory"))) {
    		query.addCriteria(Criteria.where("configCategory").is((String)map.get("confgCategory")));
    	}
    	
    	if(!Utils.isEmpty((String)map.get("configName"))) {
    		query.addCriteria(Criteria.where("configName").regex(".*?" + escapeSpecialWord((String)map.get("configName")) + ".*", "i"));
    	}
    	
    	if(!Utils.isEmpty((String)map.get("vendorName"))) {
    		query.addCriteria(Criteria.where("vendorName").is((String)map.get("vendorName")));
    	}
    	// Counting before the page window is added makes total cover all matches. With zero
    	// matches the method returns early with total 0 and no content list set.
    	int count = (int) this.getMongoTemplate().count(query, ConfigurationTemplate.class);
    	if(count==0) {
    		result.setTotal(0);
    		return result;
    	}
    	
    	//分页
    	if(pageNo != null && pageNo>0 && pageSize > 0) {
    		query.with(PageRequest.of(pageNo-1, pageSize));
    	}

    	// sorts must be a LinkedMap, whose insertion order fixes sort-key priority; any other map
    	// type fails this cast with ClassCastException.
    	LinkedMap<String,String> sortMap=(LinkedMap<String,String>)map.get("sorts");
    	if (sortMap != null && sortMap.size() > 0) {
        	List<org.springframework.data.domain.Sort.Order> orderList=new ArrayList<org.springframework.data.domain.Sort.Order>();
    		Set<Entry<String,String>> set = sortMap.entrySet();
        	Iterator<Entry<String, String>> it = set.iterator();
        	Sort.Order order=null;
        	while(it.hasNext()) {
        		Entry<String, String> entry=it.next();
        		String key=entry.getKey();
        		String value=entry.getValue();
        		if("ASC".equalsIgnoreCase(value)) {
        			order=new Sort.Order(Sort.Direction.ASC, key);
        		}else {
        			order=new Sort.Order(Sort.Direction.DESC, key);
        		}
        		orderList.add(order);
            }
        	query.with(Sort.by(orderList));
        } else {
            query.with(new Sort(Sort.Direction.DESC, "createTime"));
        }
    	//排序结束
        
    	List<ConfigurationTemplate> list = this.getMongoTemplate().find(query, ConfigurationTemplate.class);
    	result.setContent(list);
    	result.setTotal(count);
        return result;
    }
    
    @Override
    public PageUtils<ConfigurationTemplate> queryByCategoryNames(List<String> categoryNames,String templateName,String method,String vendorName,Integer pageNo,Integer pageSize,Map<String,String> sortMap) {
    	PageUtils<ConfigurationTemplate> result = new PageUtils<ConfigurationTemplate>();
    	// Matches templates whose configCategory is any of categoryNames, with an optional partial
    	// name match and exact method and vendorName matches; empty arguments add no filter.
    	Query query = new Query();
        if (!Utils.isEmpty(categoryNames)) {
        	query.addCriteria(Criteria.where("configCategory").in(categoryNames));
        }
        if (!Utils.isEmpty(templateName)) {
            query.addCriteria(Criteria.where("configName").regex(".*?" + escapeSpecialWord(templateName) + ".*", "i"));
        }
        if (!Utils.isEmpty(method)) {
            query.addCriteria(Criteria.where("method").is(method));
        }
        if(!Utils.isEmpty(vendorName)) {
        	query.addCriteria(Criteria.where("vendorName").is(vendorName));
        }
        int count =(int)this.getMongoTemplate().count(query, ConfigurationTemplate.class);
        // Unlike queryPageByIds, the zero-count result carries an empty list rather than no
        // content.
        if(count == 0) {
        	result.setTotal(0);
        	result.setContent(new ArrayList<ConfigurationTemplate>());
        	return result;
        }
        // Paging and ordering follow the same rules as likeConfigurationTemplates, but the default
        // order is newest createTime first.
        if (pageNo != null && pageNo > 0 && pageSize > 0) {
        	//分页
        	query.with(PageRequest.of(pageNo-1, pageSize));
        }
        if (sortMap != null && sortMap.size() > 0) {
        	List<org.springframework.data.domain.Sort.Order> orderList=new ArrayList<org.springframework.data.domain.Sort.Order>();
    		Set<Entry<String,String>> set = sortMap.entrySet();
        	Iterator<Entry<String, String>> it = set.iterator();
        	Sort.Order order=null;
        	while(it.hasNext()) {
        		Entry<String, String> entry=it.next();
        		String key=entry.getKey();
        		String value=entry.getValue();
        		if("ASC".equalsIgnoreCase(value)) {
        			order=new Sort.Order(Sort.Direction.ASC, key);
        		}else {
        			order=new Sort.Order(Sort.Direction.DESC, key);
        		}
        		orderList.add(order);
            }
        	query.with(Sort.by(orderList));
        } else {
            query.with(new Sort(Sort.Direction.DESC, "createTime"));
        }
        List<ConfigurationTemplate> list = this.getMongoTemplate().find(query, ConfigurationTemplate.class);
        result.setContent(list);
        result.setTotal(count);
        return result;
    }
    
    @Override
    public List<ConfigurationTemplate> queryAllByConfigName(ConfigurationTemplate configuration) {
    	Query query=new Query();
    	// A null configuration or a null configName leaves the query empty, so every template is
    	// returned; the category and vendor variants below behave the same way.
    	if(configuration != null && configuration.getConfigName() != null) {
    		query.addCriteria(Criteria.where("configName").is(configuration.getConfigName()));
    	}
    	List<ConfigurationTemplate> list= this.getMongoTemplate().find(query, ConfigurationTemplate.class);
    	return list;
    }
    
    @Override
    public List<ConfigurationTemplate> queryAllByConfigCategory(ConfigurationTemplate configuration) {
    	Query query=new Query();
    	if(configuration != null && configuration.getConfigCategory() != null) {
    		query.addCriteria(Criteria.where("configCategory").is(configuration.getConfigCategory()));
    	}
    	List<ConfigurationTemplate> list= this.getMongoTemplate().find(query, ConfigurationTemplate.class);
    	return list;
    }
    
    @Override
    public List<ConfigurationTemplate> queryAllByVendorName(ConfigurationTemplate configuration) {
    	Query query=new Query();
    	if(configuration != null && configuration.getVendorName() != null) {
    		query.addCriteria(Criteria.where("vendorName").is(configuration.getVendorName()));
    	}
    	List<ConfigurationTemplate> list= this.getMongoTemplate().find(query, ConfigurationTemplate.class);
    	return list;
    }
    
    @Override
    public ConfigurationTemplate queryByConfigName(String configName) {
    	Query query = new Query();
    	// configName is matched exactly. findOne returns one match, or null when there is none,
    	// and a null configName matches documents where the field is null or missing.
    	query.addCriteria(Criteria.where("configName").is(configName));
    	ConfigurationTemplate tmpl = (ConfigurationTemplate)this.getMongoTemplate().findOne(query, ConfigurationTemplate.class);
    	
    	return tmpl;
    }
    
    @Override
    public List<com.drarano.dview8.common.model.template.ConfigurationTemplate> queryByConfigCategory(String category,String... fileds){
    	Query query=new Query();
    	if(!Utils.isEmpty(category)) {
    		query.addCriteria(Criteria.where("configCategory").is(category));
    	}
    	// Each non-empty name in fileds is added to the projection, so only those fields are
    	// filled, plus _id, which MongoDB includes by default. If no usable names are given, full
    	// documents are returned.
    	if(fileds !=null) {
    		for(int i=0;i<fileds.length;i++) {
    			String filed=fileds[i];
    			if(!Utils.isEmpty(filed)) {
    				query.fields().include(filed);
    			}
    		}
    	}
    	
    	return this.getMongoTemplate().find(query, ConfigurationTemplate.class);
    }

	@Override
	public List<ConfigurationTemplate> queryConfigurationTemplateIn(List<String> configIds, String... fileds) {
		Query query=new Query();
    	// Works like queryByConfigCategory but filters by id list; an empty configIds list adds no
    	// filter and returns every template, projected to the requested fields.
    	if(!Utils.isEmpty(configIds)) {
    		query.addCriteria(Criteria.where("_id").in(configIds));
    	}
    	if(fileds !=null) {
    		for(int i=0;i<fileds.length;i++) {
    			String filed=fileds[i];
    			if(!Utils.isEmpty(filed)) {
    				query.fields().include(filed);
    			}
    		}
    	}
    	
    	return this.getMongoTemplate().find(query, ConfigurationTemplate.class);
	}

	@Override
	public void saveOrUpdateConfigTemplates(List<ConfigurationTemplate> configurations) {
		super.saveOrUpdate(configurations);
	}

	@Override
	public void removeMigrationData() {
		//配置模板迁移时删除id以000000-开头且以-000000结尾的历史数据
		Query query=new Query();
		// The pattern is anchored at both ends, so ids that only contain these markers elsewhere
		// are kept, and remove deletes every matching document rather than just the first.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
		this.getMongoTemplate().remove(query, ConfigurationTemplate.class);
	}

	// Passes a caller-built Query straight to the base class query method, with no filters added
	// here.
	@Override
	public List<ConfigurationTemplate> query(Query query) {
		return super.query(query);
	}
}
