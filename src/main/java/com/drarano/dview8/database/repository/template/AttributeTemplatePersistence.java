/*
 * Declares storage operations for AttributeTemplate records. It covers insert, lookup, update and
 * delete by string id, lookups by name, category id and vendor id, and a filtered paged query with
 * a separate count.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.AttributeTemplate;

import java.util.List;
import java.util.Map;

public interface AttributeTemplatePersistence {
    AttributeTemplate insert(AttributeTemplate attributeTemplate);

    AttributeTemplate selectById(String id);

    AttributeTemplate updateById(String id, AttributeTemplate attributeTemplate);

    int deleteAll(List<String> ids);

    /**
     * The filters overlap with countByNameAndDesc, but the order differs: there name and
     * description come first, then category id, builtIn and vendor id. Match each value by
     * parameter name when pairing the two calls.
     */
    List<AttributeTemplate> queryByCategoryIdAndVendorIdAndName(String deviceCategoryId, String deviceVendorId,
                                                                String name, Boolean builtIn, String description, Integer page, Integer size,
                                                                Map<String, String> sortMap);

    long countByNameAndDesc(String name, String description, String deviceCategoryId, Boolean builtIn,
                            String deviceVendorId);

    /**
     * Returns a single AttributeTemplate for a category id, while selectTemplatesByCategoryId
     * returns a list for the same kind of key.
     */
    AttributeTemplate queryByCategoryId(String categoryId);

    AttributeTemplate selectByName(String name);

    List<AttributeTemplate> queryAttributeTemplateIn(List<String> ids);

    List<AttributeTemplate> selectTemplatesByCategoryId(String deviceCategoryId);

    List<AttributeTemplate> selectTemplatesByVendorId(String vendorId);

    List<AttributeTemplate> selectAll();
}
