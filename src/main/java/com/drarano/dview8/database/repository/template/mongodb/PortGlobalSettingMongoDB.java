/*
 * Spring component that stores PortGlobalSetting documents in MongoDB, using the inherited
 * DViewPersistenceMongoDB helpers and the MongoTemplate they expose. Lookups either filter by type
 * or load only the bandwidth-related fields, and updates go through the base class's map-based
 * update by id.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.PortGlobalSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.PortGlobalSettingPersistence;

import java.util.Arrays;
import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class PortGlobalSettingMongoDB extends DViewPersistenceMongoDB<PortGlobalSetting, String> implements PortGlobalSettingPersistence {

	@Override
	public void deleteAll() {
		Query query = new Query();
		// An empty Query has no criteria, so this removes every PortGlobalSetting document.
		getMongoTemplate().remove(query, PortGlobalSetting.class);
	}
	
	@Override
	public PortGlobalSetting queryByType(String type) {
		Query query = new Query();
		query.addCriteria(Criteria.where("type").is(type));
		
		return getMongoTemplate().findOne(query, PortGlobalSetting.class);
	}

	@Override
	public List<PortGlobalSetting> queryAllBandwidths() {
		Query query = new Query();
		// The projection loads only these three fields, so all other properties of the returned
		// objects are left unset.
		List<String> names = Arrays.asList("id", "type", "bandwidths");
		for (String name : names) {
			query.fields().include(name);
		}
		return getMongoTemplate().find(query, PortGlobalSetting.class);
	}

	@Override
	public void updateById(PortGlobalSetting portGlobalSetting) {
		// If the setting is null or Utils.isEmpty rejects its id, the call returns without
		// touching the database.
		if (portGlobalSetting == null || Utils.isEmpty(portGlobalSetting.getId())) {
			return;
		}
		
		super.updateById(portGlobalSetting.getId(), super.bean2Map(portGlobalSetting));
	}
	
}
