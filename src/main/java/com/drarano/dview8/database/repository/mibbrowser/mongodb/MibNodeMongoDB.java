/*
 * Reads and writes MIB tree nodes in MongoDB, where each node's dotted OID encodes its place in
 * the tree. Child lookups either match OIDs exactly one numeric level below a given OID or match
 * stored parent and module names, and those results are ordered by the node's index field. Removal
 * works by module or by OID subtree. Name searches are case-insensitive whole-value matches.
 */
package com.drarano.dview8.database.repository.mibbrowser.mongodb;

import com.drarano.dview8.common.model.mib.MibNode;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.mibbrowser.MibNodePersistence;

import java.util.List;
import java.util.regex.Pattern;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class MibNodeMongoDB extends DViewPersistenceMongoDB<MibNode ,String> implements MibNodePersistence{
	
	@Override
	public void insertMibNode(MibNode mibNode){
		super.insert(mibNode);
	}

	@Override
	public void batchInsertMibNode(List<MibNode> mibNodes) {
		super.batchInsert(mibNodes);
	}

	@Override
	public List<MibNode> queryMibNodes(MibNode params) {
		Query query = new Query();
		query.with(new Sort(Sort.Direction.ASC, "index"));
		// 如果传了OID查子节点
		if (!Utils.isEmpty(params.getOid())) {
			String[] oidParts = params.getOid().split("\\.");
			String temp = "";
			for(int i = 0; i < oidParts.length; i++) {
				if(i != 0) {
					temp += "\\.";
				}
				temp += oidParts[i];
			}
			String oidRegex = "^" + temp + "\\.{1}[0-9]+$";
			Pattern pattern = Pattern.compile(oidRegex);
			query.addCriteria(Criteria.where("oid").regex(pattern));
		}else {
			// Without an OID, the name filters apply together; if all three are blank, every node
			// is returned.
			if (!Utils.isEmpty(params.getParentName())) {
				query.addCriteria(Criteria.where("parentName").is(params.getParentName()));
			}
			if (!Utils.isEmpty(params.getModuleName())) {
				query.addCriteria(Criteria.where("moduleName").is(params.getModuleName()));
			}
			if (!Utils.isEmpty(params.getName())) {
				query.addCriteria(Criteria.where("name").is(params.getName()));
			}
		}
		 
		
		
		return getMongoTemplate().find(query, MibNode.class);
	}
	
	@Override
	public List<MibNode> queryMibNodes(String moduleName, String parentName) {
		// Returns null, not an empty list, when either name is blank, so callers must check for
		// null.
		if (Utils.isEmpty(parentName) || Utils.isEmpty(moduleName)) {
			return null;
		} else {
			Query query = new Query();
			query.addCriteria(Criteria.where("moduleName").is(moduleName));
			query.addCriteria(Criteria.where("parentName").is(parentName));
			query.with(new Sort(Sort.Direction.ASC, "index"));
			
			return getMongoTemplate().find(query, MibNode.class);
		}
	}
	
	@Override
	public void removeMibNodesByModule(String moduleName) {
		Query query = new Query();
		query.addCriteria(Criteria.where("moduleName").is(moduleName));
		getMongoTemplate().remove(query, MibNode.class);
	}
	
	@Override
	public void removeMibNodesByOid(String oid) {
		Query query = new Query();
		// Removes the node with this OID and all of its descendant nodes.
		query.addCriteria(Criteria.where("oid").regex("^" + escapeSpecialWord(oid) + "(\\..*)?$"));
		getMongoTemplate().remove(query, MibNode.class);
	}

	@Override
	public List<MibNode> queryMibNodes(String searchValue) {
		Query query = new Query();
		// Any value containing a dot is treated as an exact OID. Otherwise the value must match
		// the whole node name, ignoring case, so sysDescr finds SYSDESCR.
		if(searchValue.indexOf(".") != -1) {
			query.addCriteria(Criteria.where("oid").is(searchValue));
		}else {
			query.addCriteria(Criteria.where("name").regex("^" + escapeSpecialWord(searchValue) + "$", "i"));
		}
		
		return getMongoTemplate().find(query, MibNode.class);
	}
	
	@Override
	public List<MibNode> queryMibNodesByOidHead(String oidHead){
		if(Utils.isEmpty(oidHead)) {
			return null;
		}
		Query query = new Query();
		// Plain prefix match on the given string, capped at 20000 nodes. A blank head returns null
		// rather than the whole collection.
		query.addCriteria(Criteria.where("oid").regex("^" + oidHead));
		query.limit(20000);
		return getMongoTemplate().find(query, MibNode.class);
	}

	@Override
	public List<MibNode> queryMibNodesByType(String type) {
		Query query = new Query();
		query.addCriteria(Criteria.where("type").is(type));
		return getMongoTemplate().find(query, MibNode.class);
	}
	
	@Override
	public List<MibNode> queryMibNodesByModuleName(String moduleName){
	    Query query = new Query();
	    // An empty name applies no filter and returns every node.
	    if(!moduleName.isEmpty()) {
	    	query.addCriteria(Criteria.where("moduleName").regex("^" + escapeSpecialWord(moduleName) + "$", "i"));
	    }
	    return getMongoTemplate().find(query, MibNode.class);
	}

}
