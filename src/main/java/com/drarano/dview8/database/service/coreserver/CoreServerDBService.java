/*
 * Declares CoreServer storage operations: listing, paged and condition-based queries with their
 * counts, lookups by one id or by many, and save or modify.
 */
package com.drarano.dview8.database.service.coreserver;

import com.drarano.dview8.common.dto.monitor.ServiceInfoDto;
import com.drarano.dview8.common.model.server.CoreServer;

import java.util.List;
import java.util.Map;

public interface CoreServerDBService {
    public List<CoreServer> queryAllCoreServer(String... fields);

    /**
     * The shown implementation turns a null or non-positive page number into 1 and a null or
     * non-positive page size into 10.
     */
    public List<CoreServer> queryCoreServerWithPage(CoreServer coreServer, Integer pageNo,
            Integer pageSize, Map<String, String> sortMap);

    public long countCoreServerWithPage(CoreServer coreServer);

    public CoreServer queryCoreServerById(String serverId);

    public void saveCoreServer(CoreServer coreServer);

    public void modifyCoreServer(CoreServer coreServer);

    public void modifyBasicInfo(CoreServer coreServer);

    public Long countCoreServerByConditions(ServiceInfoDto conditionsDto);

    /**
     * The shown implementation returns null, not an empty list, when the conditions or their ids
     * are empty.
     */
    public List<CoreServer> queryCoreServerByConditions(ServiceInfoDto conditionsDto, Integer pageNo,
            Integer pageSize, Integer skipSize);

    public List<CoreServer> queryCoreServerByIds(List<String> ids);
}
