/*
 * Declares storage operations for core servers: reads by id, by ids or all, saves and updates, and
 * two filtered list-and-count pairs used for paging.
 */
package com.drarano.dview8.database.repository.coreserver;

import com.drarano.dview8.common.dto.monitor.ServiceInfoDto;
import com.drarano.dview8.common.model.server.CoreServer;

import java.util.List;
import java.util.Map;

public interface CoreServerPersistence {

	/**
	 * 查询所有的核心云管服务器
	 * 
	 * @param fields 查询的字段
	 * @return
	 */
	public List<CoreServer> queryAllCoreServer(String... fields);

	public CoreServer queryCoreServerById(String serverId);

	public void saveCoreServer(CoreServer coreServer);

	public void modifyBasicInfo(CoreServer coreServer);

	public List<CoreServer> queryCoreServerWithPage(CoreServer coreServer, Integer pageNo, Integer pageSize,
			Map<String, String> sort);

	/**
	 * Counts with the same example-based filters as queryCoreServerWithPage, without paging, so it
	 * gives the total for those pages.
	 */
	public long countCoreServerWithPage(CoreServer coreServer);

	public Long countCoreServerByConditions(ServiceInfoDto condition);

	/**
	 * 根据条件搜索DB-CoreServer信息
	 * 
	 * @param condition
	 * @param pageNo
	 * @param pageSize
	 * @param subtractSize
	 * @return List
	 */
	public List<CoreServer> selectCoreServerByConditions(ServiceInfoDto condition, Integer pageNo, Integer pageSize,
			Integer subtractSize);

	List<CoreServer> selectAllByIds(List<String> ids);

	public void modifyCoreServer(CoreServer coreServer);

}
