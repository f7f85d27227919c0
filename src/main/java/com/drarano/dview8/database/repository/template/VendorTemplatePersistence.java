/*
 * Declares storage operations for VendorTemplate records. It covers lookups by id, ids, name and
 * OID, batch create, update and delete, and a map-filtered search with start, limit and sort plus
 * a matching count. It also has migration cleanup and raw Spring Data MongoDB query and delete.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.VendorTemplate;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface VendorTemplatePersistence {

    public VendorTemplate queryVendorTemplateById(String id);

    /**
     * Takes a VendorTemplate probe and returns a list, while selectVendorTemplateByName takes a
     * plain string and returns one record.
     */
    public List<VendorTemplate> queryAllByVendorName(VendorTemplate vendorTemplate);

    public VendorTemplate queryByOid(String oid);

    public List<VendorTemplate> queryAll();

    public void createVendorTemplates(List<VendorTemplate> vendorTemplates);

    public void updateVendorTemplates(List<VendorTemplate> vendorTemplates);

    public void deleteVendorTemplates(List<String> ids);

    /**
     * Give queryCount the same params map so the page and its total agree.
     */
    public List<VendorTemplate> queryVendorTemplates(Map<String, Object> params, Integer start, Integer limit, Map<String, String> sorted);

    public Long queryCount(Map<String, Object> params);

    List<VendorTemplate> selectVendorTemplateByIds(List<String> ids);

    VendorTemplate selectVendorTemplateByName(String vendor);

	void removeMigrationData();

	List<VendorTemplate> query(Query query);

	int delete(Query query);
}
