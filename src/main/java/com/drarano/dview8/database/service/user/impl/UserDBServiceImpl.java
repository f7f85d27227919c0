/*
 * Service over UserPersistence for login-related user state: batch create, update and delete,
 * token lookup, and the token, login-time and error-count fields written by modifyLoginStatusById.
 * The batch methods skip the call when Utils.isEmpty reports the list empty, and most single-user
 * writes return early on an empty id.
 */
package com.drarano.dview8.database.service.user.impl;

import com.drarano.dview8.common.model.user.UserExpand;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.user.UserPersistence;
import com.drarano.dview8.database.service.user.UserDBService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserDBServiceImpl implements UserDBService {

	@Autowired
	private UserPersistence userPersistence;

	@Override
	public UserExpand queryUserById(String id) {
		if (id == null) {
			return null;
		}
		return userPersistence.queryUserById(id);
	}

	@Override
	public void createUsers(List<UserExpand> user) {
		if (!Utils.isEmpty(user)) {
			userPersistence.createUsers(user);
		}
	}

	@Override
	public void updateUsers(List<UserExpand> user) {
		if (!Utils.isEmpty(user)) {
			userPersistence.updateUsers(user);
		}
	}

	@Override
	public void deleteUsers(List<String> ids) {
		if (!Utils.isEmpty(ids)) {
			userPersistence.deleteUsers(ids);
		}
	}

	@Override
	public void modifyLoginStatusById(String userId, Integer loginStatus, String token, Integer type) {
		if(Utils.isEmpty(userId)){
			return;
		}
		// One timestamp is shared by both token expiration fields, while updateTime and
		// lastLoginTime each take their own new Date, so they can differ by a few milliseconds.
		Date newDate = new Date();
		Map<String, Object> setParams = new HashMap<String, Object>();
		setParams.put("updateTime", new Date());
		// A status of 1 or 2 records a login time and resets errorCount to 0. Any other or null
		// status leaves both fields untouched.
		if (loginStatus != null && (loginStatus == 1||loginStatus == 2)) {
			setParams.put("lastLoginTime", new Date());
			setParams.put("errorCount", 0);
		}
		// Types 1 and 2 each set one token pair. Any other non-null type sets no token field, so
		// only updateTime, and possibly the login fields, are written.
		if (type != null && type == 1) {
			// 更新登录信息
			setParams.put("token", token);
			setParams.put("tokenExpirationTime", newDate);
		} else if (type != null && type == 2) {
			// 更新应用登陆信息
			setParams.put("appToken", token);
			setParams.put("appTokenExpirationTime", newDate);
		}
		/*无type时同时更新两者*/
		if (type == null) { 
			// 更新登录信息
			setParams.put("token", token);
			setParams.put("tokenExpirationTime", newDate);
			//更新应用登录信息
			setParams.put("appToken", token);
			setParams.put("appTokenExpirationTime", newDate);
		}
		userPersistence.update(userId, setParams);
	}

	@Override
	public UserExpand queryByToken(String token) {
		if (!Utils.isEmpty(token)) {
			return userPersistence.selectByToken(token);
		}
		return null;
	}

	@Override
	public void modifyExpirationById(String userId, Integer type) {
		userPersistence.updateExpirationById(userId, type);
	}

	@Override
	public void modifyErrorCountById(String userId, Integer errorCount) {
		// Null, negative or empty-id input is ignored, so any errorCount stored through this
		// method is never negative.
		if(Utils.isEmpty(userId)||errorCount == null||errorCount<0){
			return;
		}
		userPersistence.updateErrorCountById(userId,errorCount);
	}

	@Override
	public List<UserExpand> queryUserByIds(List<String> userIds) {
		if (Utils.isEmpty(userIds)) {
			return null;
		}
		return userPersistence.selectUserByIds(userIds);
	}

	@Override
	public void removeMigrationData() {
		userPersistence.removeMigrationData();
	}
}
