/*
 * Spring service that sits in front of TrapTemplatePersistence, passing trap template lookups,
 * bulk writes, paged searches and counts through after argument checks. Null or empty keys
 * short-circuit to null, and empty write lists turn the call into a no-op. Paging inputs fall back
 * to page 1 of 10 rows sorted by updateTime descending. The filter map uses the keys name,
 * description and isBuiltIn in both the paged query and the count, so the two agree for the same
 * probe. The OID-and-version lookup runs only when both values are present.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.TrapTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.TrapTemplatePersistence;
import com.drarano.dview8.database.service.template.TrapTemplateDBService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TrapTemplateDBServiceImpl implements TrapTemplateDBService {


    /**
     * Injected by Spring and used by every method; the class keeps no other state.
     */
    @Autowired
    private TrapTemplatePersistence trapTemplatePersistence;

    @Override
    public TrapTemplate queryTrapTemplateById(String trapTemplateId) {
        // A null id returns null without a query, but an empty string is forwarded.
        if (trapTemplateId == null) {
            return null;
        }
        return trapTemplatePersistence.queryTrapTemplateById(trapTemplateId);
    }

    @Override
    public List<TrapTemplate> queryAll() {
        return trapTemplatePersistence.queryAll();
    }
    
    @Override
    public void createTrapTemplates(List<TrapTemplate> trapTemplates) {
        // Lists that Utils.isEmpty reports as empty never reach persistence, so the call writes
        // nothing.
        if(!Utils.isEmpty(trapTemplates)) {
            trapTemplatePersistence.createTrapTemplates(trapTemplates);
        }
    }
    
    @Override
    public void updateTrapTemplates(List<TrapTemplate> trapTemplates) {
        if(!Utils.isEmpty(trapTemplates)) {
            trapTemplatePersistence.updateTrapTemplates(trapTemplates);
        }
    }
    
    @Override
    public void deleteTrapTemplates(List<String> trapTemplateIds) {
        if(!Utils.isEmpty(trapTemplateIds)) {
            trapTemplatePersistence.deleteTrapTemplates(trapTemplateIds);
        }
    }

	@Override
	public List<TrapTemplate> queryTrapTemplates(TrapTemplate trapTemplate, Integer pageSize, Integer pageNo,
			Map<String, String> sorts) {
		Map<String, Object> condition = null;
		// With a null probe, condition stays null. Otherwise all three keys are always present,
		// including those whose getters return null.
		if(trapTemplate != null) {
		    condition = new HashMap<>();
		    condition.put("name", trapTemplate.getName());
		    condition.put("description", trapTemplate.getDescription());
		    condition.put("isBuiltIn", trapTemplate.getIsBuiltIn());
		}
        // Non-positive or null values fall back, for example pageSize -1 and pageNo null become 10
        // and 1.
        if(pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if(pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if(sorts == null || sorts.isEmpty()) {
            // The default sort is created only when the caller gave none; a non-empty caller map
            // is forwarded unchanged.
            sorts = new LinkedMap<String, String>();
            sorts.put("updateTime", "DESC");
        }
        return trapTemplatePersistence.queryTrapTemplates(condition,pageSize,pageNo,sorts);
	}

	@Override
	public Long queryCount(TrapTemplate trapTemplate) {
		// Mirrors the condition built in queryTrapTemplates so the total matches the pages for the
		// same filter.
		Map<String, Object> condition = null;
		if(trapTemplate != null) {
		    condition = new HashMap<>();
		    condition.put("name", trapTemplate.getName());
		    condition.put("description", trapTemplate.getDescription());
		    condition.put("isBuiltIn", trapTemplate.getIsBuiltIn());
		}
		
        return trapTemplatePersistence.queryCount(condition);
	}

	@Override
	public List<TrapTemplate> queryTrapTemplateIn(List<String> trapTemplateIds) {
		// An empty id list is not rejected here and is sent to selectAllById.
		if (trapTemplateIds == null) {
            return null;
        }
        return trapTemplatePersistence.selectAllById(trapTemplateIds);
	}

	@Override
	public List<TrapTemplate> queryAllByTrapTemplateName(TrapTemplate trapTemplate) {
		// Requires a non-null probe and name; the whole TrapTemplate is passed so persistence can
		// read the name from it.
		if (trapTemplate == null || trapTemplate.getName() == null) {
            return null;
        }
        return trapTemplatePersistence.queryAllByTrapTemplateName(trapTemplate);
	}

	@Override
	public TrapTemplate queryDetailById(String id) {
		// Unlike queryTrapTemplateById, this check also turns an empty id into a null result.
		if(Utils.isEmpty(id)) {
			return null;
		}
		return trapTemplatePersistence.selectDetailById(id);
	}

	@Override
	public TrapTemplate queryAllByTrapOidAndVersion(TrapTemplate input) {
		// Both the trap OID and the SNMP trap version must be non-empty by Utils.isEmpty; if
		// either is missing, null is returned without a query, even though a single template is
		// expected.
		if (input==null || Utils.isEmpty(input.getTrapOid()) || Utils.isEmpty(input.getSnmpTrapVersion())) {
            return null;
        }
        return trapTemplatePersistence.queryAllByTrapOidAndVersion(input);
	}


	
	
}
