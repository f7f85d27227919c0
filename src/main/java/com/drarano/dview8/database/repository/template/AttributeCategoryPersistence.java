/*
 * Declares storage operations for AttributeCategory records. It covers insert, lookup, update and
 * bulk delete by string id, lookup by name or by a list of ids, and a filtered, sorted, paged
 * listing whose total comes from a count that takes the same filters.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.AttributeCategory;

import java.util.List;
import java.util.Map;

public interface AttributeCategoryPersistence {
    public AttributeCategory insert(AttributeCategory category);

    public AttributeCategory selectById(String id);

    public AttributeCategory updateById(String id, AttributeCategory category);

    public int deleteAll(List<String> ids);

    /**
     * Pass the same name, description and builtin values to countByNameAndDesc, so the page and
     * its total describe one result set.
     */
    public List<AttributeCategory> selectByNameAndDesc(String name, String description, Boolean builtin, Integer page,
                                                       Integer size, Map<String, String> sortMap);

    public long countByNameAndDesc(String name, String description, Boolean builtin);

    public List<AttributeCategory> selectAll();

    public AttributeCategory selectByName(String name);

    List<AttributeCategory> selectByIds(List<String> ids);
}
