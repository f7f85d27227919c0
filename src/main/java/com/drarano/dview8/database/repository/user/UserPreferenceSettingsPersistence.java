/*
 * Declares storage for user preference settings: lookup by id or user dashboard id, list-based
 * create, update and delete, and dropping all data.
 */
package com.drarano.dview8.database.repository.user;

import com.drarano.dview8.common.model.user.UserPreferenceSettings;

import java.util.List;

public interface UserPreferenceSettingsPersistence {
	UserPreferenceSettings queryUserPreferenceSettingsById(String id);
	
	List<UserPreferenceSettings> selectAll();
	
	void createUserPreferenceSettings(List<UserPreferenceSettings> newUserPreferenceSettings);
	
	void updateUserPreferenceSettings(List<UserPreferenceSettings> existUserPreferenceSettings);
	
	void deleteUsersPreferenceSettings(List<String> ids);

    List<UserPreferenceSettings> queryAppleHomeByUserDashboardId(String id);

	void dropData();

	/**
	 * List form of the dashboard lookup; queryAppleHomeByUserDashboardId takes a single id.
	 */
	List<UserPreferenceSettings> queryByUserDashboardId(List<String> ids);
}
