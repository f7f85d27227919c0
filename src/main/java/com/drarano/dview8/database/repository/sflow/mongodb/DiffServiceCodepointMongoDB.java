/*
 * Stores and queries DiffServiceCodepoint records in MongoDB on top of the generic
 * DViewPersistenceMongoDB base, which supplies the template, batch insert, id lookup, bean2Map and
 * updateById. queryDSCPByPage and likeCount build the same case-insensitive contains filters on
 * dscpName and codePointBinary, so a caller can list one page and count the total with the same
 * filter object. Inserts and updates delegate to the base class, while removal and the remaining
 * lookups build Query objects against the template directly. Null or empty filter inputs drop
 * their condition rather than failing.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.model.sflow.DiffServiceCodepoint;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.DiffServiceCodepointPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class DiffServiceCodepointMongoDB extends DViewPersistenceMongoDB<DiffServiceCodepoint, String> implements DiffServiceCodepointPersistence {

    /**
     * Builds one Query from optional filters, optional paging and a sort, then runs a single find;
     * the result is one page, or every match when paging is not given.
     */
    @Override
    public List<DiffServiceCodepoint> queryDSCPByPage(DiffServiceCodepoint diffServiceCodepoint, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        Query query = new Query();
        if(diffServiceCodepoint != null){
            if(!Utils.isEmpty(diffServiceCodepoint.getDscpName())){
                // Mongo regexes are unanchored, so with the "i" flag this is a case-insensitive
                // contains match: a filter of "ef" matches "EF" or "cs-ef1". The input passes
                // through escapeSpecialWord before it is spliced into the pattern.
                query.addCriteria(Criteria.where("dscpName").regex(".*?" + escapeSpecialWord(diffServiceCodepoint.getDscpName()) + ".*", "i"));
            }
            if(!Utils.isEmpty(diffServiceCodepoint.getCodePointBinary())){
                query.addCriteria(Criteria.where("codePointBinary").regex(".*?" + escapeSpecialWord(diffServiceCodepoint.getCodePointBinary()) + ".*", "i"));
            }
        }
        // pageNo is 1-based while PageRequest is 0-based, so pageNo 3 with pageSize 20 skips 40
        // documents and returns up to 20; a null or non-positive pageNo leaves the query unpaged.
        if(pageNo != null && pageNo > 0 && pageSize > 0){
            query.with(PageRequest.of(pageNo - 1 , pageSize));
        }
        if(sorts != null && sorts . size() > 0){
            // The sort key codePointDecimal is swapped for codePointDecimalAlias, the field the
            // sort actually runs on; this changes the caller's map in place.
            if(sorts.containsKey("codePointDecimal")){
                sorts.put("codePointDecimalAlias" , sorts.get("codePointDecimal"));
                sorts.remove("codePointDecimal");
            }
            List<Sort.Order> orderList = new ArrayList<Sort.Order>();
            Iterator<Map.Entry<String , String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()){
                Map.Entry<String , String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Only "ASC", in any case, sorts ascending; any other value, null included, sorts
                // descending. Orders follow the map's iteration order, so the first entry is the
                // primary sort key.
                if("ASC".equalsIgnoreCase(value)){
                    order = new Sort.Order(Sort.Direction.ASC , key);
                }else {
                    order = new Sort.Order(Sort.Direction.DESC , key);
                }
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        }else {
            // With no sort entries the newest records by createTime come first.
            query.with(new Sort(Sort.Direction.DESC , "createTime"));
        }
        List<DiffServiceCodepoint> list = getMongoTemplate().find(query , DiffServiceCodepoint.class);
        return list;
    }

    @Override
    public Integer likeCount(DiffServiceCodepoint diffServiceCodepoint) {
        Query query = new Query();
        if(diffServiceCodepoint != null){
            if(!Utils.isEmpty(diffServiceCodepoint.getDscpName())){
                query.addCriteria(Criteria.where("dscpName").regex(".*?" + escapeSpecialWord(diffServiceCodepoint.getDscpName()) + ".*" , "i"));
            }
            if(!Utils.isEmpty(diffServiceCodepoint.getCodePointBinary())){
                query.addCriteria(Criteria.where("codePointBinary").regex(".*?" + escapeSpecialWord(diffServiceCodepoint.getCodePointBinary()) + ".*" , "i"));
            }
        }
        Integer total = (int)getMongoTemplate().count(query , DiffServiceCodepoint.class);
        return total;
    }

    @Override
    public void insertDiffServiceCodepoints(List<DiffServiceCodepoint> diffServiceCodepoints) {
        super.batchInsert(diffServiceCodepoints);
    }

    @Override
    public List<DiffServiceCodepoint> queryAll() {
            return getMongoTemplate().findAll(DiffServiceCodepoint.class);
    }

    @Override
    public DiffServiceCodepoint queryDSCP(String id) {
        return super.selectById(id);
    }

    @Override
    public void removeDSCPs(List<String> ids) {
        // A null or empty id list returns before any remove is sent to the database.
        if(Utils.isEmpty(ids)){
            return;
        }
        Query query = new Query();
        if(!Utils.isEmpty(ids)){
            query.addCriteria(Criteria.where("dscpId").in(ids));
        }
        getMongoTemplate().remove(query, DiffServiceCodepoint.class);
    }

    @Override
    public void createDscps(List<DiffServiceCodepoint> diffServiceCodepointList) {
        super.batchInsert(diffServiceCodepointList);
    }

    @Override
    public void updateDscps(List<DiffServiceCodepoint> diffServiceCodepointList) {
        // One update per element: bean2Map turns the object into a field map and updateById writes
        // it to the document keyed by dscpId, so each element needs its dscpId set.
        for(DiffServiceCodepoint diffServiceCodepoint : diffServiceCodepointList){
            Map<String , Object> updateFields = super.bean2Map(diffServiceCodepoint);
            super.updateById(diffServiceCodepoint.getDscpId() , updateFields);
        }
    }

    @Override
    public DiffServiceCodepoint queryDSCPByCondition(String dscpName, String codePointBinary) {
        // dscpName must match exactly, while codePointBinary is used as a case-insensitive regex;
        // a null argument drops its condition, and findOne returns the first match or null.
        Query query = new Query();
        if (dscpName != null) {
            query.addCriteria(Criteria.where("dscpName").is(dscpName));
        }
        if (codePointBinary != null) {
            query.addCriteria(Criteria.where("codePointBinary").regex(codePointBinary , "i"));
        }
        return getMongoTemplate().findOne(query, DiffServiceCodepoint.class);
    }

    @Override
    public List<DiffServiceCodepoint> queryDSCPByDscpCodeBPs(Set<String> dscpSet , String ... fields) {
        Query query = new Query();
        // An empty or null set adds no filter, so every record is read.
        if(!Utils.isEmpty(dscpSet)){
            query.addCriteria(Criteria.where("codePointBinary").in(dscpSet));
        }

        // Blank field names are skipped; if none is included the full documents come back,
        // otherwise only the listed fields plus the id.
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                String filed = fields[i];
                if(!Utils.isEmpty(filed)){
                    query.fields().include(filed);
                }
            }
        }

        return getMongoTemplate().find(query , DiffServiceCodepoint.class);
    }
}
