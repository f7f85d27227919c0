/*
 * Declares storage for extended user records (UserExpand) keyed by id: lookup by id or token,
 * list-based create, update and delete, and single-field updates for expiration, token
 * verification and error count.
 */
package com.drarano.dview8.database.repository.user;

import com.drarano.dview8.common.model.user.UserExpand;

import java.util.List;
import java.util.Map;

public interface UserPersistence {
	UserExpand queryUserById(String id);

	List<UserExpand> queryAll();
	
	void createUsers(List<UserExpand> users);
	
	void updateUsers(List<UserExpand> users);
	
	void deleteUsers(List<String> ids);

    void update(String id, Map<String, Object> values);

    UserExpand selectByToken(String id);

    void updateExpirationById(String id, Integer expiration);

    void updateVerifyTokenById(String id, Boolean verifyToken);

    List<UserExpand> selectUserByIds(List<String> ids);

    void updateErrorCountById(String userId, Integer setSingle);

	void removeMigrationData();
}
