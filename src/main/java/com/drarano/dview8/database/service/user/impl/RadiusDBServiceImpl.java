/*
 * Spring service that forwards Radius record operations to RadiusPersistence, with both single and
 * batch forms of create, update and delete. Only the two organization-scoped methods check their
 * input. Listing by an empty organization id returns null, and deleting by one does nothing, so an
 * empty id never reaches deleteRadiusByOrgId through this service.
 */
package com.drarano.dview8.database.service.user.impl;

import com.drarano.dview8.common.model.user.Radius;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.user.RadiusPersistence;
import com.drarano.dview8.database.service.user.RadiusDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RadiusDBServiceImpl implements RadiusDBService {

	@Autowired
	private RadiusPersistence radiusPersistence;

	@Override
	public void batchCreateRadius(List<Radius> radiusList) {
		// The whole list goes to persistence in one batchInsert call, with no null or empty check
		// made here.
		radiusPersistence.batchInsert(radiusList);

	}

	@Override
	public void batchUpdateRadius(List<Radius> radiusList) {
		radiusPersistence.batchUpdateRadius(radiusList);

	}

	@Override
	public List<Radius> queryAll() {
		return radiusPersistence.selectAll();
	}

	@Override
	public Radius queryById(String id) {
		return radiusPersistence.selectById(id);
	}

	@Override
	public void removeRadiusByIds(List<String> radiusIds) {
		radiusPersistence.deleteAll(radiusIds);

	}

	@Override
	public List<Radius> queryAll(String organizationId) {
		// Returns null, not an empty list, for an empty id. The scoped lookup uses selectByOrgId,
		// unlike the unscoped selectAll above.
		if(Utils.isEmpty(organizationId)){
			return null;
		}
		return radiusPersistence.selectByOrgId(organizationId);
	}

	@Override
	public void removeRadiusById(String radiusId) {
		radiusPersistence.deleteById(radiusId);
	}

	@Override
	public void removeRadiusByOrgId(String organizationId) {
		if (Utils.isEmpty(organizationId)) {
			return;
		}
		radiusPersistence.deleteRadiusByOrgId(organizationId);
	}

	@Override
	public void createRadius(Radius radius) {
		radiusPersistence.insert(radius);
		
	}

	@Override
	public void updateRadius(Radius radius) {
		radiusPersistence.updateRadius(radius);
		
	}

}
