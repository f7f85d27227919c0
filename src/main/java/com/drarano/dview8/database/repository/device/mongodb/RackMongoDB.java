/*
 * Persists racks in MongoDB and answers questions about the devices mounted in them through each
 * rack's items list, whose entries carry a deviceId and may carry a stackId. Lookups by group
 * return racks sorted by index, or just their ids. Lookups by device match on items.deviceId.
 * Deletes cover id lists and migrated records. deleteInvalidDeviceStackIds pulls stale stack
 * entries out of items, and the two device-id collectors walk items in Java after fetching only
 * the fields they read.
 */
package com.drarano.dview8.database.repository.device.mongodb;

import com.drarano.dview8.common.model.device.Rack;
import com.drarano.dview8.common.model.device.RackItem;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.device.RackPersistence;
import com.mongodb.BasicDBObject;
import com.mongodb.client.result.UpdateResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.BasicQuery;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Field;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class RackMongoDB extends DViewPersistenceMongoDB<Rack, String> implements RackPersistence {
    @Override
    public void update(Rack rack) {
        String id = rack.getId();
        // The base class maps the rack to fields and writes them to the document with this id.
        Map<String, Object> update = super.bean2Map(rack);
        super.updateById(id,update);
    }

    @Override
    public List<String> selectDeviceIdsByGroupId(String groupId) {
        BasicDBObject queryFileds = new BasicDBObject();
        queryFileds.put("groupId",groupId);
        BasicDBObject fieldsObject = new BasicDBObject();
        fieldsObject.put("items", 1);
        // The projection returns only items plus _id, so other fields of the mapped racks stay
        // unpopulated. A null groupId becomes a match on null.
        Query query = new BasicQuery(queryFileds.toJson(), fieldsObject.toJson());
        List<Rack> racks = getMongoTemplate().find(query,Rack.class);
        List<String> deviceIds = new ArrayList<>();
        // Ids are collected in rack order and then item order. Empty ids are skipped, but
        // duplicates are kept when a device sits in several racks.
        if(!Utils.isEmpty(racks)){
            for(Rack rack:racks){
                if(!Utils.isEmpty(rack.getItems())){
                    for(RackItem item:rack.getItems()){
                        if(!Utils.isEmpty(item.getDeviceId())){
                            deviceIds.add(item.getDeviceId());
                        }
                    }
                }
            }

        }
        return deviceIds;
    }

    @Override
    public List<Rack> selectByGroupId(String groupId) {
        Query query = new Query();
        if(!Utils.isEmpty(groupId)){
            query.addCriteria(Criteria.where("groupId").is(groupId));
        }
        // Racks come back by index ascending. With no group id, every rack is returned in that
        // order.
        query.with(Sort.by(new Sort.Order(Sort.Direction.ASC,"index")));
        return getMongoTemplate().find(query,Rack.class);
    }

    @Override
    public List<Rack> selectByDeviceId(String deviceId) {
        Query query = new Query();
        if(!Utils.isEmpty(deviceId)){
            query.addCriteria(Criteria.where("items.deviceId").is(deviceId));
        }
        return getMongoTemplate().find(query,Rack.class);
    }

    @Override
    public List<String> seleteRackIdsByGroupId(String groupId) {
        Criteria criteria = new Criteria();
        if(!Utils.isEmpty(groupId)){
            // in with a single value acts as equality. Without a groupId, the empty Criteria
            // matches every rack.
            criteria = Criteria.where("groupId").in(groupId);
        }
        Aggregation aggregation = Aggregation.newAggregation(new AggregationOperation[]{
                Aggregation.match(criteria),
                Aggregation.project("_id")
        });
        List<String> ids = new ArrayList<>();
        // The aggregation names the DView8_Rack collection directly and reads _id from raw maps,
        // turning each one into text with toString.
        AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, "DView8_Rack", Map.class);
        List<Map> listMap = results.getMappedResults();
        if(listMap != null){
            for(Map map : listMap){
                ids.add(map.get("_id").toString());
            }
        }
        return ids;
    }

    @Override
    public void deleteByIds(List<String> ids) {
        // Empty lists are skipped, so deleteAll is never called without ids.
        if(!Utils.isEmpty(ids)){
            super.deleteAll(ids);
        }
    }

    @Override
    public List<Rack> isNameExist(String rackId,String groupId, String name) {
        // Every supplied argument is combined, so a rackId narrows the match to that one rack.
        // Results carry only id and height, and an empty list means no match.
        Query query = new Query();
        if(!Utils.isEmpty(rackId)){
            query.addCriteria(Criteria.where("id").is(rackId));
        }
        if(!Utils.isEmpty(name)){
            query.addCriteria(Criteria.where("name").is(name));
        }
        if(!Utils.isEmpty(groupId)){
            query.addCriteria(Criteria.where("groupId").is(groupId));
        }
        String[] fields = {"id", "height"};
        if(null != fields && fields.length > 0){
            for(String field : fields){
                if(!Utils.isEmpty(field)){
                    query.fields().include(field);
                }
            }
        }

        List<Rack> racks = getMongoTemplate().find(query, Rack.class);
        return racks;
    }

    @Override
    public void batchUpdateRack(List<Rack> rackList) {
        super.batchUpdateById(rackList);
    }

    @Override
    public List<Rack> selectByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        if(!Utils.isEmpty(deviceIds)){
            // A null or empty list adds no filter, so every rack is returned.
            query.addCriteria(Criteria.where("items.deviceId").in(deviceIds));
        }
        return getMongoTemplate().find(query,Rack.class);

    }

    @Override
    public void removeMigrationData() {
        // migrated records carry ids of the form 000000-...-000000
        Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query,Rack.class);
    }


    @Override
    public void adds (List<Rack> racks){
        super.batchInsert(racks);
    }

    @Override
    public long deleteInvalidDeviceStackIds(String deviceId,List<Integer> validStackIds) {
        // Only racks holding this device are touched. Inside each one, $pull removes the items
        // matching both deviceId and a stackId that exists, is not null and is not in
        // validStackIds. With validStackIds [1,2], an item {d, stackId 3} goes, while {d, 1},
        // items of d with no stackId and other devices' items stay.
        Query query = Query.query(Criteria.where("items.deviceId").is(deviceId));
        // pull items of this device whose stackId is set but not among the valid ones
        BasicDBObject s = new BasicDBObject();
        s.put("stackId",
                new BasicDBObject("$exists", true).append("$ne", null).append("$nin",validStackIds)
        );
        s.put("deviceId",deviceId);
        Update update = new Update();
        update.pull("items", s);
        UpdateResult updateResult = super.updateMulti(query, update, Rack.class);
        // getModifiedCount counts racks changed, not items pulled, so two stale items in one rack
        // give 1.
        long cnt = updateResult.getModifiedCount();
        return cnt;
    }

    @Override
    public List<String> queryAllDeviceIds() {
        List<String> deviceIds = new ArrayList<>();
        Query query = new Query();
        Field fields = query.fields();
        // Only items.deviceId is fetched, so each RackItem has just its deviceId populated.
        fields.include("items.deviceId");
        List<Rack> racks = getMongoTemplate().find(query,Rack.class);
        if(!Utils.isEmpty(racks)){
            for (Rack rack : racks) {
                if (rack == null) {
                    continue;
                }
                if (!Utils.isEmpty(rack.getItems())) {
                    List<RackItem> rackItems = rack.getItems();
                    for (RackItem item : rackItems) {
                        // The contains check keeps the list free of duplicates at linear cost per
                        // item. A null deviceId can still be added once.
                        if (item != null && !deviceIds.contains(item.getDeviceId())) {
                            deviceIds.add(item.getDeviceId());
                        }
                    }
                }
            }
        }
        return deviceIds;
    }
}
