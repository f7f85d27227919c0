/*
 * Implements SnmpCreditPersistence over MongoDB for Credit documents. Single-record and batch
 * operations delegate to DViewPersistenceMongoDB helpers, and the rest build Criteria queries on
 * the inherited MongoTemplate. queryCreditByPage and countCredit apply the same optional filters,
 * so a page and its total count agree. Both widen a user filter to also take credits whose userId
 * is PublicID. A change to one filter set has to be copied to the other.
 */
package com.drarano.dview8.database.repository.credit.mongodb;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.credit.Credit;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.credit.SnmpCreditPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SnmpCreditMongoDB extends DViewPersistenceMongoDB<Credit, String> implements SnmpCreditPersistence {

    @Override
    public void insertSnmpCredits(List<Credit> snmpCredits) {
        super.batchInsert(snmpCredits);
    }

    @Override
    public Credit selectSnmpCreditById(String creditId) {
        return super.selectById(creditId);
    }

    @Override
    public List<Credit> selectAll() {

        Query query = new Query();
        // Returns every credit with no filter, most recently updated first.
        query.with(Sort.by(new Sort.Order(Sort.Direction.DESC, "updateTime")));
        return getMongoTemplate().find(query, Credit.class);
    }

    @Override
    public void deleteSnmpCreditById(String id) {
        super.deleteById(id);
    }

    @Override
    public void updateSnmpCredit(Credit credit) {
        // bean2Map turns the credit into a field map, and the update targets the record whose id
        // equals credit.getCreditId().
        Map<String, Object> updateFields = super.bean2Map(credit);
        super.updateById(credit.getCreditId(), updateFields);
    }

    @Override
    public void deleteSnmpCredits(List<String> ids) {
        super.deleteAll(ids);
    }

    @Override
    public Credit selectSnmpCreditByName(String name) {
        Query query = new Query(Criteria.where("name").is(name));
        // findOne gives the first match, or null when no credit has this name; selectAllByname
        // returns all of them when names repeat.
        Credit credit = getMongoTemplate().findOne(query, Credit.class);
        return credit;
    }

    @Override
    public List<Credit> selectAllByname(String name) {
        Query query = new Query(Criteria.where("name").is(name));
        return getMongoTemplate().find(query, Credit.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Uses the same _id pattern as the other migration cleanups: ids that start with 000000-
        // and end with -000000.
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query, Credit.class);
    }

    @Override
    public List<Credit> queryCreditByPage(String userId, String name, String authenticationType,
                                                          String description, Boolean shard, Integer pageNo, Integer pageSize,
                                                          Map<String, String> sorts) {
        Query query = new Query();
        if (!Utils.isEmpty(name)) {
            // The term goes through escapeSpecialWord and is wrapped in wildcards, so it matches
            // as a substring anywhere in the name, ignoring case.
            query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(name) + ".*", "i"));
        }
        if (!Utils.isEmpty(userId)) {
            // A user gets its own credits and those with userId PublicID; an empty userId applies
            // no owner filter.
            List<String> userIds = Lists.newArrayList();
            userIds.add(userId);
            userIds.add("PublicID");
            query.addCriteria(Criteria.where("userId").in(userIds));
        }
        if (!Utils.isEmpty(description)) {
            query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(description) + ".*", "i"));
        }
        if (!Utils.isEmpty(authenticationType)) {
            query.addCriteria(Criteria.where("authenticationType").regex(".*?" + escapeSpecialWord(authenticationType) + ".*", "i"));
        }
        // A null shard accepts either value; otherwise the Boolean is matched exactly.
        if (shard != null) {
            query.addCriteria(Criteria.where("shard").is(shard));
        }

        // pageNo counts from 1 while PageRequest counts from 0, so pageNo 3 with pageSize 20 skips
        // 40 documents. A null pageNo or pageSize fails on unboxing, and PageRequest rejects a
        // pageNo or pageSize below 1.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        if (!Utils.isEmpty(sorts)) {
            List<Sort.Order> orderList = new ArrayList<>();
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Only ASC, in any case, sorts ascending; every other value, null included, sorts
                // descending.
                if ("ASC".equalsIgnoreCase(value)) {
                    order = new Sort.Order(Sort.Direction.ASC, key);
                } else {
                    order = new Sort.Order(Sort.Direction.DESC, key);
                }
                // Orders are added in map iteration order, which sets sort priority, so a sort on
                // several keys needs an ordered map such as LinkedHashMap.
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        } else {
            // When no sort is given, the newest discoveryTime comes first.
            query.with(new Sort(Sort.Direction.DESC, "discoveryTime"));
        }
        return getMongoTemplate().find(query, Credit.class);
    }

    @Override
    public Long countCredit(String userId, String name, String authenticationType, String description, Boolean shard) {
        Query query = new Query();
        if (!Utils.isEmpty(name)) {
            query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(name) + ".*", "i"));
        }
        if (!Utils.isEmpty(userId)) {
            List<String> userIds = Lists.newArrayList();
            userIds.add(userId);
            userIds.add("PublicID");
            query.addCriteria(Criteria.where("userId").in(userIds));
        }
        if (!Utils.isEmpty(description)) {
            query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(description) + ".*", "i"));
        }
        if (!Utils.isEmpty(authenticationType)) {
            query.addCriteria(Criteria.where("authenticationType").regex(".*?" + escapeSpecialWord(authenticationType) + ".*", "i"));
        }
        if (shard != null) {
            query.addCriteria(Criteria.where("shard").is(shard));
        }
        // Counts with the same filters but with no paging or sort, which gives the total behind
        // queryCreditByPage.
        return getMongoTemplate().count(query, Credit.class);
    }

    @Override
    public List<Credit> selectAll(String userId, String... fields) {
        Query query = new Query();
        if (!Utils.isEmpty(userId)) {
            List<String> userIds = Lists.newArrayList();
            userIds.add(userId);
            userIds.add("PublicID");
            query.addCriteria(Criteria.where("userId").in(userIds));
        }
        // Each non-empty field name joins the projection; with no field names, whole documents
        // come back. MongoDB also returns _id unless it is excluded.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query,Credit.class);
    }
}
