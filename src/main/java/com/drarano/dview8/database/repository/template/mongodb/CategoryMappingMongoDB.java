/*
 * Looks up one category mapping whose defaultName and categoryType both equal the given values,
 * ignoring case. It returns the first such document, or null when none matches.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.CategoryMapping;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.CategoryMappingPersistence;

import java.util.regex.Pattern;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class CategoryMappingMongoDB extends DViewPersistenceMongoDB<CategoryMapping, String>
        implements CategoryMappingPersistence {



	@Override
	public CategoryMapping selectByNameAndCategoryType(String defaultName, String categoryType) {
		Query query = new Query();
		// case-insensitive exact match; the values are quoted so regex metacharacters match literally
		query.addCriteria(Criteria.where("defaultName").regex("^"+Pattern.quote(String.valueOf(defaultName))+"$","i"));
		// String.valueOf turns a null argument into the text null, so a null value matches only
		// that literal text rather than being skipped. For example, Disk matches disk and DISK but
		// not Disk2.
		query.addCriteria(Criteria.where("categoryType").regex("^"+Pattern.quote(String.valueOf(categoryType))+"$","i"));
		return getMongoTemplate().findOne(query, CategoryMapping.class);
	}

}
