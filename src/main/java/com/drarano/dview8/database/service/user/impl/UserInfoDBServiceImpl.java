/*
 * Service over UserInfoPersistence for user profile records. It covers lookups by email, user
 * name, ids, OpenID, network, site and role, paged searches with matching counts, and field-level
 * updates. Each modify method builds a map from field name to new value and passes it with the
 * user id to a single update call, so the call carries only the named fields; most of them also
 * stamp updateTime. Guards differ by method: many return null or do nothing on an empty id or
 * list, while several delegate with no check. Paged searches default to page 1 of 10 rows sorted
 * by createTime descending.
 */
package com.drarano.dview8.database.service.user.impl;

import com.drarano.dview8.common.model.user.DataAuthorityTree;
import com.drarano.dview8.common.model.user.User;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.user.UserInfoPersistence;
import com.drarano.dview8.database.service.user.UserInfoDBService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserInfoDBServiceImpl implements UserInfoDBService {

	@Autowired
	private UserInfoPersistence userInfoPersistence;

	@Override
	public List<User> queryAllByEmail(String email) {
		// An empty email returns null instead of a list. Several lookups below do the same, so
		// callers must null-check.
		if (Utils.isEmpty(email)) {
			return null;
		}
		return userInfoPersistence.selectAllByEmail(email);
	}

	@Override
	public List<User> queryAllByUserName(String userName) {
		if (Utils.isEmpty(userName)) {
			return null;
		}
		return userInfoPersistence.selectAllByUserName(userName);
	}

	@Override
	public List<User> queryAll() {
		return userInfoPersistence.selectAll();
	}

	@Override
	public void modifyPasswordById(String userId, String password, Boolean isReset) {
		if (Utils.isEmpty(userId)) {
			return;
		}
		Map<String, Object> setParams = new HashMap<String, Object>();
		setParams.put("passWord", password);
		setParams.put("updateTime", new Date());
		// A null isReset is stored as false, so the flag is always written. The password is put as
		// given, even when null.
		setParams.put("isReset", isReset == null ? false : isReset);
		userInfoPersistence.update(userId, setParams);
	}

	@Override
	public void modifyStatusById(String userId, Integer status, Boolean isActivate) {
		// Both an id and a status are needed; if either is missing, the call does nothing.
		if (Utils.isEmpty(userId) || status == null) {
			return;
		}
		Map<String, Object> setParams = new HashMap<String, Object>();
		setParams.put("status", status);
		// isEmailActivate is included only when isActivate is given, so a null leaves that field
		// out of the update.
		if (isActivate != null) {
			setParams.put("isEmailActivate", isActivate);
		}
		setParams.put("updateTime", new Date());
		userInfoPersistence.update(userId, setParams);
	}

	@Override
	public void modifyPhoneById(String userId, String phone) {
		if (Utils.isEmpty(userId)) {
			return;
		}
		Map<String, Object> setParams = new HashMap<String, Object>();
		setParams.put("phone", phone);
		setParams.put("updateTime", new Date());
		userInfoPersistence.update(userId, setParams);
	}

	@Override
	public void modifyEmailById(String userId, String email, Boolean isEmailActivate) {
		if (Utils.isEmpty(userId)) {
			return;
		}
		Map<String, Object> setParams = new HashMap<String, Object>();
		// An empty email is skipped so the stored address is not overwritten, but isEmailActivate
		// is put even when null, unlike in modifyStatusById.
		if (!Utils.isEmpty(email)) {
			setParams.put("email", email);
		}
		setParams.put("updateTime", new Date());
		setParams.put("isEmailActivate", isEmailActivate);
		userInfoPersistence.update(userId, setParams);
	}

	@Override
	public void modifyLogoById(String userId, String logo) {
		if (Utils.isEmpty(userId)) {
			return;
		}
		Map<String, Object> setParams = new HashMap<String, Object>();
		setParams.put("logo", logo);
		setParams.put("updateTime", new Date());
		userInfoPersistence.update(userId, setParams);
	}

	@Override
	public void modifyUserInfo(String userId, String nickName, String location, String selfIntroduction, String phone) {
		if (Utils.isEmpty(userId)) {
			return;
		}
		Map<String, Object> setParams = new HashMap<String, Object>();
		// Each argument is put into the map even when null. Two keys differ from the parameter
		// names: location goes to address and selfIntroduction goes to description.
		setParams.put("nickname", nickName);
		setParams.put("address", location);
		setParams.put("description", selfIntroduction);
		setParams.put("updateTime", new Date());
		setParams.put("phone", phone);
		userInfoPersistence.update(userId, setParams);
	}

	@Override
	public void modifyIpByUserId(String userId, String loginIP) {
		// Only loginIp goes into the map; updateTime is not stamped here.
		Map<String, Object> setParams = new HashMap<String, Object>();
		setParams.put("loginIp", loginIP);
		userInfoPersistence.update(userId, setParams);
	}

	@Override
	public User queryUserInfoByOpenID(String openID, String openIDUserid) {
		// An empty openID returns null. openIDUserid is passed through without a check.
		if (!Utils.isEmpty(openID)) {
			return userInfoPersistence.selectUserInfoByOpenID(openID, openIDUserid);
		}
		return null;
	}

	@Override
	public void modifyOpenIDById(String userId, String openID, String openIDUserId) {
		// Both userId and openID must be non-empty; openIDUserId is not checked.
		if (Utils.isEmpty(userId) || Utils.isEmpty(openID)) {
			return;
		}
		userInfoPersistence.updateOpenIDById(userId, openID, openIDUserId);
	}

	@Override
	public List<User> queryUserInfoByIds(List<String> ids) {
		if (!Utils.isEmpty(ids)) {
			return userInfoPersistence.selectAllByIds(ids);
		}
		return null;
	}

	@Override
	public User queryUserInfoById(String userId) {
		return userInfoPersistence.selectById(userId);
	}

	@Override
	public void createUserInfos(List<User> userInfos) {
		userInfoPersistence.batchInsert(userInfos);
	}

	@Override
	public void updateUserInfos(List<User> userInfos) {
		userInfoPersistence.batchUpdateById(userInfos);
	}

	@Override
	public void deleteUserInfos(List<String> ids) {
		userInfoPersistence.deleteAllByIds(ids);
	}

	@Override
	public User queryUserInfoByUserNameOrEmail(String user, Integer type) {
		return userInfoPersistence.selectUserInfoByUserNameOrEmail(user, type);
	}

	@Override
	public List<User> queryUserInfos(String organizationId, Integer type, String userName, String nickName,
			String authorityId, String email, Integer status, List<String> roleIds, Integer pageNo, Integer pageSize,
			Map<String, String> sorts) {
		// A null or non-positive pageSize becomes 10 and pageNo becomes 1. For example, pageNo -2
		// with a null pageSize is sent as page 1 with 10 rows.
		if (pageSize == null || pageSize <= 0) {
			pageSize = 10;
		}
		if (pageNo == null || pageNo <= 0) {
			pageNo = 1;
		}
		// With no sort given, the newest users come first through createTime descending. LinkedMap
		// keeps the sort keys in insertion order.
		if (sorts == null || sorts.isEmpty()) {
			sorts = new LinkedMap<String, String>();
			sorts.put("createTime", "DESC");
		}
		return userInfoPersistence.selectUserInfos(organizationId, type, userName, nickName, authorityId, email, status,
				roleIds, pageNo, pageSize, sorts);
	}

	@Override
	public Long queryCount(String organizationId, Integer type, String userName, String nickName, String authorityId,
			String email, Integer status, List<String> roleIds) {
		// Takes the same filters as the paged queryUserInfos, without paging or sorting, so the
		// two can be paired to get a page and its total.
		return userInfoPersistence.selectCount(organizationId, type, userName, nickName, authorityId, email, status,
				roleIds);
	}

	@Override
	public List<User> queryUserInfos(String organizationId, Integer type, String userName, String nickName,
			String authorityId, String email, List<String> roleIds, Integer status, Map<String, String> sorts) {
		// This overload has no paging, so only the default sort is applied. Here roleIds and
		// status come in the reverse order from the paged version.
		if (sorts == null || sorts.isEmpty()) {
			sorts = new LinkedMap<String, String>();
			sorts.put("createTime", "DESC");
		}
		return userInfoPersistence.selectUserInfos(organizationId, type, userName, nickName, authorityId, email, roleIds,
				status, sorts);
	}

	@Override
	public void modifyVerifyTokenById(String userId, Boolean isVerifyToken, Long verifyTokenTime) {
		// Nothing is written unless there is an id and at least one of the two values. Each
		// non-null value is added on its own, so the map is never empty when update runs.
		if (Utils.isEmpty(userId) || (isVerifyToken == null && verifyTokenTime == null)) {
			return;
		}
		Map<String, Object> setParams = new HashMap<String, Object>();
		if (isVerifyToken != null) {
			setParams.put("isVerifyToken", isVerifyToken);
		}

		if (verifyTokenTime != null) {
			setParams.put("verifyTokenTime", verifyTokenTime);
		}
		userInfoPersistence.update(userId, setParams);

	}

	@Override
	public List<String> queryByNetworkId(String networkId, Boolean isWrite) {
		// An empty network id returns null, and isWrite is passed through as given.
		if (Utils.isEmpty(networkId)) {
			return null;
		}
		return userInfoPersistence.selectByNetworkId(networkId, isWrite);
	}

	@Override
	public List<User> queryBySiteId(String siteId) {
		// Only a null siteId is rejected here, where most lookups use Utils.isEmpty instead.
		if (siteId == null) {
			return null;
		}
		return userInfoPersistence.selectBySiteId(siteId);
	}

	@Override
	public List<User> queryUserInfoByRoleIds(String organizationId, List<String> roleIds, String... field) {
		// Returns null only when both the organization id and the role list are empty. If either
		// one is present, the query runs and the other is passed as it is.
		if (Utils.isEmpty(organizationId) && Utils.isEmpty(roleIds)) {
			return null;
		}
		return userInfoPersistence.selectUserInfoByRoleIds(organizationId, roleIds, field);
	}

	@Override
	public void modifyAuthorityByUserId(String userId, List<DataAuthorityTree> privilege) {
		if (Utils.isEmpty(userId)) {
			return;
		}
		Map<String, Object> setParams = new HashMap<String, Object>();
		// The whole privilege list is written as a single field, and a null list goes into the map
		// as null.
		setParams.put("privilege", privilege);
		userInfoPersistence.update(userId, setParams);

	}

	@Override
	public Boolean checkSiteId(String siteId) {
		// Returns null, not false, for an empty site id, so callers must null-check this Boolean
		// before unboxing it.
		if (!Utils.isEmpty(siteId)) {
			return userInfoPersistence.checkSiteId(siteId);
		}
		return null;
	}

	@Override
	public List<String> queryUserIdByRoleId(String roleId) {
		if (!Utils.isEmpty(roleId)) {
			return userInfoPersistence.selectUserIdByRoleId(roleId);
		}
		return null;
	}

	@Override
	public List<User> queryUsersByNetworkIds(String organizationId, String authorityId, Integer status, String userName,
			String email, String roleId, List<String> roleIds, List<String> networkIds, Integer pageNo,
			Integer pageSize, Map<String, String> sorts) {
		// Uses the same defaults as the paged queryUserInfos: page 1, 10 rows, createTime
		// descending.
		if (pageSize == null || pageSize <= 0) {
			pageSize = 10;
		}
		if (pageNo == null || pageNo <= 0) {
			pageNo = 1;
		}
		if (sorts == null || sorts.isEmpty()) {
			sorts = new LinkedMap<String, String>();
			sorts.put("createTime", "DESC");
		}
		return userInfoPersistence.queryUsersByNetworkIds(organizationId, authorityId, status, userName, email, roleId,
				roleIds, networkIds, pageNo, pageSize, sorts);
	}

	@Override
	public Long queryUsersByNetworkIdsCount(String organizationId, String authorityId, Integer status, String userName,
			String email, String roleId, List<String> roleIds, List<String> networkIds) {
		// Takes the same filters as queryUsersByNetworkIds, so a caller can get the total count
		// for its pages.
		return userInfoPersistence.queryUsersByNetworkIdsCount(organizationId, authorityId, status, userName, email,
				roleId, roleIds, networkIds);
	}

	@Override
	public User queryUserByUserName(String organizationId, Integer type, String userName) {
		return userInfoPersistence.selectUserByUserName(organizationId, type, userName);
	}

	@Override
	public Boolean queryByADIds(List<String> adIds) {
		// An empty id list returns null rather than a Boolean.
		if(Utils.isEmpty(adIds)){
			return null;
		}
		return userInfoPersistence.selectByADIds(adIds);
	}

	@Override
	public void removeUserInfos(List<String> ids) {
		userInfoPersistence.deleteAll(ids);

	}

	@Override
	public String queryUserNamefoById(String userId) {
		// An empty user id returns an empty string rather than null, unlike the list lookups in
		// this class.
		if(Utils.isEmpty(userId)){
			return "";
		}
		return userInfoPersistence.selectNameById(userId);
	}

	@Override
	public void removeMigrationData() {
		userInfoPersistence.removeMigrationData();
	}

	@Override
	public User queryUserByUsername(String userName, String... fields) {
		return userInfoPersistence.queryUserByUsername(userName,fields);
	}

	@Override
	public List<User> queryUserInfoParamsByIds(List<String> userIds, String... fields) {
		return userInfoPersistence.queryUserInfoParamsByIds(userIds,fields);
	}

	@Override
	public List<User> queryAll(String... filed) {
		return userInfoPersistence.selectAll(filed);
	}

	@Override
	public List<User> queryLongUserInfo(String organizationId, List<String> roleIds, String... fields) {
		// Uses the same guard as queryUserInfoByRoleIds: it returns null only when both the
		// organization id and the role ids are empty.
		if (Utils.isEmpty(organizationId) && Utils.isEmpty(roleIds)) {
			return null;
		}
		return userInfoPersistence.queryLongUserInfo(organizationId, roleIds, fields);
	}

}
