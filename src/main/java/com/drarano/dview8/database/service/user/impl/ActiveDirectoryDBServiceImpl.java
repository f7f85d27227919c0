/*
 * Spring service for stored Active Directory connection records, passing most calls straight to
 * ActiveDirectoryPersistence. Only the paged query and the organization listing add logic. The
 * paged query fills in default paging and ordering before it delegates, and the organization
 * listing refuses an empty id. The paged query and countActiveDirectory take the same four
 * filters, so a caller can pair them to get a page and its total.
 */
package com.drarano.dview8.database.service.user.impl;

import com.drarano.dview8.common.model.user.ActiveDirectory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.user.ActiveDirectoryPersistence;
import com.drarano.dview8.database.service.user.ActiveDirectoryDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActiveDirectoryDBServiceImpl implements ActiveDirectoryDBService {

	@Autowired
	private ActiveDirectoryPersistence activeDirectoryPreference;

	@Override
	public void createActiveDirectory(ActiveDirectory activeDirectory) {
		activeDirectoryPreference.insert(activeDirectory);
	}

	@Override
	public void updateActiveDirectory(ActiveDirectory activeDirectory) {
		activeDirectoryPreference.updateActiveDirectory(activeDirectory);
	}

	@Override
	public List<ActiveDirectory> queryAll() {
		return activeDirectoryPreference.selectAll();
	}

	@Override
	public ActiveDirectory queryById(String id) {
		return activeDirectoryPreference.selectById(id);
	}

	@Override
	public ActiveDirectory queryActiveDirectory(String organizationId, String server, Integer port, String domain) {
		return activeDirectoryPreference.selectActiveDirectory(organizationId, server, port, domain);
	}

	@Override
	public List<ActiveDirectory> queryActiveDirectory(String organizationId, String server, Integer port,
			String domain, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
		// A null or non-positive pageSize becomes 10 and pageNo becomes 1 before delegating, so
		// pageNo 0 with pageSize -5 is sent as page 1 of 10 rows.
		if (pageSize == null || pageSize <= 0) {
			pageSize = 10;
		}
		if (pageNo == null || pageNo <= 0) {
			pageNo = 1;
		}
		// With no sort given, results are ordered by _id descending. LinkedMap keeps its keys in
		// insertion order.
		if (sorts == null || sorts.isEmpty()) {
			sorts = new LinkedMap<String, String>();
			sorts.put("_id", "DESC");
		}
		return activeDirectoryPreference.selectActiveDirectory(organizationId, server, port, domain, pageNo,
				pageSize, sorts);
	}

	@Override
	public Long countActiveDirectory(String organizationId, String server, Integer port, String domain) {
		return activeDirectoryPreference.countActiveDirectory(organizationId, server, port, domain);
	}

	@Override
	public void removeActiveDirectoryByIds(List<String> activeDirectoryIds) {
		activeDirectoryPreference.deleteAll(activeDirectoryIds);
	}

	@Override
	public List<ActiveDirectory> queryAll(String organizationId) {
		// An empty organization id yields null rather than an empty list, so callers must
		// null-check the result.
		if(Utils.isEmpty(organizationId)){
			return null;
		}
		return activeDirectoryPreference.selectAll(organizationId);
	}

}
