/*
 * Declares storage for Role records: id-based insert, delete, update, select and count, plus
 * lookups by name, organization and level.
 */
package com.drarano.dview8.database.repository.user;

import com.drarano.dview8.common.model.user.Role;

import java.util.List;
import java.util.Map;

public interface RolePersistence {
	Role insert(Role role);
	
	List<Role> batchInsert(List<Role> roles);

	Role deleteById(String id);

	int deleteAll(List<String> ids);

	/**
	 * Unlike the field-map updates in the sibling repositories, this updateById takes a whole
	 * Role.
	 */
	Role updateById(String id, Role role);

	int batchMapUpdateById(List<Map<String, Object>> maps);
	
	Role selectById(String id);
	
	List<Role> selectAllByIds(List<String> ids);

	List<Role> selectAll();

	long count();
	
	Role selectByName(String roleName, String orgId);

	List<Role> selectAll(String orgId);

	List<Role> selectByLevel(String orgId, Integer level, Boolean isThan, String... siteIds);

	List<Role> selectByThanLevel(String orgId, Integer level, Boolean isGreat);

	/**
	 * Overload without the comparison flag and site filter that returns a single Role.
	 */
	Role selectByLevel(String orgId, Integer level);
}
