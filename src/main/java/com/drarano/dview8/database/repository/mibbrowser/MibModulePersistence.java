/*
 * Storage contract for MIB modules: insert, lookup by module name or by an oid, filtered and paged
 * lists with matching counts, and deletion by module name.
 */
package com.drarano.dview8.database.repository.mibbrowser;

import com.drarano.dview8.common.model.mib.MibModule;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;

/**
* <p>Title: MibModulePersistence</p> 
*/
public interface MibModulePersistence {
	
	public void insertMibModule(MibModule mm);
	
	/**
	 * sorts is a LinkedMap, which keeps the order in which its keys were inserted.
	 */
	public List<MibModule> queryMibModules(Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts, MibModule mm);
	
	public List<MibModule> queryMibModules(MibModule mm);
	
	public List<MibModule> queryMibModules(List<String> moduleName);
	
	public MibModule findMibModule(String modulename);
	
	public MibModule findMibModuleBySrc(String oid);
	
	public List<MibModule> findMibModuleBy(String name, boolean isExist, Integer pageNo, Integer pageSize, Map<String, String> sorts);
	
	/**
	 * Takes a MibModule filter like queryMibModules, so a total can be paired with a page.
	 */
	public Long countMibModules(MibModule mm);
	
	public Long countMibModulesby(String name, boolean isExist);
	
	public void deleteMibModule(String moduleName);
}
