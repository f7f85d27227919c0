/*
 * Checks logins against stored users by user name or email plus password, and records
 * failed-attempt counts and account status.
 */
package com.drarano.dview8.database.repository.user;

import com.drarano.dview8.common.model.user.UserExpand;

import java.util.List;

public interface LoginPersistence {
	List<UserExpand> queryUser(String user, String passWord);
	
	void updateErrorCountByUserNameOrEmail(String user, Integer errorCount);
	
	void updateStatusByUserNameOrEmail(String user, Integer status, Integer errorCount);
}
