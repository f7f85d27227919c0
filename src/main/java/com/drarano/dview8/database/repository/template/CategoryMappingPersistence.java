/*
 * Declares storage operations for CategoryMapping records: insert, lookup by id or by a name and
 * category-type pair, listing, counting, and update by id.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.CategoryMapping;

import java.util.List;
import java.util.Map;

public interface CategoryMappingPersistence {
    CategoryMapping insert(CategoryMapping instance);

    CategoryMapping selectById(String id);

    /**
     * Takes the changes as a map of field names to values rather than as a whole CategoryMapping.
     */
    CategoryMapping updateById(String id, Map<String, Object> updateField);

    List<CategoryMapping> selectAll();

    long count();

    CategoryMapping selectByNameAndCategoryType(String deviceName, String categoryType);
}
