/*
 * Keeps sFlow alert definitions in MongoDB. likeCount and querySflowAlertByPage share a
 * case-insensitive substring filter on alertName, so together they give a total and a page. The
 * remaining methods fetch alerts by id, name, status, or device ids found inside sourceInterfaces.
 * They also update alerts without passing alertName or creator, and insert or delete alerts in
 * batches.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.model.sflow.SflowAlert;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.SflowAlertPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class SflowAlertMongoDB extends DViewPersistenceMongoDB<SflowAlert,String> implements SflowAlertPersistence {

	/**
	 * Counts alerts whose alertName contains the escaped text in any case; an empty name counts
	 * all alerts.
	 */
	@Override
	public Long likeCount(String alertName) {
		Query query = new Query();	
	    if(!StringUtils.isEmpty(alertName)){
    		query.addCriteria(Criteria.where("alertName").regex(".*?" + escapeSpecialWord(alertName) +".*","i"));
    	}
        Long total = this.getMongoTemplate().count(query, SflowAlert.class);
	    return total;
	}

	@Override
	public List<SflowAlert> querySflowAlertByPage(String alertName, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
		Query query = new Query();	
	    if(!StringUtils.isEmpty(alertName)){
    		query.addCriteria(Criteria.where("alertName").regex(".*?" + escapeSpecialWord(alertName) +".*","i"));
    	}	
	    // Uses the same 1-based paging as the alarm search, so pageNo 2 with pageSize 10 returns
	    // alerts 11 to 20. Sort entries follow map order; ASC in any case sorts ascending and
	    // anything else descending. With no sorts, the newest createTime comes first.
	    if(pageNo!=null && pageNo>0 && pageSize>0){
			query.with(PageRequest.of(pageNo-1, pageSize));
		}
		if(sorts!=null && sorts.size()>0){	
			List<Sort.Order> orderList = new ArrayList<Sort.Order>();		
			Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();			
			Sort.Order order = null;
			while (it.hasNext()) {
				 Map.Entry<String, String> entry = it.next();
				 String key = entry.getKey();
				 String value = entry.getValue();	
				 if("ASC".equalsIgnoreCase(value)) {
					 order = new Sort.Order(Sort.Direction.ASC,key);
				 }else {
					 order = new Sort.Order(Sort.Direction.DESC,key);
				 }
				 orderList.add(order);
			 }
		   query.with(Sort.by(orderList));
		}else {
			  query.with(new Sort(Sort.Direction.DESC,"createTime"));
		}
		List<SflowAlert> list = this.getMongoTemplate().find(query, SflowAlert.class);
		return list;
	}

	@Override
	public void removeSflowAlert(List<String> ids) {
		Query query = new Query();
		// A null or empty id list removes nothing.
		if(Utils.isEmpty(ids)){
			return;
		}
		query.addCriteria(Criteria.where("sflowAlertId").in(ids));
		this.getMongoTemplate().remove(query, SflowAlert.class);
	}

	/**
	 * Updates each alert on its own, by its sflowAlertId, from a field map built from the bean.
	 */
	@Override
	public void updateSflowAlertes(List<SflowAlert> inputs) {
		for(SflowAlert sflowAlert:inputs){
			Map<String,Object> updateFields = super.bean2Map(sflowAlert);

			// These keys are removed from the map, so updateById is given neither alertName nor
			// creator.
			updateFields.remove("alertName");
			updateFields.remove("creator");

			super.updateById(sflowAlert.getSflowAlertId(), updateFields);
		}
	}

	@Override
	public void createSflowAlertes(List<SflowAlert> inputs) {
		super.batchInsert(inputs);
	}
	
	@Override
	public List<SflowAlert> queryAllByStatus(String status) {
		Query query = new Query();
		if(!Utils.isEmpty(status)){
			query.addCriteria(Criteria.where("status").is(status));
		}
		return this.getMongoTemplate().find(query, SflowAlert.class);
	}

	@Override
	public SflowAlert querySflowAlert(String sflowAlertId) {
		Query query = new Query();
		if(!Utils.isEmpty(sflowAlertId)){
			query.addCriteria(Criteria.where("sflowAlertId").is(sflowAlertId));
		}
		return this.getMongoTemplate().findOne(query, SflowAlert.class);
	}

	@Override
	public SflowAlert querySflowAlertByName(String sflowAlertName) {
		Query query=new Query();
		if(!Utils.isEmpty(sflowAlertName)) {
			query.addCriteria(Criteria.where("alertName").is(sflowAlertName));
		}

		return this.getMongoTemplate().findOne(query, SflowAlert.class);
	}

	/**
	 * Matches alerts whose sourceInterfaces contains deviceId as a case-sensitive substring; an
	 * empty id returns all alerts.
	 */
	@Override
	public List<SflowAlert> querySflowAlertByDevcieId(String deviceId) {
		Query query=new Query();
		if(!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("sourceInterfaces").regex(".*?"+deviceId+".*"));

		}
		return this.getMongoTemplate().find(query, SflowAlert.class);
	}

	@Override
	public List<SflowAlert> querySflowAlertByDevcieIds(List<String> deviceIds) {
		Query query=new Query();
		// Adds one regex criterion per device id and joins them with OR, so an alert that matches
		// any id is returned.
		Criteria[] criterias = new Criteria[deviceIds.size()];
		if(!Utils.isEmpty(deviceIds)){
			for(int i = 0;i<deviceIds.size();i++){
				Criteria criteria=Criteria.where("sourceInterfaces").regex(".*?"+deviceIds.get(i)+".*");
				criterias[i]=criteria;
			}
		}
		// An empty list returns a new empty list without querying, since MongoDB rejects an $or
		// with no clauses.
		if(criterias.length==0){
			return new ArrayList<SflowAlert>();
		}
		Criteria cr =new Criteria();
		cr.orOperator(criterias);
		query.addCriteria(cr);
		return this.getMongoTemplate().find(query, SflowAlert.class);
	}

	@Override
	public List<SflowAlert> querySflowAlerts(List<String> ids, String... fields) {
		Query query=new Query();
		// Non-blank field names restrict the returned fields, and with none given whole documents
		// come back. Empty ids return all alerts.
		if(null != fields && fields.length >0 ){
			for(String field : fields){
				if(!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}

		if(!Utils.isEmpty(ids)) {
			query.addCriteria(Criteria.where("sflowAlertId").in(ids));
		}
		return this.getMongoTemplate().find(query, SflowAlert.class);
	}
}
