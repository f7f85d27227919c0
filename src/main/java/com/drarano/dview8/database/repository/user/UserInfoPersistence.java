/*
 * Declares the main query surface for User records: id-based insert, delete, update, select and
 * count, lookups by site, email, user name, OpenID, role, network node and Active Directory ids,
 * and filtered listings with matching counts. Paired methods take the same filters so a page and
 * its total can be computed together: selectUserInfos with selectCount, and queryUsersByNetworkIds
 * with queryUsersByNetworkIdsCount. Several lookups take varargs site, user or organization ids,
 * which callers may leave empty.
 */
package com.drarano.dview8.database.repository.user;

import com.drarano.dview8.common.model.user.User;

import java.util.List;
import java.util.Map;

public interface UserInfoPersistence {
	List<User> selectBySiteId(String siteId);

	User insert(User user);

	List<User> batchInsert(List<User> values);

	User deleteById(String id);

	/**
	 * One of two bulk deletes by id: this one returns an int, while deleteAllByIds returns
	 * nothing.
	 */
	int deleteAll(List<String> ids);

	void deleteAllByIds(List<String> ids);

	User updateById(String id, Map<String, Object> values);

	int batchMapUpdateById(List<Map<String, Object>> values);

	int batchUpdateById(List<User> users);

	User selectById(String id);
	
	List<User> selectAllByIds(List<String> ids);
	
	List<User> selectAll();

	List<User> selectAll(String... siteIds);

	long count();
	
	void update(String id, Map<String, Object> fieldsAndValues);

	User selectUserInfoByOpenID(String id, String visitType);

	void updateOpenIDById(String id, String openID, String visitType);

	List<User> selectAllByEmail(String id);

	List<User> selectAllByUserName(String userName);

	User selectUserInfoByUserNameOrEmail(String userNameOrEmail, Integer type);

	/**
	 * Paged listing; call selectCount with the same filters to get the total for the pager.
	 */
	List<User> selectUserInfos(String orgID, Integer status, String userName, String email, String tel, String displayName,
			Integer sourceType, List<String> selectType, Integer pageNo, Integer pageSize, Map<String, String> sort);

	Long selectCount(String orgID, Integer status, String userName, String email, String tel, String displayName,
					Integer sourceType, List<String> selectType);

	/**
	 * Unpaged overload that takes an integer type in place of sourceType, pageNo and pageSize.
	 */
	List<User> selectUserInfos(String orgID, Integer status, String userName, String email, String tel, String displayName,
			List<String> selectType, Integer type, Map<String, String> sort);

	List<String> selectByNetworkId(String id, Boolean cur);

	List<User> selectUserInfoByRoleIds(String orgID, List<String> roleIds, String... userIds);

	List<User> queryLongUserInfo(String orgID, List<String> roleIds, String... userIds);
	
	Boolean checkSiteId(String siteId);

	List<String> selectUserIdByRoleId(String roleId);
	
	/**
	 * Paged listing scoped to network nodes and roles; queryUsersByNetworkIdsCount takes the same
	 * filters for the total.
	 */
	List<User> queryUsersByNetworkIds(String orgID, String userName, Integer status, String email, String tel, String displayName, List<String> nodeIds, List<String> roleIds,
			Integer pageNo, Integer pageSize, Map<String, String> sort);

	Long queryUsersByNetworkIdsCount(String orgID, String userName, Integer status, String email, String tel, String displayName, List<String> nodeIds, List<String> roleIds);

	User selectUserByUserName(String userName, Integer type, String orgID);

	Boolean selectByADIds(List<String> adIds);

	String selectNameById(String id);

	void removeMigrationData();

	User queryUserByUsername(String username, String... orgId);
	
	User queryUserByUsername2(String username, String... orgId);

	List<User> queryUserInfoParamsByIds(List<String> userDashBoardIds, String... fieldsName);

}
