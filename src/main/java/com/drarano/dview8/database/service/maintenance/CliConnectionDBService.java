/*
 * Declares storage for CLI connection records: batch save, update and delete (the last two return
 * an int), and lookups by user id or by connection id.
 */
package com.drarano.dview8.database.service.maintenance;

import com.drarano.dview8.common.model.maintenance.CliConnection;

import java.util.List;

public interface CliConnectionDBService {
    
    public void saveCliConnections(List<CliConnection> cliConnections);
    
    public int updateCliConnections(List<CliConnection> cliConnections);
    
    public int deleteCliConnections(List<String> ids);
    
    public List<CliConnection> queryByUserId(String userid);
    
    public CliConnection queryById(String id);

}
