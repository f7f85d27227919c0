/*
 * Declares storage for Radius records: id-based insert, delete, update, select and count, plus
 * organization-scoped select and delete and whole-object updates.
 */
package com.drarano.dview8.database.repository.user;

import com.drarano.dview8.common.model.user.Radius;

import java.util.List;
import java.util.Map;

public interface RadiusPersistence {
	Radius insert(Radius radius);
	
	List<Radius> batchInsert(List<Radius> radius);
	
	Radius deleteById(String id);
	
	int deleteAll(List<String> ids);
	
	Radius updateById(String id, Map<String, Object> values);
	
	int batchMapUpdateById(List<Map<String, Object>> values);

	Radius selectById(String id);
	
	List<Radius> selectAllByIds(List<String> ids);
	
	List<Radius> selectAll();
	
	long count();
	
	void batchUpdateRadius(List<Radius> radiusList);

	/**
	 * In RadiusMongoDB a null or empty orgId adds no filter, so this select and
	 * deleteRadiusByOrgId then act on every record.
	 */
	List<Radius> selectByOrgId(String orgId);

	void deleteRadiusByOrgId(String orgId);

	void updateRadius(Radius radius);
}
