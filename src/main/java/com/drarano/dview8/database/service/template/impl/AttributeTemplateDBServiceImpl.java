/*
 * Spring service that fronts AttributeTemplatePersistence for attribute templates and forwards
 * create, lookup, update, delete and search calls to it. Several methods first screen out null or
 * empty arguments and answer with null, or with no action, without touching the store. The paged
 * search sets default paging and an updateTime-descending sort before delegating. The count method
 * takes the same filters without paging.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.AttributeTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.AttributeTemplatePersistence;
import com.drarano.dview8.database.service.template.AttributeTemplateDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 允许实例配置的属性模板
 *
 */
@Service
public class AttributeTemplateDBServiceImpl implements AttributeTemplateDBService {
    @Autowired
    private AttributeTemplatePersistence attributeTemplatePersistence;

    @Override
    public AttributeTemplate add(AttributeTemplate attributeTemplate) {
        // A null template is not inserted, and null is returned in its place.
        if(attributeTemplate == null) return null;
        return attributeTemplatePersistence.insert(attributeTemplate);
    }

    @Override
    public AttributeTemplate queryById(String id) {
        if(Utils.isEmpty(id)) return null;
        return attributeTemplatePersistence.selectById(id);
    }

    @Override
    public AttributeTemplate modifyById(String id, AttributeTemplate attributeTemplate) {
        // Both an id and a template are needed; if either is missing, the update is skipped and
        // null comes back.
        if(Utils.isEmpty(id) || attributeTemplate == null) return null;
        return attributeTemplatePersistence.updateById(id, attributeTemplate);
    }

    @Override
    public void removeByIds(List<String> ids) {
        if(Utils.isEmpty(ids)) return;
        attributeTemplatePersistence.deleteAll(ids);
    }

    @Override
    public List<AttributeTemplate> queryByCategoryIdAndVendorIdAndName(String attributeCategoryId, String vendorId, String name, Boolean isBuiltIn, String description, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // Paging is normalised so the store always gets positive values: for example, pageSize -3
        // becomes 10 and pageNo null becomes 1.
        if(pageSize == null || pageSize <= 0) pageSize = 10;
        if(pageNo == null || pageNo <= 0) pageNo = 1;
        // An absent or empty sort map is swapped, in this method only, for a LinkedMap that orders
        // by updateTime DESC.
        if(sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return attributeTemplatePersistence.queryByCategoryIdAndVendorIdAndName(attributeCategoryId, vendorId, name, isBuiltIn, description, pageNo, pageSize, sorts);
    }

    @Override
    public long countByNameAndDesc(String attributeCategoryId, String name, String vendorId, Boolean isBuiltIn, String description) {
        // Arguments here run category, name, vendor, while the paged query takes vendor before
        // name, so keep the positions straight when pairing the two.
        return attributeTemplatePersistence.countByNameAndDesc(attributeCategoryId, name, vendorId, isBuiltIn, description);
    }
    
    @Override
    public AttributeTemplate queryByCategoryId(String attributeCategoryId) {
        // No emptiness guard here: the category id goes to the store as given, and a single
        // template comes back.
        return attributeTemplatePersistence.queryByCategoryId(attributeCategoryId);
    }

    @Override
    public AttributeTemplate queryByName(String name) {
        if(Utils.isEmpty(name)) return null;
        return attributeTemplatePersistence.selectByName(name);
    }

    @Override
    public List<AttributeTemplate> queryAttributeTemplateIn(List<String> ids) {
        // An empty id list returns null without a query.
        if(Utils.isEmpty(ids)) return null;
        return attributeTemplatePersistence.queryAttributeTemplateIn(ids);
    }

    @Override
    public List<AttributeTemplate> queryTemplatesByCategoryId(String attributeCategoryId) {
        // The category id is passed through unguarded, unlike the vendor lookup below.
        return attributeTemplatePersistence.selectTemplatesByCategoryId(attributeCategoryId);
    }

    @Override
    public List<AttributeTemplate> queryTemplatesByVendorId(String vendorId) {
        // An empty vendor id returns null without querying the store.
        if(Utils.isEmpty(vendorId)) return null;
        return attributeTemplatePersistence.selectTemplatesByVendorId(vendorId);
    }

    @Override
    public List<AttributeTemplate> queryAll() {
        return attributeTemplatePersistence.selectAll();
    }
}
