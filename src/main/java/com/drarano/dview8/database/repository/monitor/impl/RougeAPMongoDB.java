/*
 * Queries RougeAP documents through the base class's MongoTemplate. selectByPage and countRougeAP
 * build the same filter, so a count taken with the same arguments is the total behind the pages.
 * That filter is an exact case-insensitive "Rogue" status, substring matches on mac, ssid and
 * physicalMode, and an optional device set. selectRougeAP uses one device and no status filter,
 * and it does not page. groupRogueAP lists the distinct deviceIds, and the delete methods remove
 * rows by device set or by the migration deviceId pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.RougeAP;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.RougeAPPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class RougeAPMongoDB extends DViewPersistenceMongoDB<RougeAP,ObjectId> implements RougeAPPersistence {

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // An empty list matches nothing, and 0 is returned.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, RougeAP.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<RougeAP> selectByPage(List<String> deviceIds, String mac, String ssidName, String physicalMode, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        Query query = new Query();
        // The anchors plus "i" accept "rogue" and "ROGUE" but reject "Rogue AP", so only rows
        // whose status is exactly that word are returned.
        query.addCriteria(Criteria.where("status").regex("^Rogue$", "i"));
        if(!Utils.isEmpty(mac)){
            // Each text filter goes through Utils.escapeExprSpecialWord before it is placed
            // between ".*?" and ".*". The result is an unanchored, case-insensitive containment
            // test: "ab:cd" matches a mac of "00:AB:CD:11".
            mac=Utils.escapeExprSpecialWord(mac);
            query.addCriteria(Criteria.where("mac").regex(".*?" + mac + ".*","i"));
        }
        // A null list leaves devices unrestricted, while an empty list matches no rows.
        if(deviceIds!=null){
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if(!Utils.isEmpty(ssidName)){
            ssidName=Utils.escapeExprSpecialWord(ssidName);
            query.addCriteria(Criteria.where("ssid").regex(".*?" + ssidName + ".*", "i"));
        }
        if(!Utils.isEmpty(physicalMode)){
            physicalMode=Utils.escapeExprSpecialWord(physicalMode);
            query.addCriteria(Criteria.where("physicalMode").regex(".*?" + physicalMode + ".*", "i"));
        }
        // pageNo is 1-based, so pageNo 3 with pageSize 20 skips 40 rows and takes 20.
        // PageRequest.of rejects a page index below zero or a size below one, so pageNo 0 or
        // pageSize 0 throws.
        query.with(PageRequest.of((pageNo-1),pageSize));
        List<Sort.Order> orderList = new ArrayList<>();
        // sorts must not be null. The map's iteration order sets the sort priority, and any value
        // other than "ASC" in any case, null included, sorts descending. An empty map gives an
        // unsorted query.
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String,String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC,key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC,key);
            }
            orderList.add(order);
        }
        query.with(Sort.by(orderList));
        return this.getMongoTemplate().find(query, RougeAP.class);
    }

    @Override
    public long countRougeAP(List<String> deviceIds, String mac, String ssidName, String physicalMode) {
        Query query = new Query();
        query.addCriteria(Criteria.where("status").regex("^Rogue$", "i"));
        if(!Utils.isEmpty(mac)){
            mac=Utils.escapeExprSpecialWord(mac);
            query.addCriteria(Criteria.where("mac").regex(".*?" + mac + ".*","i"));
        }
        if(!Utils.isEmpty(ssidName)){
            ssidName=Utils.escapeExprSpecialWord(ssidName);
            query.addCriteria(Criteria.where("ssid").regex(".*?" + ssidName + ".*", "i"));
        }
        if(!Utils.isEmpty(physicalMode)){
            physicalMode=Utils.escapeExprSpecialWord(physicalMode);
            query.addCriteria(Criteria.where("physicalMode").regex(".*?" + physicalMode + ".*", "i"));
        }
        if(deviceIds!=null){
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        // Counts the whole filtered set, without paging or sorting.
        return this.getMongoTemplate().count(query, RougeAP.class);
    }

    @Override
    public List<RougeAP> selectBySwitch(String switchId) {
        Query query = new Query();
        // The match is an exact equality on deviceId, with no status or other filter, and the
        // results are unsorted.
        query.addCriteria(Criteria.where("deviceId").is(switchId));

        return this.getMongoTemplate().find(query, RougeAP.class);
    }


    @Override
    public List<String> groupRogueAP() {
        List<String> result = new ArrayList<>();
        // With no match stage, every document in the collection is grouped, whatever its status.
        // Grouping on deviceId alone yields one row per distinct value, carried in _id.
        Aggregation agg = Aggregation.newAggregation(Aggregation.group("deviceId"));
        AggregationResults<Map> re = this.getMongoTemplate().aggregate(agg, RougeAP.class, Map.class);
        Iterator<Map> iterator = re.iterator();
        while (iterator.hasNext()) {
            result.add(iterator.next().get("_id").toString());
        }
        return result;
    }

    @Override
    public List<RougeAP> selectRougeAP(String deviceId, String mac, String ssidName, String physicalMode, Map<String, String> sorts) {
        Query query = new Query();
        if(!Utils.isEmpty(mac)){
            mac=Utils.escapeExprSpecialWord(mac);
            query.addCriteria(Criteria.where("mac").regex(".*?" + mac + ".*","i"));
        }
        if(!Utils.isEmpty(deviceId)){
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if(!Utils.isEmpty(ssidName)){
            ssidName=Utils.escapeExprSpecialWord(ssidName);
            query.addCriteria(Criteria.where("ssid").regex(".*?" + ssidName + ".*", "i"));
        }
        if(!Utils.isEmpty(physicalMode)){
            physicalMode=Utils.escapeExprSpecialWord(physicalMode);
            query.addCriteria(Criteria.where("physicalMode").regex(".*?" + physicalMode + ".*", "i"));
        }
        List<Sort.Order> orderList = new ArrayList<>();
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String,String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC,key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC,key);
            }
            orderList.add(order);
        }
        query.with(Sort.by(orderList));
        return this.getMongoTemplate().find(query, RougeAP.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Deletes rows whose deviceId starts with "000000-" and ends with "-000000", ignoring
        // case.
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, RougeAP.class);
    }
}
