/*
 * Spring component keeping account credentials in MongoDB on top of the shared base persistence
 * class. Lookups, listing and counting build a Criteria query one field at a time, adding a
 * condition only when its argument is non-empty, and run it on the base class's MongoTemplate.
 * Inserts and id-based updates delegate to the base class. Text filters are case-insensitive
 * contains matches on input passed through escapeSpecialWord. The paged list and the count apply
 * the same filters, so a page and its total agree.
 */
package com.drarano.dview8.database.repository.settings.mongodb;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.credit.AccountCredit;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.settings.AccountCreditPersistence;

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
public class AccountCreditMongoDB extends DViewPersistenceMongoDB<AccountCredit, String> implements AccountCreditPersistence {

    @Override
    public String queryAccountCreditByName(String name, String type) {
        // The projection keeps only the filtered fields; MongoDB still returns _id by default, and
        // _id is the only field the caller reads.
        Query query = new Query();
        if (!Utils.isEmpty(name)){
            query.addCriteria(Criteria.where("name").is(name));
            query.fields().include("name");
        }
        if (!Utils.isEmpty(type)) {
            // Telnet and SSH are treated as one family here. Either type, in any case, matches
            // records of type Telnet or SSH, so a name check for a Telnet credential also finds an
            // SSH credential with the same name.
            if ("Telnet".equalsIgnoreCase(type) || "SSH".equalsIgnoreCase(type)){
                List<String> types = Lists.newArrayList();
                types.add("Telnet");
                types.add("SSH");
                query.addCriteria(Criteria.where("type").in(types));
            }else {
                // Any other type is a case-insensitive contains match; for example, "tel" matches
                // "Telnet".
                query.addCriteria(Criteria.where("type").regex(".*?" + super.escapeSpecialWord(type) + ".*", "i"));
            }
            query.fields().include("type");
        }
        AccountCredit accountCredit = getMongoTemplate().findOne(query, AccountCredit.class);
        // No match returns an empty string, not null. If both arguments are empty, the query has
        // no criteria and any record's id can come back.
        if (accountCredit == null){
            return "";
        }
        return accountCredit.getId();
    }

    @Override
    public void addAccountCredit(AccountCredit input) {
        super.insert(input);
    }

    @Override
    public void updateAccountCredits(AccountCredit input) {
        // The whole bean is turned into a field map and written to the record that has the bean's
        // id.
        Map<String, Object> map = super.bean2Map(input);
        super.updateById(input.getId(), map);
    }

    @Override
    public void removeAccountCredits(List<String> accountCreditIds) {
        Query query = new Query();
        // A null or empty id list returns before any remove, so the criteria-less query is never
        // run.
        if (Utils.isEmpty(accountCreditIds)){
            return;
        }
        query.addCriteria(Criteria.where("id").in(accountCreditIds));
        getMongoTemplate().remove(query, AccountCredit.class);
    }

    @Override
    public List<AccountCredit> listAccountCreditsByPage(String name, String type, String domain, Boolean share, String description, String userId, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        Query query = new Query();
        if (!Utils.isEmpty(name)) {
            query.addCriteria(Criteria.where("name").regex(".*?" + super.escapeSpecialWord(name) + ".*", "i"));
        }
        if (!Utils.isEmpty(type)) {
            // Here "all", in any case, means Telnet or SSH records only; any other value is a
            // case-insensitive contains match.
            if ("all".equalsIgnoreCase(type)){
                List<String> types = Lists.newArrayList();
                types.add("Telnet");
                types.add("SSH");
                query.addCriteria(Criteria.where("type").in(types));
            }else {
                query.addCriteria(Criteria.where("type").regex(".*?" + super.escapeSpecialWord(type) + ".*", "i"));
            }
        }
        if (!Utils.isEmpty(domain)) {
            query.addCriteria(Criteria.where("domain").regex(".*?" + super.escapeSpecialWord(domain) + ".*", "i"));
        }
        if (share != null){
            // The share flag is compared with the stored "shard" field; a null share skips this
            // filter.
            query.addCriteria(Criteria.where("shard").is(share));
        }
        if (!Utils.isEmpty(description)) {
            query.addCriteria(Criteria.where("description").regex(".*?" + super.escapeSpecialWord(description) + ".*", "i"));
        }
        if (!Utils.isEmpty(userId)) {
            List<String> userIds = Lists.newArrayList();
            userIds.add(userId);
            userIds.add("PublicID");//如果公共id存在则自带出来
            query.addCriteria(Criteria.where("userId").in(userIds));
        }
        // Paging applies only when pageNo and pageSize are positive. For example, pageNo 2 with
        // pageSize 10 skips 10 and returns up to 10.
        if ((pageNo != null && pageNo > 0) && pageSize != null && pageSize > 0){
            query.with(PageRequest.of(pageNo - 1, pageSize));
        }
        // Each entry maps a field to a direction. "ASC" in any case sorts ascending, and every
        // other value, null included, sorts descending. Entries become sort keys in the map's
        // iteration order, so an insertion-ordered map sets their priority.
        if (sorts != null && sorts.size() > 0){
            List<Sort.Order> orderList = new ArrayList<>();
            Sort.Order order = null;
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if ("ASC".equalsIgnoreCase(value)){
                    order = new Sort.Order(Sort.Direction.ASC, key);
                }else {
                    order = new Sort.Order(Sort.Direction.DESC, key);
                }
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        }else {
            // With no sorts given, the records with the newest updateTime come first.
            query.with(new Sort(Sort.Direction.DESC, "updateTime"));
        }
        return getMongoTemplate().find(query, AccountCredit.class);
    }

    /**
     * Mirrors the filters of listAccountCreditsByPage without paging or sorting, so it yields the
     * total for those pages. Any filter change must be made in both methods.
     */
    @Override
    public long countAccountCredit(String name, String type, String domain, Boolean share, String description, String userId) {
        Query query = new Query();
        if (!Utils.isEmpty(name)) {
            query.addCriteria(Criteria.where("name").regex(".*?" + super.escapeSpecialWord(name) + ".*", "i"));
        }
        if (!Utils.isEmpty(type)) {
            if ("all".equalsIgnoreCase(type)){
                List<String> types = Lists.newArrayList();
                types.add("Telnet");
                types.add("SSH");
                query.addCriteria(Criteria.where("type").in(types));
            }else {
                query.addCriteria(Criteria.where("type").regex(".*?" + super.escapeSpecialWord(type) + ".*", "i"));
            }
        }
        if (!Utils.isEmpty(domain)) {
            query.addCriteria(Criteria.where("domain").regex(".*?" + super.escapeSpecialWord(domain) + ".*", "i"));
        }
        if (share != null){
            query.addCriteria(Criteria.where("shard").is(share));
        }
        if (!Utils.isEmpty(description)) {
            query.addCriteria(Criteria.where("description").regex(".*?" + super.escapeSpecialWord(description) + ".*", "i"));
        }
        if (!Utils.isEmpty(userId)) {
            List<String> userIds = Lists.newArrayList();
            userIds.add(userId);
            userIds.add("PublicID");//如果公共id存在则自带出来
            query.addCriteria(Criteria.where("userId").in(userIds));
        }
        return getMongoTemplate().count(query, AccountCredit.class);
    }

    @Override
    public AccountCredit queryAccountCreditById(String creditId, String type) {
        Query query = new Query();
        // Unlike the list methods, type here is an exact, case-sensitive match. Empty arguments
        // add no condition, so if both are empty, findOne returns an arbitrary record.
        if(!Utils.isEmpty(creditId)) {
            query.addCriteria(Criteria.where("id").is(creditId));
        }
        if (!Utils.isEmpty(type)) {
            query.addCriteria(Criteria.where("type").is(type));
        }
        return getMongoTemplate().findOne(query, AccountCredit.class);
    }

    @Override
    public List<AccountCredit> listAccountCredits(String type, String userId, String... fields) {
        Query query = new Query();
        if(!Utils.isEmpty(type)) {
            query.addCriteria(Criteria.where("type").is(type));
        }
        if(!Utils.isEmpty(userId)) {
            List<String> userIds = Lists.newArrayList();
            userIds.add(userId);
            userIds.add("PublicID");//如果公共id存在则自带出来
            query.addCriteria(Criteria.where("userId").in(userIds));
        }
        // Only non-empty field names become projections; with none, whole documents come back.
        // Type here is an exact match, with no Telnet/SSH grouping.
        if(fields!=null){
            for (int i = 0; i < fields.length; i++) {
                String filed = fields[i];
                if (!Utils.isEmpty(filed)) {
                    query.fields().include(filed);
                }
            }
        }
        return getMongoTemplate().find(query, AccountCredit.class);
    }
}
