/*
 * Spring service that wraps VendorTemplatePersistence for vendor template lookups by id, OID, name
 * or id list, for bulk create, update and delete, and for paged, filtered listing and counting.
 * Argument checks return null or skip the call before persistence is reached. The paged query and
 * the count build one filter map containing only the fields the probe actually sets.
 * removeMigrationData, query and delete forward their arguments unchecked; the last two take a
 * MongoDB Query and hand it straight to persistence.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.VendorTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.VendorTemplatePersistence;
import com.drarano.dview8.database.service.template.VendorTemplateDBService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class VendorTemplateDBServiceImpl implements VendorTemplateDBService {


    /**
     * Set by Spring field injection and used by every method, the only state this service holds.
     */
    @Autowired
    private VendorTemplatePersistence vendorTemplatePersistence;

    @Override
    public VendorTemplate queryVendorTemplateById(String vendorTemId) {
        // Only null is rejected here; an empty id string is still sent to persistence.
        if (vendorTemId == null) {
            return null;
        }
        return vendorTemplatePersistence.queryVendorTemplateById(vendorTemId);
    }

    @Override
    public List<VendorTemplate> queryAll() {
        return vendorTemplatePersistence.queryAll();
    }

	@Override
	public List<VendorTemplate> queryAllByVendorName(VendorTemplate vendorTemplate) {
		// Needs a non-null probe and vendor name; the whole template goes to persistence.
		if (vendorTemplate == null || vendorTemplate.getVendorName() == null) {
            return null;
        }
        return vendorTemplatePersistence.queryAllByVendorName(vendorTemplate);
	}

	@Override
	public VendorTemplate queryByOid(String oid) {
		// A null OID returns null, but an empty OID string still runs the lookup.
		if (oid == null) {
            return null;
        }
        return vendorTemplatePersistence.queryByOid(oid);
	}
	
	
	
    
    @Override
    public void createVendorTemplates(List<VendorTemplate> vendorTemplates) {
        // Writes happen only for a list that Utils.isEmpty reports as non-empty; otherwise nothing
        // is called.
        if(!Utils.isEmpty(vendorTemplates)) {
            vendorTemplatePersistence.createVendorTemplates(vendorTemplates);
        }
    }
    
    @Override
    public void updateVendorTemplates(List<VendorTemplate> vendorTemplates) {
        if(!Utils.isEmpty(vendorTemplates)) {
            vendorTemplatePersistence.updateVendorTemplates(vendorTemplates);
        }
    }
    
    @Override
    public void deleteVendorTemplates(List<String> vendorTemIds) {
        // The delete runs only when the id list is non-empty by Utils.isEmpty, so an empty list
        // deletes nothing.
        if(!Utils.isEmpty(vendorTemIds)) {
            vendorTemplatePersistence.deleteVendorTemplates(vendorTemIds);
        }
    }

	@Override
	public List<VendorTemplate> queryVendorTemplates(VendorTemplate vendorTemplate, Integer pageSize, Integer pageNo,
			Map<String, String> sorts) {
		Map<String, Object> condition = null;
		// Unlike the other template services, keys are added only for set fields: a probe with
		// just isBuiltIn true yields a one-entry map, and a probe with nothing set yields an empty
		// map rather than null.
		if(vendorTemplate != null) {
		    condition = new HashMap<>();
		    if(!Utils.isEmpty(vendorTemplate.getVendorName())){
		    	condition.put("vendorName", vendorTemplate.getVendorName());    
		    }
		    if(!Utils.isEmpty(vendorTemplate.getOid())){
		    	condition.put("oid", vendorTemplate.getOid());  
		    }
		    if(vendorTemplate.getIsBuiltIn()!=null){
		    	condition.put("isBuiltIn", vendorTemplate.getIsBuiltIn());
		    }
		}
        // Defaults apply per value: pageSize 0 and pageNo 2 become 10 and 2.
        if(pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if(pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if(sorts == null || sorts.isEmpty()) {
            // The default single-entry sort is updateTime DESC; a non-empty caller map is used as
            // given.
            sorts = new LinkedMap<String, String>();
            sorts.put("updateTime", "DESC");
        }
        return vendorTemplatePersistence.queryVendorTemplates(condition,pageSize,pageNo,sorts);
	}

	@Override
	public Long queryCount(VendorTemplate vendorTemplate) {
		Map<String, Object> condition = null;
		// Uses the same conditional keys as queryVendorTemplates, so the count agrees with the
		// filtered pages for the same probe.
		if(vendorTemplate != null) {
		    condition = new HashMap<>();
		    if(!Utils.isEmpty(vendorTemplate.getVendorName())){
                condition.put("vendorName", vendorTemplate.getVendorName());    
            }
            if(!Utils.isEmpty(vendorTemplate.getOid())){
                condition.put("oid", vendorTemplate.getOid());  
            }
            if(vendorTemplate.getIsBuiltIn()!=null){
                condition.put("isBuiltIn", vendorTemplate.getIsBuiltIn());
            }
		}
		
        return vendorTemplatePersistence.queryCount(condition);
	}

	@Override
	public List<VendorTemplate> queryVendorTemplateByIds(List<String> vendorIds) {
		// Unlike the other services' id-list lookups, an empty list also returns null here.
		if (Utils.isEmpty(vendorIds)) {
            return null;
        }
        return vendorTemplatePersistence.selectVendorTemplateByIds(vendorIds);
	}

    @Override
    public VendorTemplate queryVendorTemplateByName(String vendorName) {
        // An empty name returns null, and a found match is returned as a single template rather
        // than a list.
        if (Utils.isEmpty(vendorName)) {
            return null;
        }
        return vendorTemplatePersistence.selectVendorTemplateByName(vendorName);
    }

    @Override
    public void removeMigrationData() {
        // Called without checks; what this removes is decided entirely by persistence.
        vendorTemplatePersistence.removeMigrationData();
    }

    @Override
    public List<VendorTemplate> query(Query query) {
        // Passes a caller-built MongoDB Query straight through, bypassing the filter and paging
        // defaults above.
        return vendorTemplatePersistence.query(query);
    }

    @Override
    public int delete(Query query) {
        // Returns the int result of persistence's delete for the given Query; the Query is not
        // checked, so its criteria alone decide what is removed.
        return vendorTemplatePersistence.delete(query);
    }
	

}
