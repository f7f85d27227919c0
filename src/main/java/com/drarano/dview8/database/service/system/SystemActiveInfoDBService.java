/*
 * Declares storage operations for activation records: single and batch insert and update, reading
 * all records or one, a derived edition number, and removing every record.
 */
package com.drarano.dview8.database.service.system;

import com.drarano.dview8.common.model.system.SystemActiveInfo;

import java.util.List;

public interface SystemActiveInfoDBService {

	public SystemActiveInfo add(SystemActiveInfo data);

	public List<SystemActiveInfo> adds(List<SystemActiveInfo> list);

	public SystemActiveInfo modify(SystemActiveInfo data);

	public List<SystemActiveInfo> modifys(List<SystemActiveInfo> list);

	public List<SystemActiveInfo> queryAll();

	public SystemActiveInfo queryOne();

	public int querySystemEdition();

	public void removeAll();
}
