/*
 * Stores alarm rule definitions in MongoDB through the generic DViewPersistenceMongoDB base, and
 * looks them up, counts and deletes them by categoryId. update turns the model into a field map
 * and writes it by id. listPage and count read the same categoryIds entry from a condition map, so
 * a page and its total are filtered alike.
 */
package com.drarano.dview8.database.repository.alarm.mongodb;

import com.drarano.dview8.common.model.alarm.AlarmRuleDefine;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.alarm.AlarmRuleDefinePersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class AlarmRuleDefineMongoDB extends DViewPersistenceMongoDB<AlarmRuleDefine, String> implements AlarmRuleDefinePersistence {
    @Override
    public AlarmRuleDefine update(AlarmRuleDefine model) {
        // The model's id selects the document, so it must be set; whichever fields bean2Map puts
        // in the map are the ones written.
        Map<String, Object> updateFields = super.bean2Map(model);

        return super.updateById(model.getId(), updateFields);
    }

    @Override
    public AlarmRuleDefine selectByCategoryId(String categoryId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("categoryId").is(categoryId));

        // findOne gives the first match or null, so only one definition comes back if several
        // share a categoryId.
        return getMongoTemplate().findOne(query, AlarmRuleDefine.class);
    }

    @Override
    public boolean isSupportAlarm(String categoryId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("categoryId").is(categoryId));
        // True when at least one definition has this categoryId.
        return getMongoTemplate().count(query, AlarmRuleDefine.class) > 0 ? true : false;
    }

    @Override
    public List<AlarmRuleDefine> selectByCategoryIds(List<String> categoryIds, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("categoryId").in(categoryIds));
        // Null or empty fields returns whole documents; blank names are skipped.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (Utils.isEmpty(field)) {
                    continue;
                }
                query.fields().include(field);
            }
        }
        return getMongoTemplate().find(query, AlarmRuleDefine.class);
    }

    @Override
    public List<AlarmRuleDefine> listPage(Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts, Map<String, Object> condition) {
        Query query = new Query();
        if (!Utils.isEmpty(condition)) {
            // Only a List under the key categoryIds filters the result; other keys and value types
            // are ignored, and the list elements are passed to $in as given.
            if (condition.get("categoryIds") != null && (condition.get("categoryIds") instanceof List)) {
                query.addCriteria(Criteria.where("categoryId").in(((List<String>) condition.get("categoryIds"))));
            }
        }
        // pageNo is 1-based: pageNo 2 with pageSize 10 skips 10 and returns 10. A pageNo or
        // pageSize below 1 makes PageRequest.of throw IllegalArgumentException.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        if (!Utils.isEmpty(sorts)) {
            List<Sort.Order> orderList = new ArrayList<>();
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            Map.Entry<String, String> entry = null;
            while (it.hasNext()) {
                entry = it.next();
                // Unlike the history search, keys pass through unchanged; only ASC in any case
                // sorts ascending, and LinkedMap order sets sort priority.
                String key = entry.getKey();
                String value = entry.getValue();
                if ("ASC".equalsIgnoreCase(value)) {
                    order = new Sort.Order(Sort.Direction.ASC, key);
                } else {
                    order = new Sort.Order(Sort.Direction.DESC, key);
                }
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        }
        return getMongoTemplate().find(query, AlarmRuleDefine.class);
    }

    @Override
    public long count(Map<String, Object> condition) {
        Query query = new Query();
        if (!Utils.isEmpty(condition)) {
            if (condition.get("categoryIds") != null && (condition.get("categoryIds") instanceof List)) {
                query.addCriteria(Criteria.where("categoryId").in(((List<String>) condition.get("categoryIds"))));
            }
        }
        return getMongoTemplate().count(query, AlarmRuleDefine.class);
    }

    @Override
    public long deleteByCategoryIds(List<String> categoryIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("categoryId").in(categoryIds));
        // Returns how many definitions were deleted; an empty list matches none.
        return getMongoTemplate().remove(query, AlarmRuleDefine.class).getDeletedCount();
    }

    @Override
    public long removeMigrationData() {
        Query query = new Query();
        // Removes definitions whose categoryId starts with 000000- and ends with -000000, ignoring
        // case, and returns the number removed.
        query.addCriteria(Criteria.where("categoryId").regex("^000000-.*?-000000$", "i"));

        return getMongoTemplate().remove(query, AlarmRuleDefine.class).getDeletedCount();
    }


}
