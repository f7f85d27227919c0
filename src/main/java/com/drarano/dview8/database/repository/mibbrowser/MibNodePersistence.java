package com.drarano.dview8.database.repository.mibbrowser;

import com.drarano.dview8.common.model.mib.MibNode;

import java.util.List;

/**
* <p>Title: MibNodePersistence</p> 
*/
public interface MibNodePersistence {
	
	/**
	 * Looks nodes up by an OID prefix string, unlike the exact-oid overload of queryMibNodes.
	 */
	public List<MibNode> queryMibNodesByOidHead(String oidHead);
	
	public void insertMibNode(MibNode mibNode);	
	
	public void batchInsertMibNode(List<MibNode> mibNodes);
	
	public List<MibNode> queryMibNodes(MibNode mo);
	
	/**
	 * Lists the children of the node named parentName in the module, by index.
	 */
	public List<MibNode> queryMibNodes(String moduleName, String parentName);
	/**
	 * 根据模块名删除模块所有节点	
	 *
	 * @param moduleName
	 */
	public void removeMibNodesByModule(String moduleName);
	
	/**
	 * 根据根节点oid删除子树
	 * 
	 * @param oid
	 * 
	 */
	public void removeMibNodesByOid(String oid);
	
	
	public List<MibNode> queryMibNodes(String oid);
	
	public List<MibNode> queryMibNodesByType(String type);
	
	/**
	 * Takes only a module name, matching removeMibNodesByModule.
	 */
	List<MibNode> queryMibNodesByModuleName(String moduleName);
}
