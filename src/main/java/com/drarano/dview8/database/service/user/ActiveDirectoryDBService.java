/*
 * Declares persistence operations for ActiveDirectory entries: create and update, lookup by id or
 * by server name, domain, port and creator, listing overall or by orgId, bulk removal by ids, and
 * a filtered, paged list search.
 */
package com.drarano.dview8.database.service.user;

import com.drarano.dview8.common.model.user.ActiveDirectory;

import java.util.List;
import java.util.Map;

public interface ActiveDirectoryDBService {
    public void createActiveDirectory(ActiveDirectory activeDirectory);

    public void updateActiveDirectory(ActiveDirectory activeDirectory);

    public List<ActiveDirectory> queryAll();

    public ActiveDirectory queryById(String id);

    public ActiveDirectory queryActiveDirectory(String serverName, String serverDomain, Integer port, String createBy);

    public List<ActiveDirectory> queryActiveDirectory(String params, String status, Integer expire, String orgId, Integer page, Integer pageSize, Map<String, String> valueMap);

    /**
     * Shares its four filter arguments with the paged queryActiveDirectory, which adds page,
     * pageSize and valueMap.
     */
    public Long countActiveDirectory(String params, String status, Integer expire, String orgId);

    public void removeActiveDirectoryByIds(List<String> ids);

    public List<ActiveDirectory> queryAll(String orgId);
}
