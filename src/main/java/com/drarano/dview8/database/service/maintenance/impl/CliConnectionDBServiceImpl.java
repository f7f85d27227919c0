/*
 * Passes CLI connection records between callers and CliConnectionPersistence without changing
 * them. The save and update methods first check the list with Utils.isEmpty and skip the
 * persistence call for an empty list. The delete and query methods pass their arguments straight
 * through with no check.
 */
package com.drarano.dview8.database.service.maintenance.impl;

import com.drarano.dview8.common.model.maintenance.CliConnection;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.maintenance.CliConnectionPersistence;
import com.drarano.dview8.database.service.maintenance.CliConnectionDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CliConnectionDBServiceImpl implements CliConnectionDBService {
	@Autowired
	private CliConnectionPersistence cliConnectionPersistence;

	@Override
	public void saveCliConnections(List<CliConnection> cliConnections) {
		// An empty list returns before any write, so the persistence layer never receives an empty
		// batch.
		if (Utils.isEmpty(cliConnections)) {
			return;
		}
		cliConnectionPersistence.saveCliConnections(cliConnections);		
	}

	@Override
	public int updateCliConnections(List<CliConnection> cliConnections) {
		// An empty list reports 0 updated rows without asking the persistence layer.
		if (Utils.isEmpty(cliConnections)) {
			return 0;
		}
		return cliConnectionPersistence.updateCliConnections(cliConnections);
	}

	@Override
	public int deleteCliConnections(List<String> cliConnectionIds) {
		// Unlike save and update, there is no empty-list guard here, so any list, empty or not,
		// goes straight to the persistence call.
		return cliConnectionPersistence.deleteCliConnections(cliConnectionIds);
	}

	@Override
	public List<CliConnection> queryByUserId(String userId) {
		return cliConnectionPersistence.queryByUserId(userId);
	}

	@Override
	public CliConnection queryById(String cliId) {
		return cliConnectionPersistence.queryById(cliId);
	}
	
}
