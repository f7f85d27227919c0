/*
 * Delegates role storage to RolePersistence with no checks of its own. Most lookups are scoped by
 * a versionType argument that is passed through unchanged.
 */
package com.drarano.dview8.database.service.user.impl;

import com.drarano.dview8.common.model.user.Role;
import com.drarano.dview8.database.repository.user.RolePersistence;
import com.drarano.dview8.database.service.user.RoleDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleDBServiceImpl implements RoleDBService {

	@Autowired
	private RolePersistence rolePersistence;

	@Override
	public void create(Role role) {
		rolePersistence.insert(role);
	}

	@Override
	public void modify(Role role) {
		// The role must be non-null, because getId() is called before delegating and a null role
		// throws NullPointerException.
		rolePersistence.updateById(role.getId(), role);
	}

	@Override
	public void removeByid(String id) {
		rolePersistence.deleteById(id);
	}

	@Override
	public List<Role> queryAll(String versionType) {
		return rolePersistence.selectAll(versionType);
	}

	@Override
	public Role queryById(String id) {
		return rolePersistence.selectById(id);
	}

	@Override
	public Role queryByName(String versionType, String name) {
		return rolePersistence.selectByName(versionType,name);
	}

	@Override
	public List<Role> queryByLevel(String versionType, Integer level, Boolean isLess, String... fields) {
		// isLess and the fields varargs go to persistence unchanged. When no fields are given, an
		// empty array is passed.
		return rolePersistence.selectByLevel(versionType, level, isLess, fields);
	}

	@Override
	public List<Role> queryByThanLevel(String versionType, Integer level, Boolean isThan) {
		return rolePersistence.selectByThanLevel(versionType, level, isThan);
	}

	@Override
	public Role queryByLevel(String versionType, Integer level) {
		return rolePersistence.selectByLevel(versionType, level);
	}

}
