/*
 * Stores and looks up user records in MongoDB, mostly by passing calls straight to the generic
 * persistence methods of the base class, whose entity type is UserExpand keyed by a String id. The
 * custom methods build Spring Data queries by hand: a lookup by token, targeted field updates on
 * one user matched by _id, and a regex removal of migration records.
 */
package com.drarano.dview8.database.repository.user.mongodb;

import com.drarano.dview8.common.model.user.UserExpand;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.user.UserPersistence;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class UserMongoDB extends DViewPersistenceMongoDB<UserExpand, String> implements UserPersistence {

    @Override
    public UserExpand queryUserById(String userId) {
        return super.selectById(userId);
    }

    @Override
    public List<UserExpand> queryAll() {
        return super.selectAll();
    }

    @Override
    public void createUsers(List<UserExpand> users) {
        super.batchInsert(users);
    }

    @Override
    public void updateUsers(List<UserExpand> users) {
        super.batchUpdateById(users);
    }

    @Override
    public void deleteUsers(List<String> userIds) {
        super.deleteAll(userIds);
    }

    @Override
    public void update(String id, Map<String, Object> update) {
        super.updateById(id, update);
    }

    @Override
    public UserExpand selectByToken(String token) {
        // A null token returns null before any query runs; otherwise findOne returns the first
        // document whose token equals the argument.
        Query query = new Query();
        if (token == null) {
            return null;
        }
        query.addCriteria(Criteria.where("token").is(token));
        return getMongoTemplate().findOne(query, UserExpand.class);
    }

    @Override
    public void updateExpirationById(String userId, Integer type) {
        // Type 1 stamps the web token expiry and type 2 the app token expiry with the current
        // time. Any non-null type, even one that is neither, also stamps updateTime, and a null
        // type leaves the update with no fields.
        Query query = new Query(Criteria.where("_id").is(userId));
        Update update = new Update();
        if (type != null) {
            Date expiration = new Date();
            if (type == 1) {
                update.set("tokenExpirationTime", expiration);
            } else if (type == 2) {
                update.set("appTokenExpirationTime", expiration);
            }
            update.set("updateTime", expiration);
        }
        super.updateFirst(query, update, UserExpand.class);
    }

    @Override
    public void updateVerifyTokenById(String userId, Boolean isVerifyToken) {
        Query query = new Query(Criteria.where("_id").is(userId));
        Update update = new Update();
        if (isVerifyToken != null) {
            update.set("isVerifyToken", isVerifyToken);
        }
        super.updateFirst(query, update, UserExpand.class);
    }

    @Override
    public List<UserExpand> selectUserByIds(List<String> userIds) {
        return super.selectAllByIds(userIds);
    }

    @Override
    public void updateErrorCountById(String userId, Integer count) {
        Query query = new Query(Criteria.where("_id").is(userId));
        Update update = new Update();
        // A null count is stored as 0, and lastErrorTime is set to now on every call, so resetting
        // the count also moves the timestamp.
        update.set("errorCount", count == null ? 0 : count);
        update.set("lastErrorTime", new Date());
        super.updateFirst(query, update, UserExpand.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // This is a case-insensitive match on ids that begin with 000000- and end with -000000,
        // and every matching user document is removed in one call.
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, UserExpand.class);
    }

}
