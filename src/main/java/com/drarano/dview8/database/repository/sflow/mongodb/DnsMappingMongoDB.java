/*
 * Keeps DnsMapping records, which pair an ipAddress with a dnsName, in MongoDB through the shared
 * DViewPersistenceMongoDB base. Single lookups go by id, exact ipAddress or exact dnsName, and a
 * set of addresses can be read back with a field projection. queryDnsMappingByPage and likeCount
 * share the same case-insensitive contains filter on dnsName, so a list page and its total agree.
 * Inserts and updates delegate to the base class, and removal deletes by dnsId.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.model.sflow.DnsMapping;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.DnsMappingPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class DnsMappingMongoDB extends DViewPersistenceMongoDB<DnsMapping, String> implements DnsMappingPersistence {
    @Override
    public void addDnsMappings(List<DnsMapping> dnsMappings) {
        super.batchInsert(dnsMappings);
    }

    @Override
    public DnsMapping queryDns(String id) {
        return super.selectById(id);
    }

    @Override
    public DnsMapping queryDnsByCondition(String ipAddress) {
        Query query = new Query();
        // With an empty ipAddress no criterion is added, and findOne returns the first stored
        // mapping, or null when the collection is empty.
        if(!Utils.isEmpty(ipAddress)){
            query.addCriteria(Criteria.where("ipAddress").is(ipAddress));
        }

        return getMongoTemplate().findOne(query , DnsMapping.class);
    }

    @Override
    public void removeDnsMappings(List<String> ids) {
        Query query = new Query();
        // Null or empty ids return before a remove is issued.
        if(Utils.isEmpty(ids)){
            return;
        }
        query.addCriteria(Criteria.where("dnsId").in(ids));
        getMongoTemplate().remove(query, DnsMapping.class);
    }

    @Override
    public void updateDns(List<DnsMapping> inputs) {
        // Each element is turned into a field map by bean2Map and written by updateById to the
        // document keyed by dnsId, one database call per element.
        for(DnsMapping dnsMapping : inputs){
            Map<String , Object> updateFields = super.bean2Map(dnsMapping);
            super.updateById(dnsMapping.getDnsId() , updateFields);
        }
    }

    @Override
    public Long likeCount(DnsMapping dnsMapping) {
        Query query = new Query();
        if(dnsMapping != null && !Utils.isEmpty(dnsMapping.getDnsName())){
            query.addCriteria(Criteria.where("dnsName").regex(".*?" + escapeSpecialWord(dnsMapping.getDnsName()) + ".*" , "i"));
        }
        return getMongoTemplate().count(query , DnsMapping.class);
    }

    @Override
    public List<DnsMapping> queryDnsMappingByPage(DnsMapping dnsMapping, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        Query query = new Query();
        if(dnsMapping != null && !Utils.isEmpty(dnsMapping.getDnsName())){
            query.addCriteria(Criteria.where("dnsName").regex(".*?" + escapeSpecialWord(dnsMapping.getDnsName()) + ".*", "i"));
        }
        // pageNo is 1-based, so pageNo 2 with pageSize 10 skips 10 documents and returns up to 10;
        // a null or non-positive pageNo returns every match.
        if(pageNo != null && pageNo > 0 && pageSize > 0){
            query.with(PageRequest.of(pageNo - 1 , pageSize));
        }
        if(sorts != null && sorts.size() > 0){
            // The sort key ipAddress is replaced by ipAlias, the field the sort runs on; the
            // caller's map is changed in place.
            if(sorts.containsKey("ipAddress")){
                sorts.put("ipAlias" , sorts.get("ipAddress"));
                sorts.remove("ipAddress");
            }
            List<Sort.Order> orderList = new ArrayList<Sort.Order>();
            Iterator<Map.Entry<String , String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()){
                Map.Entry<String , String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // "ASC" in any case sorts ascending and every other value sorts descending; orders
                // are added in the map's iteration order.
                if("ASC".equalsIgnoreCase(value)){
                    order = new Sort.Order(Sort.Direction.ASC , key);
                }else {
                    order = new Sort.Order(Sort.Direction.DESC , key);
                }
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        }else {
            // Without sort entries the newest records by createTime come first.
            query.with(new Sort(Sort.Direction.DESC , "createTime"));
        }
        List<DnsMapping> list = getMongoTemplate().find(query , DnsMapping.class);
        return list;
    }

    @Override
    public List<DnsMapping> queryDnsMappings() {
        Query query = new Query();
        List<DnsMapping> list = getMongoTemplate().find(query , DnsMapping.class);
        return list;
    }

    @Override
    public DnsMapping queryDnsByName(String dnsName) {
        Query query = new Query();
        // An empty dnsName drops the criterion, so findOne returns the first stored mapping or
        // null.
        if(!Utils.isEmpty(dnsName)){
            query.addCriteria(Criteria.where("dnsName").is(dnsName));
        }
        return getMongoTemplate().findOne(query , DnsMapping.class);
    }

    @Override
    public List<DnsMapping> queryDnsByFields(Set<String> ipList , String ... fields) {
        Query query = new Query();
        // Restricts to addresses in the set; an empty or null set leaves the whole collection.
        if(!Utils.isEmpty(ipList)){
            query.addCriteria(Criteria.where("ipAddress").in(ipList));
        }

        // Blank names are skipped; with none included full documents are returned, otherwise only
        // the listed fields plus the id.
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                String filed = fields[i];
                if(!Utils.isEmpty(filed)){
                    query.fields().include(filed);
                }
            }
        }

        return getMongoTemplate().find(query , DnsMapping.class);
    }
}
