/*
 * Reads and updates User documents in MongoDB through the template and update helpers of
 * DViewPersistenceMongoDB. Users are soft-deleted: deleteAllByIds sets isDelete, and most lookups
 * start from a criterion that excludes such users, though the field-projection, migration and
 * by-id name lookups do not. Search methods add a criterion only for arguments that are present,
 * so a null or empty argument leaves that dimension unconstrained. Paged lists and their count
 * methods build the same filters (selectUserInfos with selectCount, queryUsersByNetworkIds with
 * queryUsersByNetworkIdsCount), so a change to one must be copied to the other or totals stop
 * matching pages. Access is matched at three nested privilege levels: privilege.id,
 * privilege.children.id and privilege.children.children.
 */
package com.drarano.dview8.database.repository.user.mongodb;

import com.drarano.dview8.common.model.user.User;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.user.UserInfoPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * Description 用户
 */
@Component
public class UserInfoMongoDB extends DViewPersistenceMongoDB<User, String> implements UserInfoPersistence {
    
    @Override
    public void update(String id, Map<String, Object> update) {
        // Delegates to the base class's id-based update with the given field map, discarding
        // whatever it returns.
        super.updateById(id, update);
    }
    
    @Override
    public User selectUserInfoByOpenID(String openID, String openIDUserId) {
        // The ne(true) test also matches documents with no isDelete field, so users saved without
        // the flag count as live. If both arguments are null, the first live user found is
        // returned.
        Query query = new Query(Criteria.where("isDelete").ne(true));
        if (openID != null) {
            query.addCriteria(Criteria.where("openIDUrl").is(openID));
        }
        if (openIDUserId != null) {
            query.addCriteria(Criteria.where("openIDUserId").is(openIDUserId));
        }
        return getMongoTemplate().findOne(query, User.class);
    }
    
    @Override
    public void updateOpenIDById(String userId, String openID, String openIDUserId) {
        // Only the first document with this _id is changed; both fields are set even when the new
        // values are null.
        Query query = new Query(Criteria.where("_id").is(userId));
        Update update = new Update();
        update.set("openIDUrl", openID);
        update.set("openIDUserId", openIDUserId);
        super.updateFirst(query, update, User.class);
    }
    
    
    
    @Override
    public List<User> selectAllByEmail(String email) {
        Query query = new Query(Criteria.where("isDelete").ne(true));
        query.addCriteria(Criteria.where("email").regex("^" + super.escapeSpecialWord(email) + "$", "i"));
        return getMongoTemplate().find(query, User.class);
    }
    
    @Override
    public List<User> selectAllByUserName(String userName) {
        Query query = new Query(Criteria.where("isDelete").ne(true));
        query.addCriteria(Criteria.where("userName").regex("^" + super.escapeSpecialWord(userName) + "$", "i"));
        return getMongoTemplate().find(query, User.class);
    }
    
    
    @Override
    public User selectUserInfoByUserNameOrEmail(String user, Integer type) {
        // One value is tested against both userName and email through $or, each as an anchored
        // case-insensitive match; type narrows it further only when given, and findOne returns the
        // first match.
        Query query = new Query(Criteria.where("isDelete").ne(true));
        Criteria criteria = new Criteria();
        criteria.orOperator(Criteria.where("userName").regex("^" + super.escapeSpecialWord(user) + "$", "i"),
                Criteria.where("email").regex("^" + super.escapeSpecialWord(user) + "$", "i"));
        query.addCriteria(criteria);
        if (type != null) {
            query.addCriteria(Criteria.where("type").is(type));
        }
        return super.getMongoTemplate().findOne(query, User.class);
    }
    
    @Override
    public List<User> selectUserInfos(String orgId, Integer type, String userName, String nickname, String authorityId,
            String email, Integer status, List<String> roleIds, Integer pageNo, Integer pageSize,
            Map<String, String> sorts) {
        // Text filters use an unanchored pattern, so they match the value anywhere in the field,
        // case-insensitively; "ann" finds "Joanna".
        Query query = new Query(Criteria.where("isDelete").ne(true));
        if (type != null) {
            query.addCriteria(Criteria.where("type").is(type));
        }
        if (!Utils.isEmpty(userName)) {
            query.addCriteria(
                    Criteria.where("userName").regex(".*?" + super.escapeSpecialWord(userName) + ".*", "i"));
        }
        if (!Utils.isEmpty(nickname)) {
            query.addCriteria(
                    Criteria.where("nickname").regex(".*?" + super.escapeSpecialWord(nickname) + ".*", "i"));
        }
        if (!Utils.isEmpty(email)) {
            query.addCriteria(Criteria.where("email").regex(".*?" + super.escapeSpecialWord(email) + ".*", "i"));
        }
        if (status != null) {
            query.addCriteria(Criteria.where("status").is(status));
        }
        
        // An empty roleIds list is still added as $in with no values and so matches no users; only
        // null skips the role filter.
        if (roleIds != null) {
            query.addCriteria(Criteria.where("privilege.roleId").in(roleIds));
        }
        if (orgId != null) {
            query.addCriteria(Criteria.where("privilege.id").is(orgId));
        }
        
        // The authority id may sit at any of the three privilege levels, so the three tests are
        // joined by $or and a match at any depth is enough.
        if (authorityId != null) {
            Criteria criteria = new Criteria();
            query.addCriteria(criteria.orOperator(Criteria.where("privilege.id").is(authorityId),
                    Criteria.where("privilege.children.id").is(authorityId),
                    Criteria.where("privilege.children.children.id").is(authorityId)));
        }
        
        // pageNo is one-based, so it is converted to Spring's zero-based page index: pageNo 3 with
        // pageSize 20 skips 40 documents and returns the next 20. pageNo and pageSize must be
        // non-null, and PageRequest rejects a page below 0 or a size below 1.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        List<Sort.Order> orderList = new ArrayList<Sort.Order>();
        // sorts must be non-null; its entries become sort keys in the map's iteration order, so
        // pass an ordered map when precedence matters.
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Only a value equal to "ASC" ignoring case sorts ascending; anything else, including
            // null or "asc ", sorts descending. For example {createTime: desc, userName: asc}
            // sorts newest first, then by name.
            if ("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC, key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC, key);
            }
            orderList.add(order);
        }
        query.with(Sort.by(orderList));
        return getMongoTemplate().find(query, User.class);
    }
    
    /**
     * Builds the same filters as the paged selectUserInfos but with no paging or sort, so the
     * count is the total across all pages.
     */
    @Override
    public Long selectCount(String orgId, Integer type, String userName, String nickname, String authorityId,
            String email, Integer status, List<String> roleIds) {
        Query query = new Query(Criteria.where("isDelete").ne(true));
        if (type != null) {
            query.addCriteria(Criteria.where("type").is(type));
        }
        if (!Utils.isEmpty(userName)) {
            query.addCriteria(
                    Criteria.where("userName").regex(".*?" + super.escapeSpecialWord(userName) + ".*", "i"));
        }
        if (!Utils.isEmpty(nickname)) {
            query.addCriteria(
                    Criteria.where("nickname").regex(".*?" + super.escapeSpecialWord(nickname) + ".*", "i"));
        }
        if (!Utils.isEmpty(email)) {
            query.addCriteria(Criteria.where("email").regex(".*?" + super.escapeSpecialWord(email) + ".*", "i"));
        }
        if (status != null) {
            query.addCriteria(Criteria.where("status").is(status));
        }
        
        if (roleIds != null) {
            query.addCriteria(Criteria.where("privilege.roleId").in(roleIds));
        }
        if (orgId != null) {
            query.addCriteria(Criteria.where("privilege.id").is(orgId));
        }
        
        if (authorityId != null) {
            Criteria criteria = new Criteria();
            query.addCriteria(criteria.orOperator(Criteria.where("privilege.id").is(authorityId),
                    Criteria.where("privilege.children.id").is(authorityId),
                    Criteria.where("privilege.children.children.id").is(authorityId)));
        }
        return getMongoTemplate().count(query, User.class);
    }
    
    
    /**
     * Same filters as the paged selectUserInfos but returns every match with no paging; the
     * filters are added in a different order, which does not change the result.
     */
    @Override
    public List<User> selectUserInfos(String orgId, Integer type, String userName, String nickname,
            String authorityId, String email, List<String> roleIds, Integer status,
            Map<String, String> sorts) {
        Query query = new Query(Criteria.where("isDelete").ne(true));
        if (type != null) {
            query.addCriteria(Criteria.where("type").is(type));
        }
        if (!Utils.isEmpty(userName)) {
            query.addCriteria(
                    Criteria.where("userName").regex(".*?" + super.escapeSpecialWord(userName) + ".*", "i"));
        }
        if (!Utils.isEmpty(nickname)) {
            query.addCriteria(
                    Criteria.where("nickname").regex(".*?" + super.escapeSpecialWord(nickname) + ".*", "i"));
        }
        if (!Utils.isEmpty(email)) {
            query.addCriteria(Criteria.where("email").regex(".*?" + super.escapeSpecialWord(email) + ".*", "i"));
        }
        
        if (roleIds != null) {
            query.addCriteria(Criteria.where("privilege.roleId").in(roleIds));
        }
        
        if (status != null) {
            query.addCriteria(Criteria.where("status").is(status));
        }
        
        if (orgId != null) {
            query.addCriteria(Criteria.where("privilege.id").is(orgId));
        }
        
        if (authorityId != null) {
            Criteria criteria = new Criteria();
            query.addCriteria(criteria.orOperator(Criteria.where("privilege.id").is(authorityId),
                    Criteria.where("privilege.children.id").is(authorityId),
                    Criteria.where("privilege.children.children.id").is(authorityId)));
        }
        
        List<Sort.Order> orderList = new ArrayList<Sort.Order>();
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
        return getMongoTemplate().find(query, User.class);
    }
    
    @Override
    public List<User> selectBySiteId(String siteId) {
        // If siteId is null, no site filter is added and every live user is returned.
        Query query = new Query(Criteria.where("isDelete").ne(true));
        if (siteId != null) {
            query.addCriteria(Criteria.where("privilege.children.id").is(siteId));
        }
        List<User> userInfos = getMongoTemplate().find(query, User.class); 
        return userInfos;
    }
    
    @Override
    public List<String> selectByNetworkId(String networkId, Boolean isWrite) {
        Query query = new Query(Criteria.where("isDelete").ne(true));
        // elemMatch makes one network entry carry both the id and isWrite true; the plain dotted
        // paths used below could be satisfied by two different entries, one with the id and
        // another with write access.
        if (networkId != null && isWrite != null && isWrite) {
            query.addCriteria(Criteria
                    .where("privilege.children.children").elemMatch(Criteria.where("isWrite")
                            .is(true).andOperator(Criteria.where("id").is(networkId))));
        }else if (networkId != null) {
            // Without write access requested, any network entry with this id is enough.
            query.addCriteria(Criteria.where("privilege.children.children.id").is(networkId));
        } else if (isWrite != null && isWrite) {
            // With no network id, this keeps users who have write access on at least one network;
            // if neither argument narrows it, all live users are returned.
            query.addCriteria(Criteria.where("privilege.children.children.isWrite").is(isWrite));
        }
        List<User> userInfos = getMongoTemplate().find(query, User.class); 
        List<String> userIds = new ArrayList<String>();
        // Only the user id of each match is kept, in the order the query returned them.
        for (User userInfo : userInfos) {
            userIds.add(userInfo.getUserId());
        }
        return userIds;
    }
    
    @Override
    public List<User> selectUserInfoByRoleIds(String orgId, List<String> roleIds, String... fields) {
        Query query = new Query(Criteria.where("isDelete").ne(true));
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        if (roleIds != null) {
            query.addCriteria(Criteria.where("privilege.roleId").in(roleIds));
        }
        if (orgId != null) {
            query.addCriteria(Criteria.where("privilege.id").is(orgId));
        }
        return getMongoTemplate().find(query, User.class); 
    }
    
    @Override
    public Boolean checkSiteId(String siteId) {
        Query query = new Query(Criteria.where("isDelete").ne(true));
        if (siteId != null) {
            query.addCriteria(Criteria.where("privilege.children.id").is(siteId));
        }
        long count = getMongoTemplate().count(query, User.class);
        return count > 0;
    }
    
    @Override
    public List<String> selectUserIdByRoleId(String roleId) {
        List<String> rs = new ArrayList<>();
        // Role and live-status tests are joined into one match stage, because this aggregation
        // does not start from the usual isDelete query.
        Criteria criteria = Criteria.where("privilege.roleId").is(roleId).andOperator(Criteria.where("isDelete").ne(true));
        Aggregation aggregation1 = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.project("_id"));
        // The collection is named explicitly because an aggregation is given no entity class; the
        // projection keeps only _id, which is turned into a string for each result.
        AggregationResults<Map> outputTypeCount1 = getMongoTemplate().aggregate(aggregation1, "DView8_User", Map.class);
        Iterator<Map> iterator = outputTypeCount1.iterator();
        while (iterator.hasNext()) {
            Map<String, Object> obj = iterator.next();
            rs.add(obj.get("_id").toString());
        }
        return rs;
    }
    
    @Override
    public List<User> queryUsersByNetworkIds(String orgId, String authorityId, Integer status, String userName,
            String email, String roleId, List<String> roleIds, List<String> networkIds, Integer pageNo, Integer pageSize,
            Map<String, String> sorts) {
        Query query = new Query(Criteria.where("isDelete").ne(true));
        if (status != null) {
            query.addCriteria(Criteria.where("status").is(status));
        }
        if (!Utils.isEmpty(userName)) {
            query.addCriteria(
                    Criteria.where("userName").regex(".*?" + super.escapeSpecialWord(userName) + ".*", "i"));
        }
        if (!Utils.isEmpty(email)) {
            query.addCriteria(Criteria.where("email").regex(".*?" + super.escapeSpecialWord(email) + ".*", "i"));
        }
        
        // A non-empty roleId takes precedence and roleIds is then ignored; roleIds applies only
        // when roleId is empty.
        if (!Utils.isEmpty(roleId)) {
            query.addCriteria(Criteria.where("privilege.roleId").is(roleId));
        } else if (roleIds != null) {
            query.addCriteria(Criteria.where("privilege.roleId").in(roleIds));
        }
        if (orgId != null) {
            query.addCriteria(Criteria.where("privilege.id").is(orgId));
        }
        
        // $all requires a user to hold every listed network id somewhere in the network level;
        // with ids A and B, a user holding only A is excluded.
        if (!Utils.isEmpty(networkIds)) {
            query.addCriteria(Criteria.where("privilege.children.children.id").all(networkIds));
        }
        
        // Here the authority id is matched only at the first two privilege levels, not the network
        // level used by selectUserInfos.
        if (authorityId != null) {
            Criteria criteria = new Criteria();
            query.addCriteria(criteria.orOperator(Criteria.where("privilege.id").is(authorityId),
                    Criteria.where("privilege.children.id").is(authorityId)));
        }
        // Same one-based paging and sort handling as selectUserInfos, with the same non-null
        // requirements on pageNo, pageSize and sorts.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        List<Sort.Order> orderList = new ArrayList<Sort.Order>();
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
        return getMongoTemplate().find(query, User.class);
    }
    
    /**
     * Builds the same filters as queryUsersByNetworkIds without paging, giving the total across
     * all its pages.
     */
    @Override
    public Long queryUsersByNetworkIdsCount(String orgId, String authorityId, Integer status, String userName,
            String email, String roleId, List<String> roleIds, List<String> networkIds) {
        Query query = new Query(Criteria.where("isDelete").ne(true));
        if (status != null) {
            query.addCriteria(Criteria.where("status").is(status));
        }
        if (!Utils.isEmpty(userName)) {
            query.addCriteria(
                    Criteria.where("userName").regex(".*?" + super.escapeSpecialWord(userName) + ".*", "i"));
        }
        if (!Utils.isEmpty(email)) {
            query.addCriteria(Criteria.where("email").regex(".*?" + super.escapeSpecialWord(email) + ".*", "i"));
        }
        if (!Utils.isEmpty(roleId)) {
            query.addCriteria(Criteria.where("privilege.roleId").is(roleId));
        } else if (roleIds != null) {
            query.addCriteria(Criteria.where("privilege.roleId").in(roleIds));
        }
        if (orgId != null) {
            query.addCriteria(Criteria.where("privilege.id").is(orgId));
        }
        
        if (!Utils.isEmpty(networkIds)) {
            query.addCriteria(Criteria.where("privilege.children.children.id").all(networkIds));
        }
        
        if (authorityId != null) {
            Criteria criteria = new Criteria();
            query.addCriteria(criteria.orOperator(Criteria.where("privilege.id").is(authorityId),
                    Criteria.where("privilege.children.id").is(authorityId)));
        }
        return getMongoTemplate().count(query, User.class);
    }
    
    
    @Override
    public void deleteAllByIds(List<String> ids) {
        // Marks every listed user as deleted instead of removing the documents, so the isDelete
        // filters elsewhere hide them while the data remains.
        Query query = new Query(Criteria.where("_id").in(ids));
        Update update = new Update();
        update.set("isDelete", true);
        super.updateMulti(query, update, User.class);
    }
    
    @Override
    public User selectUserByUserName(String orgId, Integer type, String userName) {
        // Unlike findUserInfoByUserNameOrEmail, an empty userName here adds no name filter, so the
        // first live user of the org and type would be returned.
        Query query = new Query(Criteria.where("isDelete").ne(true));
        if (!Utils.isEmpty(orgId)) {
            query.addCriteria(Criteria.where("privilege.id").is(orgId));
        }
        if (type != null) {
            query.addCriteria(Criteria.where("type").is(type));
        }
        if (!Utils.isEmpty(userName)) {
            query.addCriteria(Criteria.where("userName").regex( "^" + super.escapeSpecialWord(userName) + "$", "i"));
        }
        return getMongoTemplate().findOne(query, User.class);
    }
    
    @Override
    public Boolean selectByADIds(List<String> ids) {
        Query query = new Query(Criteria.where("isDelete").ne(true));
        // With an empty or null id list no adId filter is added, so the result is true whenever
        // any live user exists.
        if (!Utils.isEmpty(ids)) {
            query.addCriteria(Criteria.where("adId").in(ids));
        }
        User user = getMongoTemplate().findOne(query, User.class);
        return user != null;
    }
    
    @Override
    public String selectNameById(String id) {
        List<String> fields = new ArrayList<>();
        fields.add("userName");
        // This lookup does not check isDelete, so deleted users still resolve to their name; an
        // unknown id gives the empty string rather than null.
        Query query = new Query(Criteria.where("_id").is(id));
        User user = getMongoTemplate().findOne(query, User.class);
        if (user != null) {
            return user.getUserName();
        }
        return "";
    }
    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Documents whose _id matches this pattern are removed outright, whether or not they are
        // soft-deleted.
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, User.class);
    }
    @Override
    public User queryUserByUsername(String creator, String... fileds) {
        // Matches the name exactly but case-insensitively, without the isDelete filter, so a
        // deleted user with this name can be returned.
        Query query = new Query();
        query.addCriteria(Criteria.where("userName").regex("^" + super.escapeSpecialWord(creator) + "$", "i"));
        if (fileds != null) {
            for (int i = 0; i < fileds.length; i++) {
                String filed = fileds[i];
                if (!Utils.isEmpty(filed)) {
                    query.fields().include(filed);
                }
            }
        }
        return getMongoTemplate().findOne(query, User.class);
    }
    
    @Override
    public List<User> queryUserInfoParamsByIds(List<String> userIds, String... fields) {        
        Query query = new Query();
        // Matches on the userId field, not _id; an empty or null list adds no filter and returns
        // every user, deleted ones included.
        if(!Utils.isEmpty(userIds)) {
            query.addCriteria(Criteria.where("userId").in(userIds));
        }
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                String filed = fields[i];
                if (!Utils.isEmpty(filed)) {
                    query.fields().include(filed);
                }
            }
        }
        return getMongoTemplate().find(query, User.class);
    }
    
    @Override
    public List<User> selectAll(String... fileds) {
        // Returns every user document, including soft-deleted ones, limited to the named fields
        // when any are given.
        Query query = new Query();
        if (fileds != null) {
            for (int i = 0; i < fileds.length; i++) {
                String filed = fileds[i];
                if (!Utils.isEmpty(filed)) {
                    query.fields().include(filed);
                }
            }
        }
        return getMongoTemplate().find(query, User.class);
    }
    
    @Override
    public List<User> queryLongUserInfo(String orgId, List<String> roleIds, String... fields) {
        // Same role and org filters as selectUserInfoByRoleIds but without the isDelete criterion,
        // so deleted users are included.
        Query query = new Query();
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        if (roleIds != null) {
            query.addCriteria(Criteria.where("privilege.roleId").in(roleIds));
        }
        if (orgId != null) {
            query.addCriteria(Criteria.where("privilege.id").is(orgId));
        }
        return getMongoTemplate().find(query, User.class); 
    }
    
    @Override
    public User queryUserByUsername2(String creator, String... fileds) {
        Query query = new Query();
        // Unlike queryUserByUsername, this is a plain equality test, so the name must match in
        // case and is used without escapeSpecialWord.
        query.addCriteria(Criteria.where("userName").is(creator));
        if (fileds != null) {
            for (int i = 0; i < fileds.length; i++) {
                String filed = fileds[i];
                if (!Utils.isEmpty(filed)) {
                    query.fields().include(filed);
                }
            }
        }
        return getMongoTemplate().findOne(query, User.class);
    }
}
