/*
 * Storage contract for TrapOID records. It covers id-based insert, update, delete and lookup,
 * including batch forms, and queries by type, by oid and by the likeOid argument. It also offers a
 * paged query with a matching count and removal of migration data.
 */
package com.drarano.dview8.database.repository.mibbrowser;

import com.drarano.dview8.common.model.mib.TrapOID;

import java.util.List;
import java.util.Map;

public interface TrapOIDPersistence {

	public List<TrapOID> selectTrapOIDsByType(String type);

	public TrapOID insert(TrapOID trapOID);

	public List<TrapOID> batchInsert(List<TrapOID> trapOIDs);

	public TrapOID deleteById(String inputId);

	public int deleteAll(List<String> ids);

	public TrapOID updateById(TrapOID trapOID);

	public int batchUpdateById(List<TrapOID> trapOIDs);

	public TrapOID selectById(String id);

	public List<TrapOID> selectAllByIds(List<String> ids);

	public List<TrapOID> selectAll();

	public long count();

	public List<TrapOID> selectTrapOIDByOid(String likeOid);

	/**
	 * countTrapOIDByPage takes the same oid, likeOid and type arguments, so it can give the total
	 * for a page returned here.
	 */
	public List<TrapOID> selectTrapOIDByPage(String oid, String likeOid, String type, Integer pageNo, Integer pageSize,
			Map<String, String> sorts);

	public Long countTrapOIDByPage(String oid, String likeOid, String type);

	public List<TrapOID> selectByOid(String oid);

	public List<TrapOID> selectTrapOIDInOids(List<String> oidList);

	public TrapOID selectOneByOid(String oid);
	
	public void removeMigrationData();

}
