/*
 * Persists per-user preference settings in MongoDB, with plain create, read, update and delete
 * delegated to the base class and two finders that search by dashboard id.
 */
package com.drarano.dview8.database.repository.user.mongodb;

import com.drarano.dview8.common.model.user.UserPreferenceSettings;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.user.UserPreferenceSettingsPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class UserPreferenceSettingsMongoDB extends DViewPersistenceMongoDB<UserPreferenceSettings, String> implements UserPreferenceSettingsPersistence{

    @Override
    public UserPreferenceSettings queryUserPreferenceSettingsById(String userId) {
        // The user id is passed as the document id, so lookup goes straight through selectById.
        return super.selectById(userId);
    }

    @Override
    public void updateUserPreferenceSettings(List<UserPreferenceSettings> users) {
        super.batchUpdateById(users);
    }

    @Override
    public void createUserPreferenceSettings(List<UserPreferenceSettings> users) {
        super.batchInsert(users);
    }

    @Override
    public void deleteUsersPreferenceSettings(List<String> userIds) {
        super.deleteAll(userIds);
    }

    @Override
    public List<UserPreferenceSettings> queryAppleHomeByUserDashboardId(String userDashboardId) {
        // This matches the top-level userDashboardId field for a single id.
        Query query = new Query();
        query.addCriteria(Criteria.where("userDashboardId").is(userDashboardId));
        return super.getMongoTemplate().find(query, UserPreferenceSettings.class);
    }

    @Override
    public List<UserPreferenceSettings> queryByUserDashboardId(List<String> userDashboardIds) {
        Query query = new Query();
        // The dotted path reaches into the embedded userDashboardPreferences entries, so a
        // settings document matches when any one of its entries carries any of the given ids.
        query.addCriteria(Criteria.where("userDashboardPreferences.userDashboardId").in(userDashboardIds));
        return super.getMongoTemplate().find(query, UserPreferenceSettings.class);
    }
}
