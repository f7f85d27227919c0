/*
 * Stores configuration views in MongoDB through the shared DViewPersistenceMongoDB base, adding a
 * lookup by module and category and a batch insert that delegates to the base class.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.ConfigurationView;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.ConfigurationViewPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationViewMongoDB extends DViewPersistenceMongoDB<ConfigurationView,java.lang.String> implements ConfigurationViewPersistence {
	@Override
	public ConfigurationView queryBy(String moduleName, String configCategory) {
		Query query=new Query();
		if(!Utils.isEmpty(moduleName)) {
			// elemMatch with $eq matches views whose moduleNames array contains moduleName. With
			// both arguments empty the query is unfiltered, so findOne returns whichever view it
			// finds first, or null if there are none.
			query.addCriteria(Criteria.where("moduleNames").elemMatch(Criteria.where("$eq").is(moduleName)));
		}
		if(!Utils.isEmpty(configCategory)) {
			query.addCriteria(Criteria.where("configCategory").is(configCategory));
		}
		return (ConfigurationView)this.getMongoTemplate().findOne(query, ConfigurationView.class);
	}

	@Override
	public void createConfigurationViews(List<ConfigurationView> list) {
		super.batchInsert(list);
	}

}
