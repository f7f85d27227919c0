/*
 * Wraps PanelTemplatePersistence as a Spring service for panel template records. Single-id
 * lookups, batch writes and the interface-count change are guarded by null or emptiness checks.
 * The paged query and the count share one filter built from a sample PanelTemplate, and only the
 * paged query adds paging and sort defaults. Unlike its sibling services, this filter always
 * carries panelName and isBuiltIn, even when null.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.PanelTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.PanelTemplatePersistence;
import com.drarano.dview8.database.service.template.PanelTemplateDBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class PanelTemplateDBServiceImpl implements PanelTemplateDBService {
    @Autowired
    private PanelTemplatePersistence panelTemplatePersistence;

    @Override
    public PanelTemplate queryPanelTemplateById(String panelId) {
        // Only null is refused; the overload with fields also refuses empty ids.
        if (panelId == null) {
            return null;
        }
        PanelTemplate panel = panelTemplatePersistence.queryPanelTemplateById(panelId);
        return panel;
    }

    @Override
    public List<PanelTemplate> queryAll() {
        return panelTemplatePersistence.queryAll();
    }

    @Override
    public List<PanelTemplate> queryPanelTemplates(PanelTemplate panelTemplate, Integer pageSize, Integer pageNo,
            Map<String,String>sorts) {
        Map<String,Object> condition = null;
        if (panelTemplate != null) {
            condition = new HashMap<String,Object>();
            // panelName and isBuiltIn are put in unconditionally, so a non-null sample always
            // sends both keys, null values included; how a null value is matched is left to
            // queryPanelTemplates.
            condition.put("panelName", panelTemplate.getPanelName());
            condition.put("isBuiltIn", panelTemplate.getIsBuiltIn());
            // interfaceCount joins the filter whenever it is non-null, so 0 is a valid filter
            // value; the description joins only when non-empty.
            if(null!= panelTemplate.getInterfaceCount()) {
                condition.put("interfaceCount", panelTemplate.getInterfaceCount());
            }
            if (!Utils.isEmpty(panelTemplate.getPanelDescription())) {
                condition.put("panelDescription", panelTemplate.getPanelDescription());
            }
        }
        // Missing or non-positive paging becomes 10 per page and page 1, and a missing sort
        // becomes updateTime DESC.
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return panelTemplatePersistence.queryPanelTemplates(condition, pageSize, pageNo, sorts);
    }

    @Override
    public void createPanelTemplates(List<PanelTemplate> panelTemplates) {
        if (!Utils.isEmpty(panelTemplates)) {
            panelTemplatePersistence.createPanelTemplates(panelTemplates);
        }
    }

    @Override
    public void updatePanelTemplates(List<PanelTemplate> panelTemplates) {
        if (!Utils.isEmpty(panelTemplates)) {
            panelTemplatePersistence.updatePanelTemplates(panelTemplates);
        }
    }

    @Override
    public void deletePanelTemplates(List<String> panelIds) {
        if (!Utils.isEmpty(panelIds)) {
            panelTemplatePersistence.deletePanelTemplates(panelIds);
        }
    }

    @Override
    public Long queryCount(PanelTemplate panelTemplate) {
        // This must mirror the filter in queryPanelTemplates, including the unconditional
        // panelName and isBuiltIn keys, so counts match the pages.
        Map<String,Object> condition = null;
        if (panelTemplate != null) {
            condition = new HashMap<String,Object>();
            condition.put("panelName", panelTemplate.getPanelName());
            condition.put("isBuiltIn", panelTemplate.getIsBuiltIn());
            if(null!= panelTemplate.getInterfaceCount()) {
                condition.put("interfaceCount", panelTemplate.getInterfaceCount());
            }
            if (!Utils.isEmpty(panelTemplate.getPanelDescription())) {
                condition.put("panelDescription", panelTemplate.getPanelDescription());
            }
        }
        return panelTemplatePersistence.queryCount(condition);
    }

    @Override
    public List<PanelTemplate> queryPanelTemplateIn(List<String> panelIds) {
        // Returns null only for a null list; an empty list still reaches selectAllById.
        if (panelIds == null) {
            return null;
        }
        return panelTemplatePersistence.selectAllById(panelIds);
    }

    @Override
    public List<PanelTemplate> queryAllByPanelName(PanelTemplate panelTemplate) {
        if (panelTemplate != null && panelTemplate.getPanelName() != null) {
            return panelTemplatePersistence.queryAllByPanelName(panelTemplate);
        }
        return null;
    }

	@Override
	public void modifyInterfaceCount(String panelId, int interfaceCount) {
		// An empty id skips the update; interfaceCount is passed on unchecked, so any int,
		// negative included, reaches persistence.
		if (Utils.isEmpty(panelId)) {
			return;
		}
		panelTemplatePersistence.modifyInterfaceCount(panelId, interfaceCount);
	}

	@Override
    public PanelTemplate queryPanelTemplateById(String panelId, String... fields) {
        if (Utils.isEmpty(panelId)) {
            return null;
        }
        return panelTemplatePersistence.queryPanelTemplateById(panelId, fields);
    }

    @Override
    public List<PanelTemplate> queryPanelTemplateByIds(List<String> panelIds, String... fields) {
        // Gives a new empty list rather than null when there are no ids.
        if (Utils.isEmpty(panelIds)) {
            return new ArrayList<>();
        }
        return panelTemplatePersistence.queryPanelTemplateByIds(panelIds, fields);
    }

	@Override
	public void removeMigrationData() {
		 panelTemplatePersistence.removeMigrationData();
	}

	@Override
	public List<PanelTemplate> queryAllByPanelNames(List<String> panelNames) {

		// There is no guard, so a null or empty name list goes to persistence as is.
		return panelTemplatePersistence.queryAllByPanelNames(panelNames);
	}

    @Override
    public void saveOrUpdatePanelTemplates(List<PanelTemplate> templates) {
        // Unlike createPanelTemplates, there is no emptiness check here; a null or empty list goes
        // straight to persistence.
        panelTemplatePersistence.saveOrUpdatePanelTemplates(templates);   
    }

    @Override
    public List<PanelTemplate> query(Query query) {
       return panelTemplatePersistence.query(query);
    }
}
