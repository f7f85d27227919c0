/*
 * Wraps MonitorCategoryPersistence as a Spring service for monitor category records, checking
 * arguments and filling in defaults before handing each call on. Most lookups return null without
 * touching persistence when their key is null, or when Utils.isEmpty holds for it, and the batch
 * create, update and delete methods do nothing in that case. The paged query and the count build
 * the same filter map from whichever fields of a sample MonitorCategory are set, so a given sample
 * pages and counts over one filter. Only the paged query also fills in page size, page number and
 * sort order; the remaining methods pass their arguments straight through.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.MonitorCategory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.MonitorCategoryPersistence;
import com.drarano.dview8.database.service.template.MonitorCategoryDBService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class MonitorCategoryDBServiceImpl implements MonitorCategoryDBService {
    /**
     * Every method delegates to this one collaborator; it is set by Spring field injection, so an
     * instance built with new has it null.
     */
    @Autowired
	private MonitorCategoryPersistence monitorCategoryPersistence;

    @Override
    public MonitorCategory queryMonitorCategoryById(String monitorCategoryId, String... fields) {
        // Only null is refused here; an empty id still reaches persistence, unlike queryByName,
        // which also refuses empty strings.
        if (monitorCategoryId == null) {
            return null;
        }
        return monitorCategoryPersistence.queryMonitorCategoryById(monitorCategoryId, fields);
    }

    @Override
    public List<MonitorCategory> queryAll(String... fields) {
        return monitorCategoryPersistence.queryAll(fields);
    }

    @Override
    public void createMonitorCategorys(List<MonitorCategory> monitorCategorys) {
        // A batch that Utils.isEmpty rejects is dropped without a persistence call, and the caller
        // gets no sign that nothing was written.
        if (!Utils.isEmpty(monitorCategorys)) {
            monitorCategoryPersistence.createMonitorCategorys(monitorCategorys);
        }
    }

    @Override
    public void updateMonitorCategorys(List<MonitorCategory> monitorCategorys) {
        if (!Utils.isEmpty(monitorCategorys)) {
            monitorCategoryPersistence.updateMonitorCategorys(monitorCategorys);
        }
    }

    @Override
    public void deleteMonitorCategorys(List<String> monitorCategoryIds) {
        if (!Utils.isEmpty(monitorCategoryIds)) {
            monitorCategoryPersistence.deleteMonitorCategorys(monitorCategoryIds);
        }
    }

    @Override
    public List<MonitorCategory> queryMonitorCategorys(MonitorCategory monitorCategory, Integer pageSize, Integer pageNo, Map<String, String> sorts) {
        // A null sample leaves condition null and it is passed on as null, while a sample with no
        // usable fields yields an empty map; the two cases reach persistence differently.
        Map<String, Object> condition = null;
        if (monitorCategory != null) {
            condition = new HashMap<String, Object>();
            // String fields join the filter only when non-empty, Boolean flags whenever non-null,
            // so false still filters; e.g. name "cpu", isBuiltIn false and description "" give
            // {monitorCategoryName=cpu, isBuiltIn=false}.
            if (!Utils.isEmpty(monitorCategory.getMonitorCategoryName())) {
                condition.put("monitorCategoryName", monitorCategory.getMonitorCategoryName());
            }
            if (monitorCategory.getIsBuiltIn() != null) {
                condition.put("isBuiltIn", monitorCategory.getIsBuiltIn());
            }
            if (!Utils.isEmpty(monitorCategory.getDescription())) {
                condition.put("description", monitorCategory.getDescription());
            }
            if (!Utils.isEmpty(monitorCategory.getValueUnit())) {
                condition.put("valueUnit", monitorCategory.getValueUnit());
            }
            if (monitorCategory.getIsSupportDataMerge() != null) {
                condition.put("isSupportDataMerge", monitorCategory.getIsSupportDataMerge());
            }
            if (!Utils.isEmpty(monitorCategory.getProtocol())) {
                condition.put("protocol", monitorCategory.getProtocol());
            }
        }
        // Missing or non-positive paging falls back to 10 per page and page 1; e.g. pageSize 0
        // with pageNo -3 becomes 10 and 1.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // When the caller gives no sort, the default is the single key updateTime with the value
        // DESC; LinkedMap keeps keys in insertion order if more are added later.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return monitorCategoryPersistence.queryMonitorCategorys(condition, pageSize, pageNo, sorts);
    }

    @Override
    public Long queryCount(MonitorCategory monitorCategory) {
        // This filter must stay field for field the same as the one in queryMonitorCategorys, or a
        // count will not match the pages it is meant to size.
        Map<String, Object> condition = null;
        if (monitorCategory != null) {
            condition = new HashMap<String, Object>();
            if (!Utils.isEmpty(monitorCategory.getMonitorCategoryName())) {
                condition.put("monitorCategoryName", monitorCategory.getMonitorCategoryName());
            }
            if (monitorCategory.getIsBuiltIn() != null) {
                condition.put("isBuiltIn", monitorCategory.getIsBuiltIn());
            }
            if (!Utils.isEmpty(monitorCategory.getDescription())) {
                condition.put("description", monitorCategory.getDescription());
            }
            if (!Utils.isEmpty(monitorCategory.getValueUnit())) {
                condition.put("valueUnit", monitorCategory.getValueUnit());
            }
            if (monitorCategory.getIsSupportDataMerge() != null) {
                condition.put("isSupportDataMerge", monitorCategory.getIsSupportDataMerge());
            }
            if (!Utils.isEmpty(monitorCategory.getProtocol())) {
                condition.put("protocol", monitorCategory.getProtocol());
            }
        }
        return monitorCategoryPersistence.queryCount(condition);
    }

    @Override
    public List<MonitorCategory> queryAllByMonitorCategoryName(MonitorCategory monitorCategory) {
        // Only a null name is refused, and the result is then null rather than an empty list; an
        // empty name is still sent on.
        if (monitorCategory != null && monitorCategory.getMonitorCategoryName() != null) {
            return monitorCategoryPersistence.queryAllByMonitorCategoryName(monitorCategory);
        }
        return null;
    }

	@Override
    public MonitorCategory queryByName(String monitorCategoryName, String... fields) {
        if (Utils.isEmpty(monitorCategoryName)) {
            return null;
        } else {
            return monitorCategoryPersistence.selectByName(monitorCategoryName, fields);
        }
    }

	@Override
	public List<MonitorCategory> queryMonitorCategorysByIds(List<String> ids, String... fields) {
		// An id list that Utils.isEmpty rejects yields null, not an empty list, so callers must
		// check before iterating.
		if (!Utils.isEmpty(ids)) {
			return monitorCategoryPersistence.queryByIds(ids, fields);
		}
		return null;
	}
	@Override
    public List<MonitorCategory> queryByBuiltInAndSupportReport(Boolean isBuiltIn, Boolean isSupportReport, String... fields) {
        // Both flags go on unchecked, nulls included.
        return monitorCategoryPersistence.selectByBuiltInAndSupportReport(isBuiltIn, isSupportReport, fields);
    }

    @Override
    public String queryUnitById(String monitorCategoryId) {
        if (!Utils.isEmpty(monitorCategoryId)) {
            return monitorCategoryPersistence.queryUnitById(monitorCategoryId);
        }
        return null;
    }

    @Override
    public long removeMigrationData() {
        return monitorCategoryPersistence.removeMigrationData();
    }
    @Override
    public List<MonitorCategory> queryFields(String... fields) {
        return monitorCategoryPersistence.queryFields(fields);
    }

    @Override
    public List<MonitorCategory> query(Query query) {
        return monitorCategoryPersistence.query(query);
    }
	@Override
	public int delete(Query query) {
		return monitorCategoryPersistence.delete(query);
	}
}
