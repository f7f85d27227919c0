/*
 * Stores probe data-version records in MongoDB through the shared DViewPersistenceMongoDB base,
 * which supplies batch insert, batch update by id and the MongoTemplate used for queries. Lookups
 * filter on probeId, optionally narrowed by dataType.
 */
package com.drarano.dview8.database.repository.probe.mongodb;

import com.drarano.dview8.common.model.probe.ProbeDataVersion;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.probe.ProbeDataVersionPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ProbeDataVersionMongoDB extends DViewPersistenceMongoDB<ProbeDataVersion, String> implements ProbeDataVersionPersistence{

	@Override
	public void addProbeDataVersion(List<ProbeDataVersion> probeDataVersion) {
		super.batchInsert(probeDataVersion);
	}

	@Override
	public void updateProbeDataVersion(ProbeDataVersion probeDataVersion) {
		// save replaces the whole stored document that has this object's id, or inserts it if none
		// exists, so every field must be populated, not only the changed ones.
		this.getMongoTemplate().save(probeDataVersion);
	}

	@Override
	public List<ProbeDataVersion> queryProbeDataVersionByProbeId(String probeId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("probeId").is(probeId));
		return this.getMongoTemplate().find(query, ProbeDataVersion.class);
	}

	@Override
	public void batchUpdateProbeDataVersion(List<ProbeDataVersion> probeDataVersions) {
		super.batchUpdateById(probeDataVersions);
	}

	@Override
	public ProbeDataVersion queryProbeDataVersionByProbeIdAndDataType(String probeId, String dataType) {
		Query query = new Query();
		query.addCriteria(Criteria.where("probeId").is(probeId));
		query.addCriteria(Criteria.where("dataType").is(dataType));
		// findOne yields null when nothing matches, and only one record when several share this
		// probe and data type.
		return this.getMongoTemplate().findOne(query, ProbeDataVersion.class);
	}

}
