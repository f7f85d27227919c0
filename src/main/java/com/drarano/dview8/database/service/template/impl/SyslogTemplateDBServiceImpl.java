/*
 * Spring service that checks arguments and then forwards syslog template reads and writes to the
 * injected SyslogTemplatePersistence, keeping no state beyond that reference. Lookups return null
 * for a missing key instead of querying, and bulk writes skip the call when their list is empty.
 * The paged query fills in a default page size, page number and sort before delegating.
 * querySyslogTemplates and queryCount build the same filter map, so a page and its total count
 * computed from one probe use matching conditions.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.SyslogTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.SyslogTemplatePersistence;
import com.drarano.dview8.database.service.template.SyslogTemplateDBService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SyslogTemplateDBServiceImpl implements SyslogTemplateDBService {


    /**
     * Set by Spring field injection; every method calls through it, so an instance created outside
     * the container throws NullPointerException on first use.
     */
    @Autowired
    private SyslogTemplatePersistence syslogTemplatePersistence;

    @Override
    public SyslogTemplate querySyslogTemplateById(String syslogTemplateId) {
        // Only null is rejected here, so an empty string still reaches persistence, unlike
        // queryDetailById, which checks Utils.isEmpty.
        if (syslogTemplateId == null) {
            return null;
        }
        return syslogTemplatePersistence.querySyslogTemplateById(syslogTemplateId);
    }

    @Override
    public List<SyslogTemplate> queryAll() {
        return syslogTemplatePersistence.queryAll();
    }
    
    @Override
    public void createSyslogTemplates(List<SyslogTemplate> syslogTemplates) {
        // A list that Utils.isEmpty reports as empty skips the persistence call, so the method
        // silently writes nothing.
        if(!Utils.isEmpty(syslogTemplates)) {
            syslogTemplatePersistence.createSyslogTemplates(syslogTemplates);
        }
    }
    
    @Override
    public void updateSyslogTemplates(List<SyslogTemplate> syslogTemplates) {
        if(!Utils.isEmpty(syslogTemplates)) {
            syslogTemplatePersistence.updateSyslogTemplates(syslogTemplates);
        }
    }
    
    @Override
    public void deleteSyslogTemplates(List<String> syslogTemplateIds) {
        if(!Utils.isEmpty(syslogTemplateIds)) {
            syslogTemplatePersistence.deleteSyslogTemplates(syslogTemplateIds);
        }
    }

	@Override
	public List<SyslogTemplate> querySyslogTemplates(SyslogTemplate syslogTemplate, Integer pageSize, Integer pageNo,
			Map<String, String> sorts) {
		// A null probe leaves condition null rather than an empty map; otherwise all three keys
		// are put even when a getter returns null.
		Map<String, Object> condition = null;
		if(syslogTemplate != null) {
		    condition = new HashMap<>();
		    condition.put("syslogTemplateName", syslogTemplate.getSyslogTemplateName());
		    condition.put("description", syslogTemplate.getDescription());
		    condition.put("isBuiltIn", syslogTemplate.getIsBuiltIn());
		}
        // Example: pageSize 0 and pageNo -3 become 10 and 1, while positive values pass through
        // unchanged.
        if(pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if(pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if(sorts == null || sorts.isEmpty()) {
            // A fresh LinkedMap keeps insertion order and holds the single default updateTime DESC
            // entry; a non-empty caller map is passed on as given and never modified.
            sorts = new LinkedMap<String, String>();
            sorts.put("updateTime", "DESC");
        }
        return syslogTemplatePersistence.querySyslogTemplates(condition,pageSize,pageNo,sorts);
	}

	@Override
	public Long queryCount(SyslogTemplate syslogTemplate) {
		// Same three-key condition as querySyslogTemplates, with no paging or sort, so the count
		// covers every row matching the probe.
		Map<String, Object> condition = null;
		if(syslogTemplate != null) {
		    condition = new HashMap<>();
		    condition.put("syslogTemplateName", syslogTemplate.getSyslogTemplateName());
		    condition.put("description", syslogTemplate.getDescription());
		    condition.put("isBuiltIn", syslogTemplate.getIsBuiltIn());
		}
		
        return syslogTemplatePersistence.queryCount(condition);
	}

	@Override
	public List<SyslogTemplate> querySyslogTemplateIn(List<String> syslogTemplateIds) {
		// Only null is caught here; an empty list still goes to selectAllById.
		if (syslogTemplateIds == null) {
            return null;
        }
        return syslogTemplatePersistence.selectAllById(syslogTemplateIds);
	}

	@Override
	public List<SyslogTemplate> queryAllBySyslogTemplateName(SyslogTemplate syslogTemplate) {
		// Both the probe and its name must be non-null, and the whole template, not only the name,
		// is passed to persistence.
		if (syslogTemplate == null || syslogTemplate.getSyslogTemplateName() == null) {
            return null;
        }
        return syslogTemplatePersistence.queryAllBySyslogTemplateName(syslogTemplate);
	}

	@Override
	public SyslogTemplate queryDetailById(String id) {
		if(Utils.isEmpty(id)) {
			return null;
		}
		return syslogTemplatePersistence.selectDetailById(id);
	}

}
