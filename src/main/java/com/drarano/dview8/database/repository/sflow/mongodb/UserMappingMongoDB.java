/*
 * Stores and looks up user-to-MAC mapping records in MongoDB as a Spring component. Reads build a
 * Query from optional filters and pass it to the inherited MongoTemplate: a case-insensitive
 * substring match on userName, exact or regex matches on macAddress, paging and sorting. Writes
 * delegate to the base class's batch insert, select-by-id and update-by-id helpers, with records
 * keyed by userId. Null or empty filters are skipped rather than rejected, so several lookups fall
 * back to matching every record.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.model.sflow.UserMapping;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.UserMappingPersistence;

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
public class UserMappingMongoDB extends DViewPersistenceMongoDB<UserMapping, String> implements UserMappingPersistence {

    @Override
    public Long likeCount(UserMapping userMapping) {
        Query query = new Query();
        // The name goes through escapeSpecialWord and is then wrapped in ".*?" and ".*", giving an
        // unanchored, case-insensitive substring match; a null mapping or empty name counts every
        // record.
        if (userMapping != null && !Utils.isEmpty(userMapping.getUserName())) {
            query.addCriteria(Criteria.where("userName").regex(".*?" + escapeSpecialWord(userMapping.getUserName()) + ".*", "i"));
        }
        return getMongoTemplate().count(query, UserMapping.class);
    }

    @Override
    public void addUserMappings(List<UserMapping> userMappings) {
        super.batchInsert(userMappings);
    }

    @Override
    public UserMapping queryUserMapping(String id) {
        return super.selectById(id);
    }

    @Override
    public UserMapping queryUerMappingByCondition(String mac) {
        Query query = new Query();
        if (!Utils.isEmpty(mac)) {
            // The mac string is an unanchored case-insensitive regex, so a fragment matches any
            // address containing it; an empty mac adds no filter, and findOne gives null when
            // nothing matches.
            query.addCriteria(Criteria.where("macAddress").regex(mac, "i"));
        }
        return getMongoTemplate().findOne(query, UserMapping.class);
    }

    @Override
    public void removeUserMappings(List<String> ids) {
        Query query = new Query();
        // An empty or null ids list removes nothing.
        if (Utils.isEmpty(ids)) {
            return;
        }
        query.addCriteria(Criteria.where("userId").in(ids));
        getMongoTemplate().remove(query, UserMapping.class);
    }

    @Override
    public void updateUserMappings(List<UserMapping> inputs) {
        // inputs must be non-null; each element becomes one update keyed by its userId, with the
        // fields produced by bean2Map.
        for (UserMapping userMapping : inputs) {
            Map<String, Object> updateFields = super.bean2Map(userMapping);
            super.updateById(userMapping.getUserId(), updateFields);
        }
    }

    @Override
    public List<UserMapping> queryUserMappingByPage(UserMapping userMapping, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        Query query = new Query();
        if (userMapping != null && !Utils.isEmpty(userMapping.getUserName())) {
            query.addCriteria(Criteria.where("userName").regex(".*?" + escapeSpecialWord(userMapping.getUserName()) + ".*", "i"));
        }
        // pageNo is one-based and becomes PageRequest's zero-based index, so pageNo 3 with
        // pageSize 20 skips 40 records and returns up to 20; paging applies only when both are
        // positive.
        if (pageNo != null && pageNo > 0 && pageSize != null && pageSize > 0) {
            query.with(PageRequest.of(pageNo - 1, pageSize));
        }
        if (sorts != null && sorts.size() > 0) {
            List<Sort.Order> orderList = new ArrayList<Sort.Order>();
            // Sort priority follows the map's iteration order; "ASC" in any case sorts ascending,
            // and any other value, including null, sorts descending.
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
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
        } else {
            // With no sorts given, the newest createTime comes first.
            query.with(new Sort(Sort.Direction.DESC, "createTime"));
        }
        List<UserMapping> list = getMongoTemplate().find(query, UserMapping.class);
        return list;
    }

    @Override
    public List<UserMapping> queryAllUserMappings() {
        return getMongoTemplate().findAll(UserMapping.class);
    }

    @Override
    public UserMapping queryUerMappingByName(String userName) {
        Query query = new Query();
        // This is an exact, case-sensitive match; an empty name adds no filter, so the first
        // record found is returned.
        if (!Utils.isEmpty(userName)) {
            query.addCriteria(Criteria.where("userName").is(userName));
        }
        return getMongoTemplate().findOne(query, UserMapping.class);
    }

    @Override
    public List<UserMapping> queryUserMappingByFields(Set<String> macList, String[] fields) {
        Query query = new Query();
        if (!Utils.isEmpty(macList)) {
            query.addCriteria(Criteria.where("macAddress").in(macList));
        }
        // Only non-empty field names are projected, and MongoDB still returns _id by default; a
        // null array returns full documents.
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                String filed = fields[i];
                if (!Utils.isEmpty(filed)) {
                    query.fields().include(filed);
                }
            }
        }
        return getMongoTemplate().find(query, UserMapping.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Matches userIds that start with "000000-" and end with "-000000", compared
        // case-insensitively.
        query.addCriteria(Criteria.where("userId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, UserMapping.class);
    }
}
