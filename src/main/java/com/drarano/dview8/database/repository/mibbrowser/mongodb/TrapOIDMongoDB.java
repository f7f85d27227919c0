/*
 * Looks up and maintains trap OID records in MongoDB. Most queries add a filter only when its
 * argument is non-empty, so a blank argument widens the query to the whole collection rather than
 * matching nothing. The paged selectTrapOIDByPage and countTrapOIDByPage share the same three
 * substring filters, letting a caller show one page together with its total. Updates go through
 * the base class by id, and removeMigrationData deletes records whose ids follow a fixed prefix
 * and suffix.
 */
package com.drarano.dview8.database.repository.mibbrowser.mongodb;

import com.drarano.dview8.common.model.mib.TrapOID;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.mibbrowser.TrapOIDPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class TrapOIDMongoDB extends DViewPersistenceMongoDB<TrapOID,String> implements TrapOIDPersistence{

	@Override
	public List<TrapOID> selectTrapOIDByOid(String oid) {
		// A blank oid returns every trap OID. Otherwise any record whose OID contains the text,
		// ignoring case, is returned.
		Query query = new Query();
		if(!Utils.isEmpty(oid))
			query.addCriteria(Criteria.where("oid").regex(".*?"+escapeSpecialWord(oid)+".*", "i"));
		return getMongoTemplate().find(query, TrapOID.class);
	}
	
	@Override
	public List<TrapOID> selectTrapOIDsByType(String type){
		Query query = new Query();
		if(!Utils.isEmpty(type))
			query.addCriteria(Criteria.where("type").is(type));
		return getMongoTemplate().find(query, TrapOID.class);
	}
	
	@Override
	public List<TrapOID> selectTrapOIDByPage(String oid,String type,String description,Integer pageNo,Integer pageSize,Map<String,String> sorts){

		Query query = new Query();
		
		if(!Utils.isEmpty(oid))
			query.addCriteria(Criteria.where("oid").regex(".*?"+escapeSpecialWord(oid)+".*", "i"));
		
		if(!Utils.isEmpty(type))
			query.addCriteria(Criteria.where("type").regex(".*?"+escapeSpecialWord(type)+".*", "i"));
		
		if(!Utils.isEmpty(description))
			query.addCriteria(Criteria.where("description").regex(".*?"+escapeSpecialWord(description)+".*", "i"));
		
		// pageNo is 1-based: pageNo 2 with pageSize 50 asks PageRequest for page 1, that is
		// records 51 to 100. A pageNo below 1 makes PageRequest throw.
		query.with(PageRequest.of((pageNo-1), pageSize));
		
		List<Order> orderList = new ArrayList<>();
		// sorts must not be null. Each entry becomes an order in the map's iteration order, and
		// any value other than "ASC", in any case, sorts descending. An empty map leaves the
		// results unsorted.
		Iterator<Map.Entry<String,String>> it =  sorts.entrySet().iterator();
		Order order= null;
		while(it.hasNext()){
			Map.Entry<String,String> entry=it.next();
			String key =entry.getKey();
			String value = entry.getValue();
			if ("ASC".equalsIgnoreCase(value)) {
				order = new Order(Sort.Direction.ASC, key);
			} else {
				order = new Order(Sort.Direction.DESC, key);
			}
			orderList.add(order);
		}
		query.with(Sort.by(orderList));
		return getMongoTemplate().find(query, TrapOID.class);
		
	}


	@Override
	public Long countTrapOIDByPage(String oid,String type,String description){

		// Uses exactly the filters of selectTrapOIDByPage, so the two methods must change together
		// for the total to match the pages.
		Query query = new Query();
		
		if(!Utils.isEmpty(oid))
			query.addCriteria(Criteria.where("oid").regex(".*?"+escapeSpecialWord(oid)+".*", "i"));
		
		if(!Utils.isEmpty(type))
			query.addCriteria(Criteria.where("type").regex(".*?"+escapeSpecialWord(type)+".*", "i"));
		
		if(!Utils.isEmpty(description))
			query.addCriteria(Criteria.where("description").regex(".*?"+escapeSpecialWord(description)+".*", "i"));
			
		return getMongoTemplate().count(query, TrapOID.class);
		
	}

	
	
	@Override
	public List<TrapOID> selectByOid(String oid) {
		Query query = new Query();
		// Exact OID match that returns every record with that OID, whereas selectTrapOIDByOid
		// matches substrings.
		if(!Utils.isEmpty(oid)) {
			query.addCriteria(Criteria.where("oid").is(oid));
		}
		return getMongoTemplate().find(query, TrapOID.class);
	}


	@Override
	public List<TrapOID> selectTrapOIDInOids(List<String> oids) {
		Query query = new Query();
		if(!Utils.isEmpty(oids)) {
			query.addCriteria(Criteria.where("oid").in(oids));
		}
		return getMongoTemplate().find(query, TrapOID.class);
	}


	@Override
	public TrapOID updateById(TrapOID trapOID) {
		// Passes the entity's fields, converted to a map by bean2Map, to the base class's update
		// by id, and returns the entity that call gives back.
		return super.updateById(trapOID.getId(), super.bean2Map(trapOID));
	}


	@Override
	public TrapOID selectOneByOid(String oid) {
		Query query = new Query();
		// With a blank oid this returns whichever document the query yields first, and it returns
		// null when nothing matches.
		if(!Utils.isEmpty(oid)) {
			query.addCriteria(Criteria.where("oid").is(oid));
		}
		return getMongoTemplate().findOne(query, TrapOID.class);
	}
	
	
	@Override
	public void removeMigrationData(){
		// Matches ids that begin with "000000-" and end with "-000000", ignoring case, and removes
		// every such record.
		Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, TrapOID.class);
	}

}
