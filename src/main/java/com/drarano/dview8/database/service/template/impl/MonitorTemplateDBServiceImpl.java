/*
 * Wraps MonitorTemplatePersistence as a Spring service for monitor template records, with argument
 * guards in front of most delegated calls. Guarded lookups differ in what they return for a
 * missing key: some give null, while the field-projecting overloads give a new empty list. The
 * paged query and the count build one filter map from the set fields of a sample MonitorTemplate,
 * and the paged query also defaults page size, page number and sort. Batch create, update, delete
 * and save-or-update skip persistence entirely for batches that Utils.isEmpty rejects. The lookups
 * by category name with vendor id, by parameters and by category list pass their arguments on with
 * no checks.
 */
package com.drarano.dview8.database.service.template.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.template.MonitorTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.MonitorTemplatePersistence;
import com.drarano.dview8.database.service.template.MonitorTemplateDBService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class MonitorTemplateDBServiceImpl implements MonitorTemplateDBService {
    /**
     * Sole collaborator, set by Spring field injection; each method reads it and none reassigns
     * it.
     */
    @Autowired
    private MonitorTemplatePersistence monitorTemplatePersistence;
    
    @Override
    public MonitorTemplate queryMonitorTemplateById(String monitorTemId) {
        // Only null is refused; an empty id still reaches persistence.
        if (monitorTemId == null) {
            return null;
        }
        return monitorTemplatePersistence.queryMonitorTemplateById(monitorTemId);
    }

    @Override
    public List<MonitorTemplate> queryAll() {
        return monitorTemplatePersistence.queryAll();
    }

    @Override
    public void createMonitorTemplates(List<MonitorTemplate> monitorTemplates) {
        // Batches that Utils.isEmpty rejects are dropped without a persistence call or any signal
        // to the caller.
        if (!Utils.isEmpty(monitorTemplates)) {
            monitorTemplatePersistence.createMonitorTemplates(monitorTemplates);
        }
    }

    @Override
    public void updateMonitorTemplates(List<MonitorTemplate> monitorTemplates) {
        if (!Utils.isEmpty(monitorTemplates)) {
            monitorTemplatePersistence.updateMonitorTemplates(monitorTemplates);
        }
    }

    @Override
    public void deleteMonitorTemplates(List<String> monitorTemIds) {
        if (!Utils.isEmpty(monitorTemIds)) {
            monitorTemplatePersistence.deleteMonitorTemplates(monitorTemIds);
        }
    }

    @Override
    public List<MonitorTemplate> queryMonitorTemplates(MonitorTemplate monitorTemplate, Integer pageSize, Integer pageNo, Map<String, String> sorts) {
        // A null sample passes a null condition, while a sample with nothing set passes an empty
        // map; the two reach persistence differently.
        Map<String, Object> condition = null;
        if (monitorTemplate != null) {
            condition = new HashMap<String, Object>();
            // Nine fields can join the filter: strings only when non-empty, isBuiltIn and
            // monitorInterval whenever non-null; e.g. vendorName "x" with monitorInterval 0 gives
            // {vendorName=x, monitorInterval=0}, since 0 is not null.
            if (!Utils.isEmpty(monitorTemplate.getMonitorName())) {
                condition.put("monitorName", monitorTemplate.getMonitorName());
            }
            if (!Utils.isEmpty(monitorTemplate.getMonitorCategory())) {
                condition.put("monitorCategory", monitorTemplate.getMonitorCategory());
            }
            if (!Utils.isEmpty(monitorTemplate.getMonitorCategoryId())) {
                condition.put("monitorCategoryId", monitorTemplate.getMonitorCategoryId());
            }
            if (!Utils.isEmpty(monitorTemplate.getVendorName())) {
                condition.put("vendorName", monitorTemplate.getVendorName());
            }
            if (!Utils.isEmpty(monitorTemplate.getDescription())) {
                condition.put("description", monitorTemplate.getDescription());
            }
            if (monitorTemplate.getIsBuiltIn() != null) {
                condition.put("isBuiltIn", monitorTemplate.getIsBuiltIn());
            }
            if (monitorTemplate.getMonitorInterval() != null) {
                condition.put("monitorInterval", monitorTemplate.getMonitorInterval());
            }
            if (!Utils.isEmpty(monitorTemplate.getVendorId())) {
                condition.put("vendorId", monitorTemplate.getVendorId());
            }
            if (!Utils.isEmpty(monitorTemplate.getProtocol())) {
                condition.put("protocol", monitorTemplate.getProtocol());
            }
        }
        // Missing or non-positive paging becomes 10 per page and page 1; e.g. pageSize -1 with
        // pageNo null gives 10 and 1.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // With no sort given, the default is the single key updateTime with the value DESC.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return monitorTemplatePersistence.queryMonitorTemplates(condition, pageSize, pageNo, sorts);
    }

    @Override
    public Long queryCount(MonitorTemplate monitorTemplate) {
        // Must keep exactly the same filter keys and conditions as queryMonitorTemplates, so a
        // count matches the pages it describes.
        Map<String, Object> condition = null;
        if (monitorTemplate != null) {
            condition = new HashMap<String, Object>();
            if (!Utils.isEmpty(monitorTemplate.getMonitorName())) {
                condition.put("monitorName", monitorTemplate.getMonitorName());
            }
            if (!Utils.isEmpty(monitorTemplate.getMonitorCategory())) {
                condition.put("monitorCategory", monitorTemplate.getMonitorCategory());
            }
            if (!Utils.isEmpty(monitorTemplate.getMonitorCategoryId())) {
                condition.put("monitorCategoryId", monitorTemplate.getMonitorCategoryId());
            }
            if (!Utils.isEmpty(monitorTemplate.getVendorName())) {
                condition.put("vendorName", monitorTemplate.getVendorName());
            }
            if (!Utils.isEmpty(monitorTemplate.getDescription())) {
                condition.put("description", monitorTemplate.getDescription());
            }
            if (monitorTemplate.getIsBuiltIn() != null) {
                condition.put("isBuiltIn", monitorTemplate.getIsBuiltIn());
            }
            if (monitorTemplate.getMonitorInterval() != null) {
                condition.put("monitorInterval", monitorTemplate.getMonitorInterval());
            }
            if (!Utils.isEmpty(monitorTemplate.getVendorId())) {
                condition.put("vendorId", monitorTemplate.getVendorId());
            }
            if (!Utils.isEmpty(monitorTemplate.getProtocol())) {
                condition.put("protocol", monitorTemplate.getProtocol());
            }
        }
        return monitorTemplatePersistence.queryCount(condition);
    }

    @Override
    public List<MonitorTemplate> queryMonitorTemplateIn(List<String> monitorTemIds) {
        // Returns null only for a null list; an empty list is still passed to selectAllById,
        // unlike the overload that takes fields.
        if (monitorTemIds == null) {
            return null;
        }
        return monitorTemplatePersistence.selectAllById(monitorTemIds);
    }

    @Override
    public List<MonitorTemplate> queryAllByVendorName(MonitorTemplate monitorTemplate) {
        // Only a null vendor name is refused, and the result is then null rather than an empty
        // list.
        if (monitorTemplate != null && monitorTemplate.getVendorName() != null) {
            return monitorTemplatePersistence.queryAllByVendorName(monitorTemplate);
        }
        return null;
    }
    
    @Override
	public List<MonitorTemplate> queryAllByMonitorName(MonitorTemplate monitorTemplate) {
		if (monitorTemplate != null && monitorTemplate.getMonitorName() != null) {
            return monitorTemplatePersistence.queryAllByMonitorName(monitorTemplate);
        }
        return null;
	}

    @Override
    public List<MonitorTemplate> queryAllByMonitorCategoryName(MonitorTemplate monitorTemplate) {
        // The guard checks the monitorCategory field, which is the value the persistence lookup by
        // category receives.
        if (monitorTemplate != null && monitorTemplate.getMonitorCategory() != null) {
            return monitorTemplatePersistence.queryAllByMonitorCategory(monitorTemplate);
        }
        return null;
    }
    
    @Override
	public MonitorTemplate queryByDeviceTemplateIdAndMonitorCategory(String deviceTemplateId,
			String monitorCategory) {
		// Both arguments must be non-null; empty strings still go through, and a refused call
		// returns null.
		if (deviceTemplateId != null && monitorCategory != null) {
            return monitorTemplatePersistence.selectMonitorTemplateByDeviceTemplateIdAndMonitorCategory(deviceTemplateId, monitorCategory);
        }
        return null;
	}

	/**
	 * Neither argument is checked, so nulls reach persistence.
	 */
	@Override
       public List<MonitorTemplate> queryByCategoryNameAndVendorId(String categoryName, String vendorId) {
           return monitorTemplatePersistence.selectByCategoryNameAndVendorId(categoryName, vendorId);
       }

       @Override
       public List<MonitorTemplate> queryMonitorTemplatesByParams(List<String> monitorTemplateIds, String sflowProfile) {
           return monitorTemplatePersistence.queryMonitorTemplatesByParams(monitorTemplateIds, sflowProfile);
       }

       @Override
    public List<MonitorTemplate> queryByMonitorCategories(List<String> monitorCategories) {
        return monitorTemplatePersistence.selectByMonitorCategories(monitorCategories);
    }
       
       @Override
    public List<String> queryCategorieByMonitorCategories(List<String> monitorCategories) {
           return monitorTemplatePersistence.selectCategorieByMonitorCategories(monitorCategories);
       }

	@Override
	public List<MonitorTemplate> queryAllByMonitorCategoryId(MonitorTemplate template) {
		// Unlike the name-based lookups, this one refuses empty ids as well as null ones, and it
		// returns null when refused.
		if (template != null && !Utils.isEmpty(template.getMonitorCategoryId())) {
			return monitorTemplatePersistence.selectAllByMonitorCategoryId(template);
		}
		return null;
	}

	@Override
	public List<String> queryIdsByMonitorCategoryId(String monitorCategoryId) {
		if (Utils.isEmpty(monitorCategoryId)) {
			return null;
		}
		return monitorTemplatePersistence.selectIdsByMonitorCategoryId(monitorCategoryId);
	}
	
	@Override
	public List<MonitorTemplate> queryAllByMonitorCategoryId(String monitorCategoryId, String... fields) {
		// This overload returns a new empty list instead of null for a missing id, so callers can
		// iterate without a null check.
		if (Utils.isEmpty(monitorCategoryId)) {
			return Lists.newArrayList();
		}
		return monitorTemplatePersistence.queryAllByMonitorCategoryId(monitorCategoryId, fields);
	}
  
	@Override
	public List<MonitorTemplate> queryMonitorTemplateIn(List<String> monitorTemIds, String... fields) {
		// A rejected id list gives a new empty list; the single-argument overload returns null
		// only for null and passes an empty list on.
		if (Utils.isEmpty(monitorTemIds)) {
			return Lists.newArrayList();
		}
		return monitorTemplatePersistence.queryMonitorTemplateIn(monitorTemIds, fields);
	}
	@Override
    public MonitorTemplate queryByName(String name, String... fields) {
        if (Utils.isEmpty(name)) {
            return null;
        }
        return monitorTemplatePersistence.queryByName(name, fields);
    }
	@Override
	public long removeMigrationData() {
        return monitorTemplatePersistence.removeMigrationData();
	}

    @Override
    public void saveOrUpdateMonitorTemplates(List<MonitorTemplate> monitorTemplates) {
        // An empty batch returns before persistence is called.
        if (Utils.isEmpty(monitorTemplates)) {
            return;
        }
        monitorTemplatePersistence.saveOrUpdateMonitorTemplates(monitorTemplates);    
    }

    @Override
    public List<MonitorTemplate> query(Query query) {
       // The Query is passed through as built, with no filter or paging defaults.
       return monitorTemplatePersistence.query(query);
    }
}
