/*
 * Stores user dashboards in MongoDB through Spring Data. Create, update, delete and get-by-id hand
 * off to the inherited DViewPersistenceMongoDB helpers. The name, device, user and migration
 * queries build Query and Criteria objects and run them through getMongoTemplate(). The write
 * methods return silently on null input instead of throwing.
 */
package com.drarano.dview8.database.repository.dashboard.mongodb;

import com.drarano.dview8.common.model.monitor.UserDashboard;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.dashboard.UserDashboardPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class UserDashboardMongoDB extends DViewPersistenceMongoDB<UserDashboard, String> implements UserDashboardPersistence {

    @Override
    public void createUserDashboard(UserDashboard document) {
        // A null document is ignored: nothing is inserted and no error reaches the caller.
        if (document == null) {
            return;
        }

        super.insert(document);
    }

    @Override
    public void updateUserDashboard(UserDashboard user) {
        // The update needs the id to target a document, so a dashboard without one is skipped
        // without error.
        if (user == null || user.getId() == null) {
            return;
        }

        // The update applies the field map that bean2Map builds from the bean to the document with
        // the same id, rather than inserting a new document.
        Map<String, Object> updateFields = super.bean2Map(user);
        super.updateById(user.getId(), updateFields);
    }

    @Override
    public void deleteUserDashboard(String userId) {
        if (userId == null) {
            return;
        }

        super.deleteById(userId);

    }

    @Override
    public UserDashboard selectUserDashboard(String userId) {
        if (userId == null) {
            return null;
        }

        return super.selectById(userId);
    }
    @Override
    public UserDashboard selectByName(String name) {
        Query query = new Query();
        // When Utils.isEmpty(name) holds, no criteria is added, so findOne returns whichever
        // dashboard the collection yields first, and null only when the collection is empty.
        if (!Utils.isEmpty(name)) {
            query.addCriteria(Criteria.where("dashboardName").is(name));
        }
        return getMongoTemplate().findOne(query,UserDashboard.class);
    }

    @Override
    public List<UserDashboard> selectAllUserDashboards() {
        Query query = new Query();
        query.with(Sort.by(new Sort.Order(Sort.Direction.DESC, "updateTime")));
        return getMongoTemplate().find(query, UserDashboard.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Matches ids that start with 000000- and end with -000000; for example, 000000-abc-000000
        // is removed while abc-000000 is kept.
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query, UserDashboard.class);
    }

    @Override
    public List<UserDashboard> selectByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // A dashboard matches when at least one customizeDashboard element has a devices value in
        // deviceIds; with deviceIds [d1], an element whose devices are [d1, d2] matches.
        query.addCriteria(Criteria.where("customizeDashboard").elemMatch(Criteria.where("devices").in(deviceIds)));
        return getMongoTemplate().find(query, UserDashboard.class);
    }


    @Override
    public List<UserDashboard> selectUserDashboardsByUserId(String userId) {
        Query query = new Query();
        // An empty userId, as judged by Utils.isEmpty, gives null rather than an empty list, so
        // callers must check for null.
        if(Utils.isEmpty(userId)) {
            return null;
        }
        Criteria creteria = new Criteria();
        // For userId u1, the result holds dashboards whose userId is u1 plus those whose userId is
        // absent or null; a dashboard with userId u2 is excluded.
        query.addCriteria(creteria.orOperator(Criteria.where("userId").exists(false), Criteria.where("userId").is(null),Criteria.where("userId").is(userId)));
        return getMongoTemplate().find(query, UserDashboard.class);
    }
}
