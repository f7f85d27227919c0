/*
 * Spring component that stores and queries PanelTemplate documents in MongoDB. By-id, batch and
 * save-or-update work goes to the inherited DViewPersistenceMongoDB methods, while filtered, paged
 * and projected lookups build their own Query objects. queryPanelTemplates and queryCount share
 * one set of filter keys, so a count can back a page of results. Several lookups match on the
 * panelId field rather than going through the inherited by-id methods.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.PanelTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.PanelTemplatePersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class PanelTemplateMongoDB extends DViewPersistenceMongoDB<PanelTemplate, String> implements PanelTemplatePersistence {

	@Override
	public PanelTemplate queryPanelTemplateById(String panelId) {
		return super.selectById(panelId);
	}

	@Override
	public List<PanelTemplate> queryAll() {
		return super.selectAll();
	}

	@Override
	public List<PanelTemplate> queryPanelTemplates(Map<String, Object> condition, Integer pageSize, Integer pageNo,
			Map<String, String> sorts) {
		// Every supplied filter is added as its own key, so all must hold; keep this list in step
		// with queryCount.
		Query query = new Query();
		if (condition != null) {
			if (condition.get("panelName") != null) {
				// After escapeSpecialWord, the value is wrapped in ".*?" and ".*" with the "i"
				// flag, so the name matches as a case-insensitive substring; for example "48"
				// finds "Switch 48-Port".
				query.addCriteria(Criteria.where("panelName")
						.regex(".*?" + escapeSpecialWord(condition.get("panelName").toString()) + ".*", "i"));
			}
			if (condition.get("interfaceCount") != null) {
				// interfaceCount, isBuiltIn and isSupportStack are compared as given, so the map
				// value's type must match the stored type.
				query.addCriteria(Criteria.where("interfaceCount").is(condition.get("interfaceCount")));
			}
			if (condition.get("isBuiltIn") != null) {
				query.addCriteria(Criteria.where("isBuiltIn").is(condition.get("isBuiltIn")));
			}

			if (condition.get("isSupportStack") != null) {
				query.addCriteria(Criteria.where("isSupportStack").is(condition.get("isSupportStack")));
			}
			// Uses containsKey rather than a null check, so a key present with a null value still
			// adds a criterion. That criterion matches documents whose monitoringInterval is null
			// or absent.
			if (condition.containsKey("monitoringInterval")) {
				query.addCriteria(Criteria.where("monitoringInterval").is(condition.get("monitoringInterval")));
			}
			if (condition.get("panelDescription") != null) {
				query.addCriteria(Criteria.where("panelDescription")
						.regex(".*?" + escapeSpecialWord(condition.get("panelDescription").toString()) + ".*", "i"));
			}
		}
		// pageNo is 1-based: pageNo 2 with pageSize 10 becomes PageRequest page 1, skipping 10 and
		// returning at most 10. pageSize must be non-null whenever pageNo is positive.
		if (pageNo != null && pageNo > 0 && pageSize > 0) {
			query.with(PageRequest.of(pageNo - 1, pageSize));
		}
		if (sorts != null && sorts.size() > 0) {
			List<Sort.Order> orderList = new ArrayList<Sort.Order>();
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Sort.Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Only "ASC" in any case sorts ascending; any other value, null included, sorts
				// descending. Orders follow the map's iteration order, and with no sorts the
				// newest updateTime comes first.
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Sort.Order(Sort.Direction.ASC, key);
				} else {
					order = new Sort.Order(Sort.Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		} else {
			query.with(new Sort(Sort.Direction.DESC, "updateTime"));
		}
		return getMongoTemplate().find(query, PanelTemplate.class);
	}

	@Override
	public Long queryCount(Map<String, Object> condition) {
		Query query = new Query();
		if (condition != null) {
			if (condition.get("panelName") != null) {
				query.addCriteria(Criteria.where("panelName")
						.regex(".*?" + escapeSpecialWord(condition.get("panelName").toString()) + ".*", "i"));
			}
			if (condition.get("interfaceCount") != null) {
				query.addCriteria(Criteria.where("interfaceCount").is(condition.get("interfaceCount")));
			}
			if (condition.get("isBuiltIn") != null) {
				query.addCriteria(Criteria.where("isBuiltIn").is(condition.get("isBuiltIn")));
			}
			if (condition.get("isSupportStack") != null) {
				query.addCriteria(Criteria.where("isSupportStack").is(condition.get("isSupportStack")));
			}
			if (condition.containsKey("monitoringInterval")) {
				query.addCriteria(Criteria.where("monitoringInterval").is(condition.get("monitoringInterval")));
			}
			if (condition.get("panelDescription") != null) {
				query.addCriteria(Criteria.where("panelDescription")
						.regex(".*?" + escapeSpecialWord(condition.get("panelDescription").toString()) + ".*", "i"));
			}
		}
		return getMongoTemplate().count(query, PanelTemplate.class);
	}

	@Override
	public void createPanelTemplates(List<PanelTemplate> panelTemplates) {
		super.batchInsert(panelTemplates);
	}

	@Override
	public void updatePanelTemplates(List<PanelTemplate> panelTemplates) {
		super.batchUpdateById(panelTemplates);
	}

	@Override
	public void deletePanelTemplates(List<String> panelIds) {
		super.deleteAll(panelIds);
	}

	@Override
	public List<PanelTemplate> selectAllById(List<String> panelIds) {
		return super.selectAllByIds(panelIds);
	}
	
    @Override
    public List<PanelTemplate> queryAllByPanelName(PanelTemplate panelTemplate) {
        Query query = new Query();
        if(panelTemplate != null && panelTemplate.getPanelName() != null) {
            query.addCriteria(Criteria.where("panelName").is(panelTemplate.getPanelName()));
        }
        return getMongoTemplate().find(query, PanelTemplate.class);
    }

    @Override
    public void modifyInterfaceCount(String panelId, Integer interfaceCount) {
        Query query = new Query();
        // updateFirst changes only the first document whose panelId matches.
        query.addCriteria(Criteria.where("panelId").is(panelId));
        Update update = new Update();
        update.set("interfaceCount", interfaceCount);
        super.updateFirst(query, update, PanelTemplate.class);
    }

	@Override
	public PanelTemplate queryPanelTemplateById(String panelId, String... fields) {
        Query query = new Query();
        // Matches on the panelId field and can restrict the returned fields. Blank names are
        // skipped, and with none given, whole documents are returned.
        query.addCriteria(Criteria.where("panelId").is(panelId));
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
		return getMongoTemplate().findOne(query, PanelTemplate.class);
	}

	@Override
	public List<PanelTemplate> queryPanelTemplateByIds(List<String> panelIds, String... fields) {
        Query query = new Query();
        // There is no empty check here, so an empty list makes the $in match nothing, while
        // queryAllByPanelNames returns everything for an empty list.
        query.addCriteria(Criteria.where("panelId").in(panelIds));
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
		return getMongoTemplate().find(query, PanelTemplate.class);
	}
	
	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Removes documents whose _id starts with "000000-" and ends with "-000000", in any case;
		// the deleted count is discarded.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, PanelTemplate.class);
	}

	@Override
	public List<PanelTemplate> queryAllByPanelNames(List<String> panelNames) {
		Query query = new Query();
		// A null or empty name list drops the filter and returns every panel template.
		if (!Utils.isEmpty(panelNames)) {
			query.addCriteria(Criteria.where("panelName").in(panelNames));
		}
		return getMongoTemplate().find(query, PanelTemplate.class);
	}
	
	@Override
	public void saveOrUpdatePanelTemplates(List<PanelTemplate> templates) {
		super.saveOrUpdate(templates);
	}
	
	@Override
	public List<PanelTemplate> query(Query query){
		return super.query(query);
	}
	
}
