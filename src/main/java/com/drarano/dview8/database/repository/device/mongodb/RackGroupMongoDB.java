/*
 * Persists rack groups in MongoDB through full updates by id, renames, deletion, a duplicate-name
 * check and a case-insensitive name search with sorting chosen by the caller. Queries add criteria
 * only for non-empty arguments, so a missing input widens a query rather than rejecting it.
 */
package com.drarano.dview8.database.repository.device.mongodb;

import com.drarano.dview8.common.model.device.RackGroup;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.device.RackGroupPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class RackGroupMongoDB extends DViewPersistenceMongoDB<RackGroup,String> implements RackGroupPersistence {
    @Override
    public void update(RackGroup rackGroup) {
        // The base class converts the group to a field map, which is then applied to the document
        // with the group's id.
        Map<String, Object> update = super.bean2Map(rackGroup);
        super.updateById(rackGroup.getId(),update);
    }

    @Override
    public List<RackGroup> likeByName(String name, Map<String, String> sorts) {
        Query query = new Query();
        if(!Utils.isEmpty(name)){
            // The user text passes through escapeSpecialWord and is then wrapped. With name ab the
            // pattern is .*?ab.* with option i, a substring match in any case.
            query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(name) + ".*", "i"));
        }

        if(sorts != null && sorts.size() > 0){
            List<Sort.Order> orderList = new ArrayList<>();
            Iterator<Map.Entry<String, String>> iterator = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (iterator.hasNext()){
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Any value other than DESC, in any case and including null, sorts ascending.
                // Orders are applied in the map's iteration order.
                if("DESC".equalsIgnoreCase(value)){
                    order = new Sort.Order(Sort.Direction.DESC,key);
                }else{
                    order = new Sort.Order(Sort.Direction.ASC,key);
                }
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        }else{
            // Without sorts, groups come back by name descending.
            query.with(new Sort(Sort.Direction.DESC,"name"));
        }
        return getMongoTemplate().find(query,RackGroup.class);
    }

    @Override
    public void rename(String id,String newName) {
        Query query = new Query();
        Update update = new Update();
        // With an empty id the query matches any group, and updateFirst changes the first one
        // found. With an empty newName the update sets nothing.
        if(!Utils.isEmpty(id)){
            query.addCriteria(Criteria.where("id").is(id));
        }
        if(!Utils.isEmpty(newName)){
            update.set("name",newName);
        }
        super.updateFirst(query,update,RackGroup.class);
    }

    @Override
    public void removeById(String id) {
        super.deleteById(id);
    }

    @Override
    public Boolean isNameExist(String id, String name) {
        Query query = new Query();
        if(!Utils.isEmpty(id)){
            // nin leaves out the group being edited, so keeping a group's own name is not reported
            // as a clash. With no id, every group counts.
            query.addCriteria(Criteria.where("id").nin(id));
        }
        if(!Utils.isEmpty(name)){
            query.addCriteria(Criteria.where("name").is(name));
        }
        RackGroup rackGroup = getMongoTemplate().findOne(query, RackGroup.class);
        if (rackGroup != null) {
            return true;
        }
        return false;
    }

    @Override
    public void removeMigrationData() {
        // migrated records carry ids of the form 000000-...-000000
        Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query,RackGroup.class);
    }

}
