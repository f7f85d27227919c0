/*
 * Declares storage for CLI connection records: batch save, plus batch update and delete that
 * return an int, and lookups by user id or by id.
 */
package com.drarano.dview8.database.repository.maintenance;

import com.drarano.dview8.common.model.maintenance.CliConnection;

import java.util.List;

public interface CliConnectionPersistence {

	void saveCliConnections(List<CliConnection> cliConnectionList);

	int updateCliConnections(List<CliConnection> cliConnectionList);
	
	int deleteCliConnections(List<String> cliIdList);

	List<CliConnection> queryByUserId(String userId);

	CliConnection queryById(String id);
}
